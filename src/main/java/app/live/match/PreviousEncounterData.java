/*
 * Serializable holder of sixteen string fields for one match record. The fields are two team keys,
 * a series key, a date, a match number and key, a result, a winner, four score slots and four
 * overs slots.
 */
package app.live.match;

import java.io.Serializable;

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
     * Unset slots print as "null".
     */
    @Override
    public String toString() {
        // Prints every field in declaration order, with each value wrapped in single quotes, e.g.
        // team1Key='A', team2Key='B' and so on.
        return "PreviousEncounterData{team1Key='" + this.team1Key + '\'' + ", team2Key='" + this.team2Key + '\'' + ", seriesKey='" + this.seriesKey + '\'' + ", date='" + this.date + '\'' + ", matchNumber='" + this.matchNumber + '\'' + ", matchKey='" + this.matchKey + '\'' + ", result='" + this.result + '\'' + ", winner='" + this.winner + '\'' + ", score1='" + this.score1 + '\'' + ", score2='" + this.score2 + '\'' + ", overs1='" + this.overs1 + '\'' + ", overs2='" + this.overs2 + '\'' + ", score3='" + this.score3 + '\'' + ", score4='" + this.score4 + '\'' + ", overs3='" + this.overs3 + '\'' + ", overs4='" + this.overs4 + '\'' + '}';
    }
}
