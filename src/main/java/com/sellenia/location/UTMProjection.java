package com.sellenia.location;

import com.sellenia.geometry.Point;
import com.sellenia.geometry.Projection;

/**
 * Represents a map-to-UTM projection.
 */
public class UTMProjection extends Projection {

	/** The zone designator for this projection (non-null) */
	private String designator;

	/** The zone for this projection */
	private int zone;

	/** Whether this projection is in the northern hemisphere */
	private boolean inNorthernHemisphere;
	
	/** The from datum for this UTM projection.  If specified, will apply this projection using
	 * the given from datum
	 */
	
	private Datum fromDatum;
	
	/** The datum to transform this UTM projection TO (if it is specified, 
	 * otherwise no datum transformation is applied)
	 */
	
	private Datum toDatum;

	/**
	 * Creates new UTM projection using cartesian coordinates.
	 * @param p1Pixel pixel coordinate 1
	 * @param p1EastingNorthingZeroAltitude easting and northing coordinate (with ZERO altitude) 1
	 * @param p2Pixel pixel coordinate 2
	 * @param p2EastingNorthingZeroAltitude easting and northing coordinate (with ZERO altitude) 2
	 * @param p3Pixel pixel coordinate 3
	 * @param p3EastingNorthingZeroAltitude easting and northing coordinate (with ZERO altitude) 3
	 * @param designator  The zone designator (for example "N") for this UTM Projection (non-null)
	 * @param zone The zone number for this UTM projection
	 */
	public UTMProjection(Point p1Pixel, Point p1EastingNorthingZeroAltitude, 
						 Point p2Pixel, Point p2EastingNorthingZeroAltitude, 
						 Point p3Pixel, Point p3EastingNorthingZeroAltitude,
						 String designator, int zone)
	{
		// Without datums, getProjectedUTMPosition never applies a datum transformation.
		this(p1Pixel, p1EastingNorthingZeroAltitude, 
		     p2Pixel, p2EastingNorthingZeroAltitude, 
		     p3Pixel, p3EastingNorthingZeroAltitude, designator, zone, null, null);		     
	}
	
	/**
	 * Creates new UTM projection using cartesian coordinates.
	 * @param p1Pixel pixel coordinate 1
	 * @param p1EastingNorthingZeroAltitude easting and northing coordinate (with ZERO altitude) 1
	 * @param p2Pixel pixel coordinate 2
	 * @param p2EastingNorthingZeroAltitude easting and northing coordinate (with ZERO altitude) 2
	 * @param p3Pixel pixel coordinate 3
	 * @param p3EastingNorthingZeroAltitude easting and northing coordinate (with ZERO altitude) 3
	 * @param designator  The zone designator (for example "N") for this UTM Projection (non-null)
	 * @param zone The zone number for this UTM projection
	 * @param fromDatum The datum for the cartesian points specified for this UTM projection
	 * @param toDatum The datum to transform this projection to. If null, no datum transformation is applied
	 */
	public UTMProjection(Point p1Pixel, Point p1EastingNorthingZeroAltitude, 
										Point p2Pixel, Point p2EastingNorthingZeroAltitude, 
										Point p3Pixel, Point p3EastingNorthingZeroAltitude,
										String designator, int zone,
										Datum fromDatum,
										Datum toDatum)
	{		
		super(p1Pixel, p1EastingNorthingZeroAltitude, 
			  p2Pixel, p2EastingNorthingZeroAltitude, 
			  p3Pixel, p3EastingNorthingZeroAltitude
			  );
		this.designator = designator;
		this.zone = zone;
		// The hemisphere follows the same designator rule as UTMPosition, through a throwaway
		// position; a null designator throws NullPointerException.
		this.inNorthernHemisphere = new UTMPosition(designator, zone, 0, 0, 0).inNorthernHemisphere();
		this.fromDatum = fromDatum;
		this.toDatum = toDatum;
	}
	
	/**
	 * Creates new UTM projection using utm reference points.
	 * @param p1Pixel pixel coordinate 1
	 * @param p1UTMZeroAltitude utm coordinate (with ZERO altitude) 1
	 * @param p2Pixel pixel coordinate 2
	 * @param p2UTMZeroAltitude utm coordinate (with ZERO altitude) 2
	 * @param p3Pixel pixel coordinate 3
	 * @param p3UTMZeroAltitude utm coordinate (with ZERO altitude) 3
	 */
	public UTMProjection(Point p1Pixel, UTMPosition p1UTMZeroAltitude,
						 Point p2Pixel, UTMPosition p2UTMZeroAltitude,
						 Point p3Pixel, UTMPosition p3UTMZeroAltitude)
	{
		this(p1Pixel, p1UTMZeroAltitude, p2Pixel, p2UTMZeroAltitude, 
			 p3Pixel, p3UTMZeroAltitude, null, null);
	}
	
	/**
	 * Creates new UTM projection using utm reference points.
	 * @param p1Pixel pixel coordinate 1
	 * @param p1UTMZeroAltitude utm coordinate (with ZERO altitude) 1
	 * @param p2Pixel pixel coordinate 2
	 * @param p2UTMZeroAltitude utm coordinate (with ZERO altitude) 2
	 * @param p3Pixel pixel coordinate 3
	 * @param p3UTMZeroAltitude utm coordinate (with ZERO altitude) 3
	 */
	public UTMProjection(Point p1Pixel, UTMPosition p1UTMZeroAltitude,
						 Point p2Pixel, UTMPosition p2UTMZeroAltitude,
						 Point p3Pixel, UTMPosition p3UTMZeroAltitude,
						 Datum fromDatum, Datum toDatum)
	{
		// The reference points are reduced to easting, northing and height for the base
		// projection. The zone check can only run after this call, since super must come first.
		super(p1Pixel, new Point(p1UTMZeroAltitude.getEasting(), p1UTMZeroAltitude.getNorthing(), p1UTMZeroAltitude.getHeight()), 
		      p2Pixel, new Point(p2UTMZeroAltitude.getEasting(), p2UTMZeroAltitude.getNorthing(), p2UTMZeroAltitude.getHeight()), 
		      p3Pixel, new Point(p3UTMZeroAltitude.getEasting(), p3UTMZeroAltitude.getNorthing(), p3UTMZeroAltitude.getHeight())
	    );
		// The zone number and hemisphere must agree across all three points, but the designator
		// letter is taken from p1 only, so differing letters are accepted.
		if (p1UTMZeroAltitude.getZoneNumber() == p2UTMZeroAltitude.getZoneNumber() &&	
			p2UTMZeroAltitude.getZoneNumber() == p3UTMZeroAltitude.getZoneNumber() &&
			p1UTMZeroAltitude.inNorthernHemisphere() == p2UTMZeroAltitude.inNorthernHemisphere() &&
			p1UTMZeroAltitude.inNorthernHemisphere() == p3UTMZeroAltitude.inNorthernHemisphere()) {
				this.designator = p1UTMZeroAltitude.getZoneDesignator();
		        this.zone = p1UTMZeroAltitude.getZoneNumber();
		        this.inNorthernHemisphere = p1UTMZeroAltitude.inNorthernHemisphere();
		        this.fromDatum = fromDatum;
		        this.toDatum = toDatum;
				return;
		}
		// Reference points in different zones or hemispheres cannot be put into one easting and
		// northing plane.
		throw new UnsupportedOperationException("UTM projection reference points must be on the same zone");
	}

	

	/** Returns projection of a point as UTM position
	 * The coordinates are from the map, for example in meters.
	 * @param x the X coordinate in the map
	 * @param y the Y coordinate in the map
	 * @param z the height of the point
	 * @return the UTM coordinate created from the UTM projection
	 */
	public UTMPosition getProjectedUTMPosition(double x, double y, double z) {
		// Only x and y go through the projection; the height is passed through unchanged.
		double easting = getProjectedX(x, y);
		double northing = getProjectedY(x, y);
		double height = z;
		// The stored hemisphere is passed in directly, so it does not depend on how the designator
		// reads.
		UTMPosition pos = new UTMPosition(designator, zone, easting, northing, height, inNorthernHemisphere);
		// If from Datum and to Datum specified, this is a map with a local projection that needs to be applied
	
		if (fromDatum != null && toDatum != null && fromDatum != toDatum) {
			return fromDatum.transformUTMtoUTM(toDatum, pos);
		}				
	
		return pos;
	}
	
	/** @see #getProjectedUTMPosition(double, double, double) 
	 *  @param point the pixel location on the map (floor)
	 */
	public UTMPosition getProjectedUTMPosition(Point point) 
	{
		return getProjectedUTMPosition(point.getX(), point.getY(), point.getZ());
	}
	
	/** @see #getProjectedUTMPosition(double, double, double) */
	public UTMPosition getProjectedUTMPosition(LocalPosition point) 
	{
		return getProjectedUTMPosition(point.getX(), point.getY(), point.getZ());
	}
	
	// Test it
	
	public static void main(String args[]) {
		// The three reference points share zone 35 and designator V, so the zone check passes;
		// pixel offsets of 5 match UTM offsets of 500.
		Point p1 = new Point(0,0,0);
		Point p2 = new Point(5,0,0);
		Point p3 = new Point(0,5,0);		
		
		UTMPosition u1 = new UTMPosition("V", 35, 300000,50000, 0);
		UTMPosition u2 = new UTMPosition("V", 35, 300500,50000, 0);
		UTMPosition u3 = new UTMPosition("V", 35, 300000,50500, 0);
		UTMProjection pr = new UTMProjection(p1,u1,p2,u2,p3,u3);
		Point tst1 = new Point(2,2,0);
		Point tst2 = new Point(7,-4,0);
		UTMPosition res1 = pr.getProjectedUTMPosition(tst1);
		UTMPosition res2 = pr.getProjectedUTMPosition(tst2);
		System.out.println(tst1 + " -> " + res1);
		System.out.println(tst2  + " -> " + res2);							
	}
	
}
