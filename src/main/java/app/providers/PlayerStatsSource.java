/*
 * Supplies a data source plus home and away data providers.
 */
package app.providers;

import data.DataProvider;
import source.DataSource;

public interface PlayerStatsSource {

    DataSource getDataSource();

    DataProvider getHomeProvider();

    DataProvider getAwayProvider();
}
