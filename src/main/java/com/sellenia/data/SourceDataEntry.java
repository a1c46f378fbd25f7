package com.sellenia.data;

import com.sellenia.math.CompactHistogram;

/**
* <code>SourceDataEntry</code> is a helper class
* used to generate histogram observations from compact
* histograms.
*/
class SourceDataEntry
{
  CompactHistogram hist = null;
  int count;

  public SourceDataEntry()
  {
    this.count = 0;
  }

  /**
   * The first histogram is kept as given; count records how many were merged.
   */
  public void update(CompactHistogram h)
  {
    if(count == 0)
    {
      hist = h;
    }
    else if(count == 1)
    {
      // From the second update on, adding goes into a new CompactHistogram built from the first,
      // never the one passed in first.
      hist = new CompactHistogram(hist);
      hist.add(h);
    }
    else
    {
      hist.add(h);      
    }
    count++;
  }
}
