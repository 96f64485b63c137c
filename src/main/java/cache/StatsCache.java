package cache;

import stats.BattingStats;
import stats.BowlingStats;

/** The stats already loaded, one slot per format tab (ODI, T20I, Test, league). A null slot is not loaded. */
public class StatsCache {
    /**
     * Indexed by tab, 0 to 3. Both arrays must grow together if a tab is added.
     */
    public BattingStats[] batting = new BattingStats[4];
    public BowlingStats[] bowling = new BowlingStats[4];
}
