package app.livematch;

/** The head-to-head summary of one series group (a bilateral series): the two teams, their wins and the games played. */
public class SeriesTeamStat {
    public String team1Key;
    public String team2Key;
    public String team1Score;
    public String team2Score;
    public String matchPlayed;
    public String matchTotal;
    public String comment;
    public String buttonLabel;

    /**
     * Every value is kept as the string given. Nothing here parses the wins or the games.
     */
    public SeriesTeamStat(String team1Key, String team2Key, String team1Score, String team2Score, String matchPlayed,
            String matchTotal, String comment, String buttonLabel) {
        this.team1Key = team1Key;
        this.team2Key = team2Key;
        this.team1Score = team1Score;
        this.team2Score = team2Score;
        this.matchPlayed = matchPlayed;
        this.matchTotal = matchTotal;
        this.comment = comment;
        this.buttonLabel = buttonLabel;
    }
}
