package app.rankings;

/**
 * One row of a rankings list: a player (with team, positions and images), a team (name, rating and
 * flag), or, made from an int, a placeholder row at the end of a list while its next page loads.
 */
public class RankingEntry {
    public String name, rating, flagUrl;
    public String playerName, teamName, position, previousPosition;
    public String playerImageUrl, teamImageUrl, playerId, teamId;

    /**
     * The int is ignored and every field stays null.
     */
    public RankingEntry(int placeholder) {
    }

    /**
     * A team row. The player fields stay null.
     */
    public RankingEntry(String name, String rating, String flagUrl) {
        this.name = name;
        this.rating = rating;
        this.flagUrl = flagUrl;
    }

    /**
     * A player row. name and flagUrl stay null. The arguments are not in field order: rating comes
     * fourth and teamImageUrl fifth.
     */
    public RankingEntry(String playerName, String teamName, String position, String rating, String teamImageUrl,
                        String previousPosition, String playerImageUrl, String teamId, String playerId) {
        this.playerName = playerName;
        this.teamName = teamName;
        this.position = position;
        this.rating = rating;
        this.teamImageUrl = teamImageUrl;
        this.previousPosition = previousPosition;
        this.playerImageUrl = playerImageUrl;
        this.teamId = teamId;
        this.playerId = playerId;
    }
}
