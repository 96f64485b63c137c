package app.livematch;

/** One "players on top" card: the leader of one record (most runs, most wickets, ...) in one format. */
public class PlayerStat {
    public String formatId;
    public String title;
    public String playerName;
    public String playerImage;
    public String value;
    public String unit;
    public String teamKey;

    /**
     * All values are kept as the strings given. The list shows value and unit joined by a space,
     * so an empty unit leaves just the value.
     */
    public PlayerStat(String formatId, String title, String playerName, String playerImage, String value, String unit,
            String teamKey) {
        this.formatId = formatId;
        this.title = title;
        this.playerName = playerName;
        this.playerImage = playerImage;
        this.value = value;
        this.unit = unit;
        this.teamKey = teamKey;
    }
}
