/*
 * Holds the per-channel signal histograms measured at one calibration point, as an array of Entry
 * pairs of ChannelID and CompactHistogram, with an optional session and a weighted sample-count
 * estimate. add merges another point's data channel by channel through a TreeMap, which leaves the
 * entries sorted by ChannelID; combine builds a new object from many. hasCommonChannels and
 * getMaxDifference walk two entry arrays in step, so both must already be in Entry order. The
 * convert methods shift each histogram through a Curve and drop readings below a sensitivity.
 */
package com.sellenia.data;

import com.sellenia.math.CompactHistogram;
import com.sellenia.math.curve.Curve;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.ObjectUtils;

/** Radio map calibration data in a specific point, containing
 *  histograms of channels scanned in that point.
 */
public class CalibrationData
{

	/**
	 * One channel's histogram, ordered by ChannelID, with entries that lack a channel placed last.
	 */
	public static class Entry implements Comparable
	{
		private ChannelID chid;
		private CompactHistogram histogram;

		public Entry()
		{
			this.chid = null;
			this.histogram = null;
		}

		public Entry(ChannelID chid, CompactHistogram histogram)
		{
			this.chid = chid;
			this.histogram = histogram;
		}

		public Entry(Entry entry)
		{
			this.chid = entry.chid;
			// The copy gets its own histogram built from the source's, while the ChannelID
			// reference is shared.
			this.histogram = (entry.histogram != null) 
			? new CompactHistogram(entry.histogram) : null;
		}

		public Entry(ChannelID chid, int val, int smoothing)
		{
			this.chid = chid;
			this.histogram = new CompactHistogram();
			// A single reading of weight 1.0, which is then spread by the given number of
			// smoothing steps.
			this.histogram.add(val, 1.0);
			this.histogram.makeSmoother(smoothing);
		}

		public ChannelID getChannelID()
		{
			return chid;
		}

		public CompactHistogram getHistogram()
		{
			return histogram;
		}

		public double getValue(int attrID)
		{
			// Maps an attribute ID to a histogram statistic; MEDIAN, P10 and P90 are the 0.5, 0.1
			// and 0.9 percentiles, and an unknown ID yields 0.
			switch (attrID)
			{
			case AVERAGE:
				return histogram.getAverage();
			case MEDIAN:
				return histogram.getPercentile(0.5);
			case MINIMUM:
				return histogram.getMinimum();
			case MAXIMUM:
				return histogram.getMaximum();
			case P10:
				return histogram.getPercentile(0.1);
			case P90:
				return histogram.getPercentile(0.9);
			case SUCCESS:
				return histogram.getPercentage();
			default:
				return 0;
			}
		}

		public int compareTo(Object obj)
		{
			ChannelID chid2 = ((Entry) obj).chid;
			// A null channel sorts after any real one: a set chid compared with a null one returns
			// -1.
			if (chid2 == null) 
				return chid == null ? 0 : -1;
			else if (chid == null)
				return 1;
			else 
				return chid.compareTo(chid2);
		}

		public void print(PrintStream out)
		{
			out.print(chid + "\t");
			histogram.printRow(out);
			out.print("\t");
			histogram.printInfo(out);
		}

		public void printShort(PrintStream out)
		{
			out.print(chid.getBsID() + "\t" 
					+ (int) (100 * histogram.getPercentage()) + "%");
			// Runs for p of about 0.1, 0.3, 0.5, 0.7 and 0.9, printing five percentile columns
			// after the BSID and the success percentage.
			for (double p = 0.1; p < 1.0; p += 0.2)
			{
				int v = (int) histogram.getPercentile(p);
				out.print("\t" + v);
			}
			out.println();
		}

		public void printAverageString(StringBuffer buf)
		{
			if (chid != null)
				buf.append(chid);
			else
				buf.append("NULL");
			buf.append("=");
			// Writes "NULL" for a missing histogram, "EMPTY" for an empty one, and otherwise the
			// average cut to an int.
			if (histogram == null)
				buf.append("NULL");
			else if (histogram.isEmpty())
				buf.append("EMPTY");
			else
				buf.append((int) histogram.getAverage());
		}
	}

	/**
	 * Null unless a constructor or setSession sets it; the copy constructor shares it.
	 */
	private CalibrationSession session = null;

	/**
	 * Estimate of number of samples behind the calibration data.
	 */
	private double sampleCount = 0.0;

	// Constants for pre-defined attribute values.
	public static final int AVERAGE = 0;
	public static final int MEDIAN = 1;
	public static final int MINIMUM = 2;
	public static final int MAXIMUM = 3;
	public static final int P10 = 4;
	public static final int P90 = 5;
	public static final int SUCCESS = 6;
	/**
	 * One past SUCCESS, the highest ID that Entry.getValue handles.
	 */
	public static final int LAST_VALUE = 7;

	/**
	 * A shared zero-length array, so a new object starts with no entries rather than null.
	 */
	private static final Entry[] EMPTY_ENTRIES = new Entry[0];
	private Entry[] entries = EMPTY_ENTRIES;

	// maximum age of a histogram.
	public static final int maxAge = 3000;

	public CalibrationData()
	{
		this.session = null;
	}

	public CalibrationData(CalibrationSession session)
	{
		this.session = session;
	}

	public CalibrationData(int count, CalibrationSession session)
	{
		this.session = session;
		// Every slot starts null and must be filled with setHistogram before any method that reads
		// the entries.
		this.entries = new Entry[count];
	}

	/**
	 * Constructs calibration data object with no session.
	 */
	public CalibrationData(Entry[] entries)
	{
		// The caller's array is kept as it is, not copied.
		this.entries = entries;
		this.session = null;
	}

	public CalibrationData(CalibrationData calData)
	{
		this.session = calData.session;
		this.sampleCount = calData.sampleCount;
		this.entries = new Entry[calData.entries.length];
		// Each Entry is rebuilt with the Entry copy constructor, so no Entry object is shared with
		// calData.
		for (int i = 0; i < entries.length; i++)
			entries[i] = new Entry(calData.entries[i]);
	}

	public CalibrationData(Observation obs, int smoothing)
	{
		this.session = null;
		// One entry per signal of the observation, each holding a smoothed single-reading
		// histogram of its strength.
		this.entries = new Entry[obs.getChannelCount()];
		for (int i = 0; i < entries.length; i++)
		{
			Signal sig = obs.getSignal(i);
			entries[i] =
				new Entry(sig.getChannel(), sig.getStrength(), smoothing);
		}
	}

	public CalibrationSession getSession()
	{
		return session;
	}

	public void setSession(CalibrationSession session)
	{
		this.session = session;
	}

	public void setHistogram(int index, ChannelID chid, 
			CompactHistogram histogram)
	{
		entries[index] = new Entry(chid, histogram);
	}

	public CompactHistogram getHistogram(int index) 
	{ return entries[index].histogram; }

	public ChannelID getChannelID(int index) 
	{ return entries[index].chid; }

	public void setChannelID(int index, ChannelID chid) 
	{ entries[index].chid = chid; }

	public void removeEntry(int index)
	{
		// Builds an array one shorter that skips index; index must lie within the current entries.
		Entry[] newEntries = new Entry[entries.length - 1];
		int j = 0;
		for (int i = 0; i < entries.length; i++)
		{
			if (i != index)
				newEntries[j++] = entries[i];
		}
		entries = newEntries;
	}

	public void add(CalibrationData data)
	{
		add(data, 1.0);
	}

	public void add(CalibrationData data, double weight)
	{
		// The other data's sample count is added at the same weight as its histograms.
		sampleCount += data.getSampleCount() * weight;
		// Keyed by ChannelID through its compareTo, so the rebuilt entries come out sorted; if a
		// channel appears twice in this object, only its last histogram is kept.
		TreeMap chMap = new TreeMap();
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				// Entries lacking a channel or a histogram, in either object, are reported on
				// standard error and left out of the result.
				if ((entries[i].histogram != null) 
						&& (entries[i].chid != null))
					chMap.put(entries[i].chid, 
							entries[i].histogram);
				else
					System.err.println("CaligrationData: entry[" 
							+ entries[i].chid 
							+ "].histogram==null!");
			}
		}
		for (int i = 0; i < data.entries.length; i++)
		{
			if ((data.entries[i].histogram != null) 
					&& (data.entries[i].chid != null))
			{
				CompactHistogram hist = 
					(CompactHistogram) chMap.get(data.entries[i].chid);
				// A channel new to this object gets a histogram built from the other's and scaled
				// by weight; for a known channel, the other's histogram is added at that weight
				// into this object's own. For example, if this holds A and B and data holds B and
				// C at weight 0.5, the result is A, B plus half of data's B, and half of data's C.
				if (hist == null)
				{
					CompactHistogram h = 
						new CompactHistogram(data.entries[i].histogram);
					h.scale(weight);
					chMap.put(data.entries[i].chid, h);
				}
				else
					hist.add(data.entries[i].histogram, weight);
			}
			else
				System.err.println("CaligrationData: entry[" 
						+ data.entries[i].chid 
						+ "].histogram==null!");
		}
		entries = new Entry[chMap.size()];
		int i = 0;
		for (Iterator iter = chMap.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry e = (Map.Entry) iter.next();
			entries[i++] = 
				new Entry((ChannelID) e.getKey(), (CompactHistogram) e
						.getValue());
		}
	}

	/** Finds the specified channel from this calibration, and returns the
	 *  specified attribute value for it.
	 */
	public double getAttributeValue(ChannelID chid, int attrID)
	{
		// Returns NaN when the channel is absent, unlike Entry.getValue, which returns 0 for an
		// unknown attribute.
		Entry entry = getEntry(chid);
		if (entry != null)
			return entry.getValue(attrID);
		else
			return Double.NaN;
	}

	public boolean hasEntry(ChannelID chid)
	{
		return getEntry(chid) != null;
	}

	public Entry getEntry(int index) 
	{
		return entries[index];
	}

	public Entry getEntry(ChannelID chid)
	{
		// A linear search using ChannelID.equals, which compares local IDs when both sides have
		// one.
		for (int i = 0; i < entries.length; i++)
		{
			if ((entries[i].chid != null) && entries[i].chid.equals(chid))
				return entries[i];
		}
		return null;
	}

	public Entry getEntryByBsID(String bsid)
	{
		// Returns the first entry whose channel has this BSID; ObjectUtils.equals lets a null bsid
		// match a null BSID.
		for (int i = 0; i < entries.length; i++)
			if ((entries[i].chid != null) 
					&& ObjectUtils.equals(entries[i].chid.getBsID(), bsid))
				return entries[i];
		return null;
	}

	public int getSignalMinimum()
	{
		int minimum = 0;
		// first lets the minimum start from the first real histogram, so all-negative readings
		// such as -80 and -60 give -80 rather than the starting 0; with no histograms the result
		// is 0.
		boolean first = true;
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				if (entries[i].histogram != null)
				{
					int eMin = entries[i].histogram.getFirstValue();
					if (first || eMin < minimum)
					{
						minimum = eMin;
						first = false;
					}
				}
			}
		}
		return minimum;
	}

	public int getSignalMaximum()
	{
		int maximum = 0;
		boolean first = true;
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				if (entries[i].histogram != null)
				{
					int eMax = entries[i].histogram.getLastValue();
					if (first || eMax > maximum)
					{
						maximum = eMax;
						first = false;
					}
				}
			}
		}
		return maximum;
	}

	public ChannelID getStrongestChannel()
	{
		// Picks the highest average; on a tie the earlier entry is kept, and null is returned when
		// no histogram exists.
		ChannelID strongest = null;
		double maximum = 0;
		boolean first = true;
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
			{
				if (entries[i].histogram != null)
				{
					double v = entries[i].histogram.getAverage();
					if (first || (v > maximum))
					{
						strongest = entries[i].getChannelID();
						maximum = v;
						first = false;
					}
				}
			}
		}
		return strongest;
	}

	public CompactHistogram getHistogram(ChannelID chid)
	{
		Entry e = getEntry(chid);
		return (e != null) ? e.getHistogram() : null;
	}

	public CompactHistogram getHistogramByBsID(String bsid)
	{
		Entry e = getEntryByBsID(bsid);
		return (e != null) ? e.getHistogram() : null;
	}

	public Entry[] getEntries()
	{
		// Returns the internal array itself, so sorting or changing it changes this object.
		return entries;
	}

	public int entryCount()
	{
		return (entries != null) ? entries.length : 0;
	}

	public void sortEntries()
	{
		// Sorts by Entry.compareTo, that is by ChannelID local ID with null channels last;
		// hasCommonChannels and getMaxDifference need this order.
		Arrays.sort(entries);
	}

	public boolean hasCommonChannels(CalibrationData calData)
	{
		int next1 = 0, next2 = 0;
		int max1 = entryCount(), max2 = calData.entryCount();
		Entry[] entries1 = getEntries(), entries2 = calData.getEntries();
		// A merge walk over both sorted arrays: the side with the smaller channel advances, and
		// the first equal pair returns true. Unsorted input can miss shared channels.
		while (next1 < max1 && next2 < max2)
		{
			int diff = entries1[next1].compareTo(entries2[next2]);
			if (diff < 0)
				next1++;
			else if (diff > 0)
				next2++;
			else
				return true;
		}
		return false;
	}

	/** Get maximum difference in average readings between two calibrations,
	 *  for common channels.
	 *  @return  difference between the most different channels, or 0
	 *           if there are no common channels
	 */
	public double getMaxDifference(CalibrationData calData)
	{
		int next1 = 0, next2 = 0;
		int max1 = entryCount(), max2 = calData.entryCount();
		Entry[] entries1 = getEntries(), entries2 = calData.getEntries();
		double maxDiff = 0;
		while (next1 < max1 && next2 < max2)
		{
			int diff = entries1[next1].compareTo(entries2[next2]);
			if (diff < 0)
				next1++;
			else if (diff > 0)
				next2++;
			else
			{
				CompactHistogram h1 = entries1[next1].getHistogram(),
						h2 = entries2[next2].getHistogram();
				// Channels where either histogram is empty are skipped; averages of -70 and -75
				// give a difference of 5.
				if (!h1.isEmpty() 
						&& !h2.isEmpty())
				{
					double d = Math.abs(h1.getAverage() - h2.getAverage());
					maxDiff = Math.max(maxDiff, d);
				}
				next1++;
				next2++;
			}
		}
		return maxDiff;
	}

	/**
	 * Adds each non-null channel to the caller's set without clearing it first.
	 */
	public void getChannels(Set channels)
	{
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
				if (entries[i].chid != null)
					channels.add(entries[i].chid);
		}
	}

	public void makeSmoother(int steps)
	{
		// Every entry must have a histogram here.
		for (int i = 0; i < entries.length; i++)
			entries[i].getHistogram().makeSmoother(steps);
	}

	public void adjustPercentages(double maxPercentage)
	{
		// Sets every total to the largest total times maxPercentage: totals of 40 and 100 with 0.9
		// both become 90.
		double maxTotal = 0;
		for (int i = 0; i < entries.length; i++)
			maxTotal = Math.max(maxTotal, 
					entries[i].getHistogram().getTotal());
		for (int i = 0; i < entries.length; i++)
			entries[i].getHistogram().setTotal(maxTotal * maxPercentage);
	}

	public static CalibrationData combine(CalibrationData[] data,
			double[] weights)
	{
		// The sorted union of all channels fixes the size and order of the combined entries.
		TreeSet channels = new TreeSet();
		for (int i = 0; i < data.length; i++)
			data[i].getChannels(channels);
		int size = channels.size();
		// The result has no session and a sample count of 0.
		CalibrationData combined = new CalibrationData(size,null);
		Iterator iter = channels.iterator();
		CompactHistogram[] histograms = new CompactHistogram[data.length];
		boolean stop = false;
		for (int i = 0; i < size; i++)
		{
			ChannelID chid = (ChannelID) iter.next();
			// histograms[j] always comes from data[j], or is EMPTY_HISTOGRAM for a missing
			// channel, which keeps positions aligned with data and weights; the array is reused
			// for each channel.
			for (int j = 0; j < data.length; j++)
			{
				Entry e = data[j].getEntry(chid);
				if (e != null)
					histograms[j] = e.getHistogram();
				else
					histograms[j] = CompactHistogram.EMPTY_HISTOGRAM;
			}
			CompactHistogram hist = 
				CompactHistogram.combine(histograms, weights);
			combined.entries[i] = new Entry(chid, hist);
			if (stop) 
			{
				// wait:
				try
				{
					System.err.println("PRESS ENTER:");
					System.in.read();
				}
				catch (Exception e)
				{}// do nothing
				stop = false;
			}
		}
		return combined;
	}

	public void print(PrintStream out)
	{
		for (int i = 0; i < entries.length; i++)
		{
			out.print("\t");
			entries[i].print(out);
		}
	}

	/** Prints a short summary line for each entry.
	 */
	public void printShort(PrintStream out)
	{
		for (int i = 0; i < entries.length; i++)
			entries[i].printShort(out);
	}

	/** Get an string representation of average values.
	 *  That is, the string for average reading in each channel:
	 *   "{x=&lt;value>,y=&lt;value>,...}"
	 */
	public String getAverageString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		for (int i = 0; i < entries.length; i++)
		{
			// Commas go only between entries; an object with no entries gives "{}".
			if (i > 0)
				buf.append(",");
			entries[i].printAverageString(buf);
		}
		buf.append("}");
		return buf.toString();
	}

	public String toString()
	{
		return "CalibrationData, " + (entries != null ? entries.length : 0) 
		+ " entries, session:" + session;
	}

	/** Apply a signal strength curve to this calibration data, shifting each
	 *  value by the curve's value at that point.
	 *  Values below the given sensitivity are removed, and
	 *  the number of reliable readings is adjusted accordingly.
	 *  @param curve A set of conversion points.
	 *  @param sensitivity Minimum signal level in the new space.
	 *  @return      Curve-adjusted calibration data, or null if no entries
	 *               remain.
	 */
	public CalibrationData convert(Curve curve, int sensitivity)
	{
		ArrayList shiftedEntries = new ArrayList();
		// Entries that the curve leaves with too few readings are dropped; the new object has no
		// session and a sample count of 0.
		for (int i = 0; i < entries.length; i++)
		{
			Entry e = convert(entries[i], curve, sensitivity);
			if (e != null) 
				shiftedEntries.add(e);
		}
		if (shiftedEntries.isEmpty()) 
			return null;
		else 
			return new CalibrationData((Entry[]) shiftedEntries
					.toArray(new Entry[shiftedEntries.size()]));
	}

	/**
	 * Converts each entry with the curve stored in the given map under the
	 * entry's base station ID. Entries without a curve are copied unchanged.
	 * Returns null if no entries remain.
	 */

	public CalibrationData convert(HashMap curves, int sensitivity)
	{
		ArrayList shiftedEntries = new ArrayList();
		for (int i = 0; i < entries.length; i++)
		{
			// Curves are looked up by BSID, so every entry needs a channel here.
			Curve curve = 
				(Curve) curves.get(entries[i].getChannelID().getBsID());
			if (curve != null)
			{
				Entry e = convert(entries[i], curve, sensitivity);
				if (e != null) 
					shiftedEntries.add(e);
			}
			else 
				shiftedEntries.add(new Entry(entries[i]));
		}
		if (shiftedEntries.isEmpty()) 
			return null;
		else 
			return new CalibrationData(
					(Entry[]) shiftedEntries.toArray(
							new Entry[shiftedEntries.size()]));
	}

	Entry convert(Entry entry, Curve curve, int sensitivity)
	{
		ChannelID chid = entry.getChannelID();
		CompactHistogram hist = entry.getHistogram();
		CompactHistogram h = new CompactHistogram();
		// Starts with the share of missing readings as total-only weight, so those readings still
		// count as failures.
		h.addTotal(1.0 - hist.getPercentage());
		for (int v = hist.getFirstValue(); v <= hist.getLastValue(); v++)
		{
			double p = hist.getProb(v);
			double v2 = v + curve.getValue(v);
			// Each value v is shifted by the curve's value at v, and a result below sensitivity
			// becomes total-only weight. With 0.3 at -90, 0.5 at -70, a shift of +5 and a
			// sensitivity of -80, -85 goes to the total and 0.5 lands at -65.
			if (v2 >= sensitivity) h.addDouble(v2, p);
			else h.addTotal(p);
		}
		// Brought back to the source histogram's total.
		h.scaleToTotal(hist.getTotal());
		// Kept only if some value weight is left and the success percentage is above 0.1;
		// otherwise the caller drops the channel.
		if ((h.getSum() > 0) && (h.getPercentage() > 0.1)) 
			return new Entry(chid, h);
		else 
			return null;
	}

	/**
	 * Set an estimate of number of samples that this calibration data contains
	 * data for.
	 */
	public void setSampleCount(double sampleCount)
	{
		// add accumulates this estimate; every constructor except the copy constructor starts it
		// at 0.
		this.sampleCount = sampleCount;
	}

	/**
	 * Get an estimate of number of samples that this calibration data contains
	 * data for.
	 */
	public double getSampleCount()
	{
		return sampleCount;
	}
}
