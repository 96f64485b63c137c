package stats;

import java.util.ArrayList;

import app.playerform.RecentMatch;

/** The profile of the player shown by PlayerProfileActivity. A null recent-form list has not arrived yet. */
public class PlayerData {
    public String playerKey;
    public String teamName;
    public String height;
    public String battingType;
    public String bowlingType;
    public String birthDate;
    public String birthPlace;
    public String role;
    public String twitterHandle;
    public String instagramHandle;
    public String about;
    public String teamPlayedFor;
    /**
     * Null means the form has not arrived yet; an empty list means it arrived with no matches.
     */
    public ArrayList<RecentMatch> recentFormBatting;
    public ArrayList<RecentMatch> recentFormBowling;
}
