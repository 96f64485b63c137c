/*
 * Serializable holder of a player id, a player type that defaults to "1", and a team key, with a
 * debug string showing all three.
 */
package app.live.match;

import java.io.Serializable;

public final class PlayerToWatchData implements Serializable {
    public String playerId;
    public String playerType = "1";
    public String teamKey;

    @Override
    public String toString() {
        return "PlayersToWatchData{f33310c='" + this.playerId + '\'' + ", f33311d='" + this.playerType + '\'' + ", f33312e='" + this.teamKey + '\'' + '}';
    }
}
