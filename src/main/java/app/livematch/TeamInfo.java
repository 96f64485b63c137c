package app.livematch;

/** A team's names and flag, as the names cache gives them. */
public final class TeamInfo {
    public final String name;
    public final String shortName;
    public final String flag;

    /**
     * All three fields are final and set only here.
     */
    public TeamInfo(String name, String shortName, String flag) {
        this.name = name;
        this.shortName = shortName;
        this.flag = flag;
    }
}
