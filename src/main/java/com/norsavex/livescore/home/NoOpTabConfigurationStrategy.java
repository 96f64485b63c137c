/*
 * Tab setup that leaves each tab untouched, so TabLayoutMediator only mirrors the pager's page
 * count, with no titles.
 */
package com.norsavex.livescore.home;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class NoOpTabConfigurationStrategy implements TabLayoutMediator.TabConfigurationStrategy {

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
    }
}
