package app.livematch;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * One row of the series dashboard list. Each constructor makes one kind of row and sets the flag that
 * DynamicSeriesAdapter picks its view type by.
 */
public class MatchInfo {
    public int index;
    /**
     * Stays -1 unless the heading constructor copies the index into it.
     */
    public int type = -1;
    public String title;
    public String headingText;
    public String seriesTitle;
    public boolean isHeading;
    public boolean isMatch;
    public boolean isMatchNoScore;
    public boolean isPlayerStats;
    public boolean isTourPlayerStats;
    public boolean isFormats;
    public boolean isPointTable;
    public boolean isNews;
    public boolean isSeriesStat;
    public boolean isViewMore;
    public boolean isTournament;
    public String matchId;
    public String matchKey;
    public String matchFilter;
    public String formatTypeId;
    public String dayOfMonth;
    public String timeText;
    public String startDateRaw;
    public String team1Name;
    public String team2Name;
    public String team1Flag;
    public String team2Flag;
    public String team1FullName;
    public String team2FullName;
    public String teamName;
    public String teamFlag;
    public String played;
    public String wins;
    public String losses;
    public String netRunRate;
    public String points;
    public JSONArray formArray;
    public ArrayList<PlayerStat> playerStats;
    public ArrayList<PlayerStat> tourPlayerStats;
    public ArrayList<SeriesTeamStat> seriesTeamStats;

    /** The news row. */
    public MatchInfo() {
        isNews = true;
    }

    /** The "view more" row after a match list; the filter is the match key the series screen scrolls to. */
    public MatchInfo(String matchFilter) {
        isViewMore = true;
        this.matchFilter = matchFilter;
    }

    /** A heading (index 0) or a sub-group heading (index 1 and up). */
    public MatchInfo(int index, String title) {
        this.index = index;
        this.type = index;
        this.title = title;
        this.headingText = title;
        // Only index 0 is a main heading. Every other index, negative ones included, is a
        // sub-group heading.
        if (index == 0) {
            isHeading = true;
        } else {
            isFormats = true;
        }
    }

    /** The series summary row (wins per team of each group). */
    public MatchInfo(ArrayList<SeriesTeamStat> seriesTeamStats, boolean isTournament) {
        isSeriesStat = true;
        this.seriesTeamStats = seriesTeamStats;
        this.isTournament = isTournament;
    }

    /** The tournament's top players row. */
    public MatchInfo(ArrayList<PlayerStat> tourPlayerStats, int index) {
        isTourPlayerStats = true;
        this.index = index;
        // Copied, so later changes to the caller's list do not reach this row.
        this.tourPlayerStats = new ArrayList<>(tourPlayerStats);
    }

    /** One group of top player cards; the caller reuses its list, so it is copied. */
    public MatchInfo(ArrayList<PlayerStat> playerStats) {
        isPlayerStats = true;
        this.playerStats = new ArrayList<>(playerStats);
    }

    /** A points table row; index 1 is the column header. */
    public MatchInfo(int index, String teamKey, String teamName, String teamFlag, String played, String wins,
            String losses, String netRunRate, String points, JSONArray formArray) {
        // teamKey is accepted but not stored. The row keeps only the display name and the flag.
        isPointTable = true;
        this.index = index;
        this.teamName = teamName;
        this.teamFlag = teamFlag;
        this.played = played;
        this.wins = wins;
        this.losses = losses;
        this.netRunRate = netRunRate;
        this.points = points;
        this.formArray = formArray;
    }

    /**
     * A match row: odd indexes are upcoming matches (timeText "date-time"), even ones finished matches
     * (timeText is the result).
     */
    public MatchInfo(int index, String matchKey, String matchId, String team1Name, String team2Name, String team1Flag,
            String team2Flag, String timeText, String team1Key, String team2Key, String formatTypeId,
            String startDateRaw, boolean isTournament, String matchNumber) {
        // For example, index 3 gives an upcoming row and 4 a finished one. A negative odd index
        // gives -1 here, so it makes a finished row.
        if (index % 2 == 1) {
            isMatch = true;
        } else {
            isMatchNoScore = true;
        }
        this.index = index;
        this.matchKey = matchKey;
        // The key also goes into matchFilter, the same field the view-more row uses.
        this.matchFilter = matchKey;
        this.matchId = matchId;
        this.team1Name = team1Name;
        this.team2Name = team2Name;
        this.team1Flag = team1Flag;
        this.team2Flag = team2Flag;
        this.timeText = timeText;
        // team1FullName and team2FullName receive the team keys as given.
        this.team1FullName = team1Key;
        this.team2FullName = team2Key;
        this.formatTypeId = formatTypeId;
        // seriesTitle receives the format id as well.
        this.seriesTitle = formatTypeId;
        this.startDateRaw = startDateRaw;
        this.isTournament = isTournament;
        // dayOfMonth receives the match number.
        this.dayOfMonth = matchNumber;
    }
}
