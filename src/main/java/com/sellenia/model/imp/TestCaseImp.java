/*
 * Holds one measurement run: a name, a MeasurementInfo, a Route of timed locations and a list of
 * Observations that the methods here keep in ascending timestamp order. addObservation inserts in
 * order, and add appends another test case's data after a time gap and re-sorts. setSpeed rescales
 * all timestamps about the first route location, and setScanRate thins the observations to one per
 * interval. The printSignalStrengths variants write per-channel strength traces, either as one
 * file per channel or as a tab-separated table to a stream. The copy constructor copies each
 * location and observation but shares the MeasurementInfo.
 */
package com.sellenia.model.imp;

import com.sellenia.data.ChannelID;
import com.sellenia.data.MeasurementInfo;
import com.sellenia.data.Observation;
import com.sellenia.data.SignalData;
import com.sellenia.location.Location;
import com.sellenia.location.Route;
import com.sellenia.location.TimedLocation;
import com.sellenia.model.TestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * An implementation of TestCase.
 */
public class TestCaseImp implements TestCase {
    protected String name;
    protected MeasurementInfo info;
    protected Route route;
    /**
     * getFirstObservationTime and getLastObservationTime read the ends of this list, so they rely
     * on it staying sorted by timestamp.
     */
    protected LinkedList observations; // Observation objects
    
    public TestCaseImp() {
        this((MeasurementInfo)null);
    }
    
    public TestCaseImp(MeasurementInfo info) {
        this.info = info;
        route = new Route();
        observations = new LinkedList();
    }
    
    public TestCaseImp(TestCaseImp testCase) {
        // The MeasurementInfo object is shared with the source, not copied.
        this(testCase.info);
        name = testCase.getName();
        for (Iterator iter = testCase.route.iterator(); iter.hasNext();)
            route.addLocation(new TimedLocation((TimedLocation)iter.next()));
                
        for (Iterator iter = testCase.observations.iterator(); iter.hasNext();)
            observations.add(new Observation((Observation)iter.next()));
    }
    
    /**
     * Set the name of testcase.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Return the name of the test case. This can be null.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Determine the set of all channels that appear in the observations.
     */
    public Set getObservedChannels() {
        // A TreeSet keeps the channels in ChannelID order, which fixes the file numbering and
        // column order used by printSignalStrengths.
        Set channels = new TreeSet();
        for (Iterator iter = observations.iterator(); iter.hasNext();) {
            Observation obs = (Observation)iter.next();
            for (int i = 0; i < obs.getChannelCount(); i++) {
                channels.add(obs.getSignal(i).getChannel());
            }
        }
        return channels;
    }
    
    /**
     * For each channel ID, print the elapsed time and signal strength values to a separate file, named as
     * "pre1.txt", "pre2.txt" under "dir".
     */
    public void printSignalStrengths(Set channels, File dir, String pre) {
        try {
            // A null set means every channel that appears in any observation.
            if (channels == null) {
                channels = getObservedChannels();
            }
            
            // Files are numbered from 1 in set iteration order, so three channels with pre "ch"
            // give ch1.txt, ch2.txt and ch3.txt; the channel ID itself is not in the name.
            int ch = 0;
            for (Iterator chIter = channels.iterator(); chIter.hasNext();) {
                ChannelID chid = (ChannelID)chIter.next();
                
                ch++;
                PrintStream out = new PrintStream(new FileOutputStream(new File(dir, pre + ch + ".txt")));
                try {
                Location prevLoc = null;
                double distSum = 0;
                long t0 = 0;
                
                for (Iterator iter = observations.iterator(); iter.hasNext();) {
                    Observation obs = (Observation)iter.next();
                    SignalData sigData = obs.getData(chid);
                    
                    long t = obs.getTimestamp();
                    // t0 is taken from the first observation overall, even one without data for
                    // this channel, so all files share one time origin; e.g. timestamps 5000 and
                    // 6500 print as 0.0 and 1.5 seconds.
                    if (t0 == 0)
                        t0 = t;
                    Location loc = route.getLocation(t);
                    
                    if (prevLoc != null) {
                        double dist = loc.distance(prevLoc);
                        distSum += dist;
                    }
                    // Observations lacking data for this channel produce no line.
                    if (sigData != null)
                        out.println(((t - t0) / 1000.0 + "\t" + sigData.getStrength()));
                    prevLoc = loc;
                }
                } finally {
                // Closing in finally releases the file even if writing an observation throws.
                out.close();
                }
            }
        }
        catch (Exception e) {
            // Any exception, including failure to open a file, skips all remaining channels and is
            // only printed, not rethrown.
            e.printStackTrace(System.err);
        }
    }
    
    /**
     * The caller owns the stream; it is written to but not closed, and timestamps are printed raw
     * rather than relative to the first observation.
     */
    public void printSignalStrengths(Set channels, PrintStream out) {
        out.print("TIME");
        if (channels == null)
            channels = getObservedChannels();
        
        // The array fixes the channel order once, so the header columns and every row's cells line
        // up.
        ChannelID[] chids = new ChannelID[channels.size()];
        Iterator chIter = channels.iterator();
        
        int ch = 0;
        while (chIter.hasNext()) {
            chids[ch] = (ChannelID)chIter.next();
            out.print("\t" + chids[ch].getBsID() + "/" + chids[ch].getChannel() + "/" + chids[ch].getNetID());
            ch++;
        }
        out.println();
        
        for (Iterator iter = observations.iterator(); iter.hasNext();) {
            Observation obs = (Observation)iter.next();
            
            long t = obs.getTimestamp();
            out.print(t);
            
            for (int i = 0; i < chids.length; i++) {
                ChannelID chid = chids[i];
                SignalData sigData = obs.getData(chid);
                if (sigData != null) {
                    out.print("\t" + sigData.getStrength());
                }
                else {
                    // An empty cell keeps the following columns aligned when a channel is missing
                    // from this observation.
                    out.print("\t");
                }
            }
            out.println();
        }
    }
    
    public void setMeasurementInfo(MeasurementInfo info) {
        this.info = info;
    }
    
    public void addLocation(TimedLocation loc) {
        route.addLocation(loc);
    }
    
    public void removeLocation(TimedLocation loc) {
        route.removeLocation(loc);
    }
    
    public void addObservation(Observation obs) {
        // Scans backward from the end for the last observation with a timestamp at or below the
        // new one, then steps forward past it so the insert lands after equal timestamps; e.g.
        // adding 250 to [100,200,300] visits 300, stops at 200 and gives [100,200,250,300]. If
        // none is found, the insert goes at the front.
        ListIterator iter = observations.listIterator(observations.size());
        while (iter.hasPrevious()){
            Observation obs2 = (Observation)iter.previous();
            if (obs2.getTimestamp() <= obs.getTimestamp()) {
                iter.next();
                break;
            }
        }
        iter.add(obs);
    }
    
    public long getFirstObservationTime() {
        // An empty list returns 0, which looks the same as a real timestamp of 0.
        if (observations.isEmpty())
            return 0;
        else
            return ((Observation)observations.getFirst()).getTimestamp();
    }
    
    public long getLastObservationTime() {
        if (observations.isEmpty())
            return 0;
        else
            return ((Observation)observations.getLast()).getTimestamp();

    }

	/**
	 * When this test case has observations and timeGap is at least 0, incoming times are shifted
	 * so the first added observation lands timeGap after this one's last; e.g. last 10000, gap 500
	 * and added first 2000 give a shift of 8500, moving 2000 to 10500. Otherwise no shift is
	 * applied.
	 */
	public void add(TestCase testCase, long timeGap) {
		long timeShift = 0;
		long lastLocTime = 0;
		if (!observations.isEmpty() && timeGap >= 0) {
			long myLastTime = getLastObservationTime();
			long addedFirstTime = testCase.getFirstObservationTime();
			TimedLocation lastLoc = route.getLastLocation();
			lastLocTime = lastLoc != null ? lastLoc.getTime() : 0;
			timeShift = (myLastTime + timeGap) - addedFirstTime;
		}
		
		for (Iterator iter = testCase.getRoute().iterator(); iter.hasNext();) {
			TimedLocation loc = new TimedLocation((TimedLocation)iter.next());
			loc.setTime(loc.getTime() + timeShift);
			// Incoming locations at or before this route's last location time are dropped so route
			// times keep increasing; a lastLocTime of 0 turns this filter off.
			if (lastLocTime != 0) {
				if (loc.getTime() <= lastLocTime) {
					continue;
				}
			}
			route.addLocation(loc);
		}
		
		for (Iterator iter = testCase.getObservations().iterator(); iter.hasNext();) {
			// Copies are shifted so the source test case's objects are left unchanged.
			Observation obs = new Observation((Observation)iter.next());
			obs.setTimestamp(obs.getTimestamp() + timeShift);
			observations.add(obs);
		}
		// Re-sorts because shifted or unshifted observations may interleave with existing ones;
		// this needs Observation to be Comparable.
		Collections.sort(observations);
	}

    public MeasurementInfo getMeasurementInfo() {
        return info;
    }
    
    public Route getRoute() {
        return route;
    }
    
    public List getObservations() {
        return observations;
    }
    
    public String toString() {
        return name;
    }
    
    /**
     * Set the speed for this test case. This resets the timestamps for
     * each of the locations and observations so that the track takes place
     * at the desired speed.
     */
    public void setSpeed(double desiredSpeed) {
        double length = route.getLength();
        long totalTime = route.getTime();
        // Returning early on zero length or time avoids a division by zero below.
        if (length == 0.0 || totalTime == 0)
            return;
        
        // The factor 1000 turns a per-millisecond speed into a per-second one; e.g. length 100
        // over 20000 ms gives 5, and a desired speed of 10 gives factor 0.5, halving every elapsed
        // time.
        double realSpeed = 1000 * length / totalTime;
        double factor = realSpeed / desiredSpeed;
        
        // Set location times
        long t0 = route.getFirstLocation().getTime();
        for (Iterator iter = route.iterator(); iter.hasNext();) {
            TimedLocation loc = (TimedLocation)iter.next();
            // Times scale about t0, so the first location keeps its time; the cast truncates
            // fractional milliseconds.
            loc.setTime((long)(t0 + (loc.getTime() - t0) * factor));
        }
        
        // Set observation times
        for (Iterator iter = observations.iterator(); iter.hasNext();) {
            Observation obs = (Observation)iter.next();
            obs.setTimestamp((long)(t0 + (obs.getTimestamp() - t0) * factor));
        }
    }
    
    /**
     * Set the observation scan rate for this test case. This method
     * removes observations that are not within the requested scan rate.
     * 
     * @param interval Interval in milliseconds between scans.
     */
    public void setScanRate(long interval) {
        // Needs a route with at least one location, because the scan grid starts at the first
        // location time.
        long nextTime = route.getFirstLocation().getTime();
        LinkedList selected = new LinkedList();
        for (Iterator iter = observations.iterator(); iter.hasNext();) {
            Observation obs = (Observation)iter.next();
            // Keeps an observation only if it is strictly later than nextTime, then advances
            // nextTime in whole intervals until it reaches that timestamp, so interval must be
            // positive; e.g. start 0, interval 1000 and observations 0, 400, 1200, 1500, 2100 keep
            // 400, 1200 and 2100.
            if (obs.getTimestamp() > nextTime) {
                selected.add(obs);
                do { nextTime += interval; } while (nextTime < obs.getTimestamp());
            }
        }
        // Swaps in a new list, so a list returned earlier by getObservations no longer reflects
        // this test case.
        observations = selected;
    }
    
    /**
     * Create a copy of this test case.
     */
    public TestCase createCopy() {
        return new TestCaseImp(this);
    }
}
