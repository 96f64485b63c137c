package stats;

/** A player's bowling figures in one format, as the stats request answers them. */
public class BowlingStats {
    /**
     * Fields the answer leaves out stay 0, and the two texts stay null.
     */
    public int matches;
    public int wickets;
    public int bestInnings;
    public int fiveWickets;
    public int tenWickets;
    public double average;
    public double strikeRate;
    public double economy;
    public String bestFigures;
    public String bowlingDetail;
}
