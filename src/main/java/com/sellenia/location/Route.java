/*
 * Keeps timed locations in ascending time order and answers position, speed, duration and length
 * queries over them. addLocation keeps that order, and getLocation, getSpeed and removeBeforeTime
 * depend on it to find the points around a requested time. Position is linearly interpolated only
 * when both points share a model node; otherwise the point nearer in time is used, and ties go to
 * the earlier one.
 */
package com.sellenia.location;

import com.sellenia.geometry.Point;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class Route 
{
	LinkedList route;

	public Route()
	{
		route = new LinkedList();
	}
	
	public void reset()
	{
		route.clear();
	}
	
	public void addLocation(TimedLocation loc)	
	{
		if (!route.isEmpty()) {
			// Scans backward from the tail, so an appended newer point stops at the first step; if
			// no point is at or before loc, the cursor ends at the head and loc is inserted first.
			ListIterator iter = route.listIterator(route.size());
			while (iter.hasPrevious()) {
				TimedLocation loc2 = (TimedLocation) iter.previous();
				if (loc2.getTime() <= loc.getTime()) {
					// Steps forward over loc2 so add inserts loc after it; points with equal times
					// therefore keep their arrival order.
					iter.next();
					break;
				}
			}
			iter.add(loc);
		}
		else {
			route.addFirst(loc);
		}
	}
	
	public void add(Route route)
	{
		Iterator iter = route.iterator();
		while (iter.hasNext())
			addLocation((TimedLocation)iter.next());
	}
	
	public void removeBeforeTime(long time)
	{
		// Stops at the first point not older than time, which is valid only because the list is
		// sorted.
		while (!route.isEmpty() && ((TimedLocation)route.getFirst()).getTime() < time)
			route.removeFirst();
	}
	
	public void removeLocation(TimedLocation loc)
	{
		route.remove(loc);
	}
	
	public TimedLocation getLocation(long time)
	{
		if (route.isEmpty())
			return null;
		Iterator iter = route.iterator();
		TimedLocation loc1 = (TimedLocation) iter.next();
		while (loc1.getTime() < time && iter.hasNext()) {
			TimedLocation loc2 = (TimedLocation) iter.next();
			if (loc2.getTime() >= time) {
				// Fraction of the interval elapsed, e.g. times 1000 and 3000 with time 1500 give
				// 0.25; the denominator is positive since loc1 is before time and loc2 is not.
				double w2 = (double) (time - loc1.getTime()) / 
					(loc2.getTime() - loc1.getTime());
				if (loc1.getModelNode().equals(loc2.getModelNode())) {
					double w1 = 1 - w2;
					Point p1 = loc1.getPoint(); 
					Point p2 = loc2.getPoint();
					Point pos = new Point(
						p1.getX() * w1 + p2.getX() * w2,
						p1.getY() * w1 + p2.getY() * w2,
						p1.getZ() * w1 + p2.getZ() * w2);
					return new TimedLocation(						
						new Location(loc1.getModelNode(), pos), time);
				}
				else if (w2 <= 0.5)
					return new TimedLocation(loc1, time);
				else
					return new TimedLocation(loc2, time);
			}
			loc1 = loc2;
		}
		// A time before the first point or after the last returns that end point itself, with its
		// own timestamp rather than the requested one.
		return loc1;
	}
	
	public double getSpeed(long time)
	{
		if (route.isEmpty())
			return Double.NaN;
		Iterator iter = route.iterator();
		TimedLocation loc1 = (TimedLocation) iter.next();
		while (loc1.getTime() < time && iter.hasNext()) {
			TimedLocation loc2 = (TimedLocation) iter.next();
			if (loc2.getTime() >= time) {
				if (loc1.getModelNode().equals(loc2.getModelNode())) {
					// Timestamps are in milliseconds, so the factor 1000 yields distance per
					// second.
					return 1000 * loc1.distance(loc2) / 
						(loc2.getTime() - loc1.getTime());
				}
				break;
			}
			loc1 = loc2;
		}
		return Double.NaN;
	}
	
	public TimedLocation getFirstLocation()
	{
		if (route.isEmpty())
			return null;
		return (TimedLocation) route.getFirst();
	}
	
	public TimedLocation getLastLocation()
	{
		if (route.isEmpty())
			return null;
		return (TimedLocation) route.getLast();
	}
	
	public long getTime()
	{
		if (route.isEmpty())
			return 0;
		// A route with one point has a span of 0.
		return getLastLocation().getTime() - getFirstLocation().getTime();
	}
	
	public double getLength()
	{
		if (route.isEmpty())
			return 0;
		Iterator iter = route.iterator();
		double length = 0;
		TimedLocation prev = (TimedLocation) iter.next();
		while (iter.hasNext()) {
			TimedLocation curr = (TimedLocation) iter.next();
			length += prev.distance(curr);
			prev = curr;
		}
		return length;
	}
	
	public Iterator iterator()
	{
		return route.iterator();
	}
	
	public int getRoutePointCount() {
		return route.size();
	}
}
