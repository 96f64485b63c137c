package stats;

/** A player's batting figures in one format, as the stats request answers them. */
public class BattingStats {
    /**
     * Fields the answer leaves out stay 0, and the detail text stays null.
     */
    public int matches;
    public int innings;
    public int runs;
    public int highestScore;
    public int hundreds;
    public int fifties;
    public int fours;
    public int sixes;
    public double average;
    public double strikeRate;
    public String battingDetail;
}
