package com.sellenia.location;

import com.sellenia.geometry.Point;
import com.sellenia.model.ModelNode;

import org.apache.commons.lang.ObjectUtils;

/** Location with time and estimation data
 */
public class TimedLocation extends Location
{
	/** Timestamp of the location. Value 0 means "unknown" */
	long time;
	
	/** 
	 * Constructor 
	 */
	public TimedLocation() {
		super();
	}	
	
	/** 
	 * Constructor 
	 */
	public TimedLocation(TimedLocation loc) {
		super(loc);
		this.time = loc.time;
	}	

	/** 
	 * Constructor 
	 */
	public TimedLocation(Location location, long time) {
		super(location);
		this.time = time;
	}

	/** 
	 * Constructor 
	 */
	public TimedLocation(ModelNode modelNode, Point point, long time) {
		super(modelNode, point);
		this.time = time;
	}

	/** Sets time.
	 * @param time the time in milliseconds, 0 if not set
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/** Gets time.
	 * @return the time in milliseconds, 0 if not set
	 */
	public long getTime() {
		return time;
	}
	
	@Override
	public String toString()
	{
		// Format is time:nodeName@xy, with "???" for a missing node or point.
		return Long.toString(time) + ':' +
			((modelNode != null) ? modelNode.getName() : "???") + '@' + 
			((point != null) ? point.xyString() : "???");
	}
	
	/**
	 * Interpolates between two locations
	 */
	public static TimedLocation interpolate(
		TimedLocation prev, TimedLocation curr, long nextTime)
	{
		// ObjectUtils.equals treats two null model nodes as equal, so two locations without a node
		// are interpolated too.
		if (ObjectUtils.equals(prev.getModelNode(), curr.getModelNode())) {
			// A nextTime outside the prev..curr range gives w outside [0, 1] and extrapolates;
			// equal prev and curr times divide by zero. For example x 0 at 0 ms and x 10 at 1000
			// ms, with nextTime 250, give x = 2.5.
			double w = (double) (nextTime - prev.getTime()) / 
				(curr.getTime() - prev.getTime());
			double x1 = prev.getPoint().getX(), y1 = prev.getPoint().getY();
			double x2 = curr.getPoint().getX(), y2 = curr.getPoint().getY();
			double x = x1 + w * (x2 - x1);
			double y = y1 + w * (y2 - y1);
			// Only x and y are interpolated; the two-argument Point carries no interpolated
			// height.
			return new TimedLocation(prev.getModelNode(), new Point(x, y), nextTime); 
		}
		else {
			// On different nodes the result snaps to the nearer endpoint in time; nextTime exactly
			// at the midpoint goes to prev.
			long midTime = (prev.getTime() + curr.getTime()) / 2;
			if (nextTime <= midTime)
				return new TimedLocation(
					prev.getModelNode(), prev.getPoint(), nextTime);
			else
				return new TimedLocation(
					curr.getModelNode(), curr.getPoint(), nextTime);
		}		
	}
}
