/*
 * Plain data holder for one recent match row, read field by field by the player form adapter. The
 * no-argument constructor leaves the strings null and formatCode zero.
 */
package app.playerform;

public final class RecentMatch {

    public String name;
    public String runs;
    public String opponentId;
    public int formatCode;
    public String resultFlag;
    public String matchType;

    public RecentMatch(){

    }

    public RecentMatch(String name, String runs, String opponentId, int formatCode, String resultFlag, String matchType){
        this.name = name;
        this.runs = runs;
        this.opponentId = opponentId;
        this.formatCode = formatCode;
        this.resultFlag = resultFlag;
        this.matchType = matchType;
    }

}
