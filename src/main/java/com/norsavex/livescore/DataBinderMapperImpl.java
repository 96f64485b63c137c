/*
 * Maps two layout resources to small local binding IDs and names the base-adapters mapper as its
 * one dependency, so the data binding framework can pass lookups on to it.
 */
package com.norsavex.livescore;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ADMOBCRICKBLASTCARD = 1;
  private static final int LAYOUT_ADMOBCRICKBLASTEXIT = 2;
  /**
   * Keyed by layout resource ID with the local constants 1 and 2 as values; the initial capacity
   * of 2 matches the two entries put in the static block.
   */
  private static final SparseIntArray localIntArray = new SparseIntArray(2);
  static {
    localIntArray.put(R.layout.admob_crick_blast_card, LAYOUT_ADMOBCRICKBLASTCARD);
    localIntArray.put(R.layout.admob_crick_blast_exit, LAYOUT_ADMOBCRICKBLASTEXIT);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
