package app.matches;

/** One row of the series points table: a group heading, a team, or a loading placeholder. "-1" hides a column. */
public class PointTableRow {
    public boolean groupHeader;
    public boolean highlighted;
    public boolean shimmer;
    public int qualified;
    public String teamName = "";
    public String played = "";
    public String won = "";
    public String lost = "";
    public String points = "";
    /**
     * These optional columns start at "-1", hidden until a value is set. The basic columns above
     * start empty instead.
     */
    public String noResults = "-1";
    public String nrr = "-1";
    public String draws = "-1";
    public String ties = "-1";
    public String cupRate = "-1";
    public String groupName = "";
}
