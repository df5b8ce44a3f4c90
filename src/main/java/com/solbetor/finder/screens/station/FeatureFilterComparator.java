/*
 * Orders FeatureFilter objects by ascending feature id, so sorting with it lists filters by id.
 * compare delegates to compareFeatureIds, which runs a one-step Guava ComparisonChain: negative
 * when the first id is smaller, zero when equal, positive when larger.
 */
package com.solbetor.finder.screens.station;

import com.solbetor.finder.entities.filters.FeatureFilter;
import com.google.common.collect.ComparisonChain;

import java.util.Comparator;

class FeatureFilterComparator
  implements Comparator<FeatureFilter>
{
  final PriceScreen screen;

  FeatureFilterComparator(PriceScreen paramPriceScreen)
  {
    this.screen = paramPriceScreen;
  }

  @Override
  public int compare(FeatureFilter paramFeatureFilter1, FeatureFilter paramFeatureFilter2)
  {
    return compareFeatureIds(paramFeatureFilter1, paramFeatureFilter2);
  }

  public int compareFeatureIds(FeatureFilter paramFeatureFilter1, FeatureFilter paramFeatureFilter2)
  {
    return ComparisonChain.start().compare(paramFeatureFilter1.getFeatureId(), paramFeatureFilter2.getFeatureId()).result();
  }
}
