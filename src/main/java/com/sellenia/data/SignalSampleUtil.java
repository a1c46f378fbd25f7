package com.sellenia.data;

import com.sellenia.math.CompactHistogram;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SignalSampleUtil
{
  /**
   * Uses the data's own time as the measurement time of the sample.
   */
  public static SignalSample toSignalSample(TimedCalibrationData calData,
                                            SourceIDGenerator sourceIDs,
                                            double lowerLimit) {
    return toSignalSample(calData.getTime(), calData, sourceIDs, lowerLimit);
  }

  /**
   * Converts the given <code>CalibrationData</code> to 
   * an equal frequency histogram
   * observation, using the given <code>SourceIDGenerator</code>
   * and lower limit.
   * @param  measurementTime      the receiver measurement time of the
   *                              signal sample
   * @param  data                 the collection of histograms
   * @param  sourceIDs            the source ID generator
   * @param  lowerLimit           the lower limit for the histograms
   * @return                      an equal frequency histogram observation
   */
  public static SignalSample toSignalSample(long measurementTime,
                                            CalibrationData data,
                                            SourceIDGenerator sourceIDs,
                                            double lowerLimit) {
    // Fill in histogram data
    TreeMap sourceData = new TreeMap();
    // Channels whose source ID is negative (not recognized by the generator) are skipped and add
    // nothing to the sample.
    for (int i = 0; i < data.entryCount(); i++) {
      ChannelID chid = data.getChannelID(i);
      int sourceID = sourceIDs.getSourceID(chid);
      if (sourceID >= 0) {
        Integer id = new Integer(sourceID);
        CompactHistogram hist = data.getHistogram(chid);
        // Several channels can map to one source ID; their histograms are merged into a single
        // entry for that source.
        SourceDataEntry dataEntry = (SourceDataEntry)sourceData.get(id);
        if (dataEntry == null) {
          dataEntry = new SourceDataEntry();
          sourceData.put(id, dataEntry);
        }
        dataEntry.update(hist);
      }
    }

    // One entry per distinct source ID seen, so this can be fewer than sourceIDs.size(), and zero
    // if no channel was recognized.
    SignalSampleEntry[] entries = new SignalSampleEntry[sourceData.size()];
    // TreeMap iterates its keys in ascending order, so entries are ordered by source ID.
    Iterator iter = sourceData.entrySet().iterator();
    int i = 0;
    while (iter.hasNext()) {
      Map.Entry e = (Map.Entry)iter.next();
      Integer sourceID = (Integer)e.getKey();
      SourceDataEntry dataEntry = (SourceDataEntry)e.getValue();
      CompactHistogram h = dataEntry.hist;
      // NaN means no lower limit; the histogram returned by setLowerLimit is used instead of h.
      if(!Double.isNaN(lowerLimit))
        h = h.setLowerLimit(lowerLimit);
      entries[i] =
          new SignalSampleEntry(sourceID, h.getEqualFrequencyHistogram());
      i++;
    }

    // The sample count comes from the calibration data, not from the number of entries.
    return new SignalSample(measurementTime, entries, data.getSampleCount());
  }
}
