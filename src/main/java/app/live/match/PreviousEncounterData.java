package app.live.match;

import java.io.Serializable;

/**
 * Sixteen fixed string slots, one per encounter; unset slots stay null.
 */
public final class PreviousEncounterData implements Serializable {
    public String team1Key;
    public String team2Key;
    public String seriesKey;
    public String date;
    public String matchNumber;
    public String matchKey;
    public String result;
    public String winner;
    public String score1;
    public String score2;
    public String overs1;
    public String overs2;
    public String score3;
    public String score4;
    public String overs3;
    public String overs4;

    /**
     * The labels in this string do not match the field names, and unset slots print as "null".
     */
    @Override
    public String toString() {
        return "PreviousEncounterData{f33313c='" + this.team1Key + '\'' + ", f33314d='" + this.team2Key + '\'' + ", f33315e='" + this.seriesKey + '\'' + ", f33316f='" + this.date + '\'' + ", f33317g='" + this.matchNumber + '\'' + ", f33318h='" + this.matchKey + '\'' + ", f33319i='" + this.result + '\'' + ", f33320j='" + this.winner + '\'' + ", f33321k='" + this.score1 + '\'' + ", f33322l='" + this.score2 + '\'' + ", f33323m='" + this.overs1 + '\'' + ", f33324n='" + this.overs2 + '\'' + ", f33325o='" + this.score3 + '\'' + ", f33326p='" + this.score4 + '\'' + ", f33327q='" + this.overs3 + '\'' + ", f33328r='" + this.overs4 + '\'' + '}';
    }
}
