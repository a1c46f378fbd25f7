package com.sellenia.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** ChannelID is a class describing a logical base station channel. It is
 *  identified by the base station ID, the network ID, the channel number
 *  and the technology band.
 *  <p>
 *  Instances made with create() are shared, and each distinct channel gets
 *  its own local ID.
 */
public class ChannelID implements Comparable
{

	/**
	 * 0 means not yet assigned. Positive IDs count up from lastLocalID and are shared by all
	 * instances with the same key.
	 */
	private int localID;

	private int chnum;

	private String netID;

	private String bsID;
	/**
	 * Indicates the technology band to which this channel id belongs.
	 * "X" means mixed technologies or that the technology is unknown.
	 */
	private String technology = DEFAULT_TECHNOLOGY;

	/** "X" is used to indicate that the technology is not known.
	 * 
	 */
	private static final String DEFAULT_TECHNOLOGY = "X";

	private static final HashMap allChannels = new HashMap();

	/** The last local ID handed out; local IDs are never reused. */
	private static int lastLocalID = 0;

	public ChannelID()
	{
		// Leaves the local ID 0; initLocalID assigns it on first hashCode or compareTo.
		this.chnum = -1;
		this.bsID = null;
		this.netID = null;
		this.technology = null;
		this.localID = 0;
	}

	private ChannelID(int chnum, String bsID, String netID, String technology,
			int localID)
	{
		this.chnum = chnum;
		this.bsID = bsID;
		this.netID = netID;
		this.technology = technology;
		this.localID = localID;
	}

	public void initLocalID()
	{
		// The first instance registered under a key becomes the one kept in allChannels; later
		// instances with that key only copy its ID.
		if (this.localID == 0)
		{
			if (technology == null) technology = DEFAULT_TECHNOLOGY;
			String key = key(chnum, bsID, netID, technology);
			synchronized (allChannels)
			{
				ChannelID chid = (ChannelID) allChannels.get(key);
				if (chid != null) 
					this.localID = chid.localID;
				else
				{
					allChannels.put(key, this);
					this.localID = ++lastLocalID;
				}
			}
		}
	}

	/** Returns the ChannelID with the default technology.
	 */
	public static ChannelID create(int chnum, String bsID, String netID)
	{
		return create(chnum, bsID, netID, DEFAULT_TECHNOLOGY);
	}

	public static ChannelID create(int chnum, String bsID, String netID, 
			String technology)
	{
		if (technology == null) technology = DEFAULT_TECHNOLOGY;
		String key = key(chnum, bsID, netID, technology);
		synchronized (allChannels)
		{
			ChannelID chid = (ChannelID) allChannels.get(key);
			if (chid == null)
			{
				chid = new ChannelID(chnum, bsID, netID, technology, 
						++lastLocalID);
				allChannels.put(key, chid);
			}
			return chid;
		}
	}

	/** The key of a channel in allChannels: the BSID alone when useOnlyBsID is set. */
	private static String key(int chnum, String bsID, String netID, String technology)
	{
		// With useOnlyBsID, channels differing only in number, network or technology share one key
		// and one local ID. Keys already stored keep the form used when they were put.
		return useOnlyBsID ? bsID : bsID + "\\" + netID + "\\" + chnum + "\\" + technology;
	}

	public int getChannel()
	{
		return chnum;
	}

	public String getBsID()
	{
		return bsID;
	}

	public String getNetID()
	{
		return netID;
	}

	public int getLocalID()
	{
		return localID;
	}

	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof ChannelID)) return false;
		if (o == this) return true;
		ChannelID chid = (ChannelID) o;
		// With both IDs assigned, equality is by local ID only. Otherwise the channel number must
		// match, technologies must match (null meaning "X"), and a null base station or network ID
		// on either side matches anything.
		if ((this.localID > 0) && (chid.localID > 0)) 
			return this.localID == chid.localID;
		else
		{
			boolean retval = false;
			if (chid.getChannel() == chnum) retval = true;
			if ((chid.getBsID() != null) && (this.bsID != null))
				if (!chid.getBsID().equals(this.bsID))
					return false;

			if ((chid.getNetID() != null) && (this.netID != null))
				if (!chid.getNetID().equals(this.netID))
					return false;
			if (!(technology == null ? DEFAULT_TECHNOLOGY : technology).equals(
					chid.technology == null ? DEFAULT_TECHNOLOGY : chid.technology))
				return false;
			return retval;
		}
	}

	public int hashCode()
	{
		// Assigns a local ID as a side effect, so later changes to the fields do not change the
		// hash.
		this.initLocalID();
		return localID;
	}

	public int compareTo(Object obj)
	{
		ChannelID chid = (ChannelID) obj;
		this.initLocalID();
		assert (this.localID != 0);
		chid.initLocalID();
		assert (chid.localID != 0);
		// Orders by local ID, i.e. the order in which keys were first registered, not by channel
		// fields.
		return localID - chid.localID;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer(48);
		buf.append("CH(");
		buf.append(chnum);
		buf.append(",");
		buf.append(bsID);
		buf.append(",");
		buf.append(netID);
		buf.append(",");
		buf.append(technology);
		buf.append(",");
		buf.append(localID);
		buf.append(")");
		return buf.toString();
	}

	public void setBsID(String newBsID)
	{
		bsID = newBsID;
	}

	public void setNetID(String newNetID)
	{
		netID = newNetID;
	}

	public void setChannel(int newChannel)
	{
		chnum = newChannel;
	}

	public boolean hasBsID(String id)
	{
		if (bsID != null && id != null) return bsID.equals(id);
		return bsID == id;
	}

	public boolean hasNetID(String id)
	{
		if (netID != null && id != null) return netID.equals(id);
		return netID == id;
	}

	/** Returns the technology band of this ChannelID; "X" means unknown.
	 */
	public String getBand()
	{
		return technology;
	}

	public static void changeNetID(String oldNetID, String newNetID)
	{
		synchronized (allChannels)
		{
			List matches = new LinkedList();
			for (Iterator iter = allChannels.entrySet().iterator(); 
			iter.hasNext(); )
			{
				Map.Entry e = (Map.Entry) iter.next();
				String key = (String) e.getKey();
				ChannelID chid = (ChannelID) e.getValue();
				// Matches are collected first, since the map cannot be changed while its entry set
				// is iterated.
				if (chid.hasNetID(oldNetID)) matches.add(key);
			}
			for (Iterator iter = matches.iterator(); iter.hasNext();)
			{
				String key = (String) iter.next();
				ChannelID chid = (ChannelID) allChannels.remove(key);
				chid.setNetID(newNetID);
				String newKey = key(chid.chnum, chid.bsID, chid.netID, chid.technology);
				// If two channels end up under one key, only the last one put stays in the map,
				// though both keep their own local IDs.
				allChannels.put(newKey, chid);
			}
		}
	}

	public static void changeBsID(String oldBsID, int oldCh, 
			String newBsID, int newCh)
	{
		synchronized (allChannels)
		{
			List matches = new LinkedList();
			for (Iterator iter = allChannels.entrySet().iterator(); 
			iter.hasNext();)
			{
				Map.Entry e = (Map.Entry) iter.next();
				String key = (String) e.getKey();
				ChannelID chid = (ChannelID) e.getValue();
				if (chid.hasBsID(oldBsID) 
						&& (oldCh < 0 || chid.getChannel() == oldCh)) 
					matches.add(key);
			}
			for (Iterator iter = matches.iterator(); iter.hasNext();)
			{
				String key = (String) iter.next();
				ChannelID chid = (ChannelID) allChannels.remove(key);
				chid.setBsID(newBsID);
				if (newCh >= 0) chid.setChannel(newCh);
				String newKey = key(chid.chnum, chid.bsID, chid.netID, chid.technology);
				allChannels.put(newKey, chid);
			}
		}
	}

	/**
	 * When true, channels are keyed by their base station ID only.
	 */
	public static boolean useOnlyBsID = false;
}
