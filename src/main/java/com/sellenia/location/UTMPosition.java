package com.sellenia.location;

import com.sellenia.geometry.Point;

/**
 * Represents a position in Universal Transverse Mercator (UTM) coordinate space.
 * Please Note:  This does not use a real Universal Transverse Mercator projection
 * This only represents a position in a UTM coordinate space for a single zone number.
 * 
 * 
 */
public class UTMPosition extends Position {

	/**  Zone descriptor, an alphabetical representation of the zone letter (for example "N") (non-null) */
	private String zoneDesignator;

	/** The zone number this UTM position is valid for  */
	private int zoneNumber;
	
	/** Indicates whether or not this location is in the northern hemisphere or not. Used with zoneDesignator, and zoneNumber to define a UTM position */
	private boolean inNorthernHemisphere;

	/** The easting value defining the horizontal position of this UTM position */
	private double easting;
	
	/** The northing value defining the vertical position of this UTM position */
	private double northing;
	
	/** The optional height value specifying the elevation of this UTM position */
	private double height;

	/** Constructor
	 * @param designator The zone designator (for example "N") for this UTM Position (non-null)
	 * @param zone The zone number for this UTM Position
	 * @param easting The easting value for this UTM Position  
	 * @param northing The northing value for this UTM Position
	 *  This value should be given in terms of how far north (positive number typically). If this value is negative,
	 *  it will be "absoluted" so this value will be positive.  The hemisphere is deduced from the designator;
	 *  if it cannot be deduced, use one of the alternate constructors. 
	 * @param height The height value for this UTM Position
	 */
	public UTMPosition(String designator, int zone, double easting, double northing, double height) {
		this.easting = easting;
		// Northing is stored as an absolute value; the hemisphere is kept separately in
		// inNorthernHemisphere.
		this.northing = (northing < 0) ? -northing : northing;
		this.height = height;		
		this.zoneDesignator = designator;
		this.zoneNumber = zone;
		// A null designator throws NullPointerException here. Only "North" and the letters N
		// through X, in any case, count as northern; every other value, including "South" and
		// "Invalid", counts as southern.
		inNorthernHemisphere = designatorImpliesNorthernHemisphere(designator);
	}

	/** Constructor
	 * @param zone The zone number for this UTM Position
	 * @param latitude The latitude of the UTM position, used for the hemisphere and the zone designator
	 * @param easting The easting value for this UTM Position  
	 * @param northing The northing value for this UTM Position
	 *  This value should be given in terms of how far north (positive number typically). If this value is negative,
	 *  it will be "absoluted" so this value will be positive.
	 * @param height The height value for this UTM Position
	 */
	public UTMPosition(int zone, double latitude, double easting, double northing, double height) {
		this.easting = easting;
		this.northing =  (northing < 0) ? -northing : northing;
		this.height = height;	
		// Latitude 0 counts as northern, matching the band "N" that getUTMDesignator returns for
		// 0.
		inNorthernHemisphere = (latitude >= 0);
		this.zoneNumber = zone;
		zoneDesignator = getUTMDesignator(latitude);
	}
	
	/** 
	 * Constructor
	 * 
	 * @param designator  The zone designator (for example "N") for this UTM Position (non-null)
	 * @param zone        The zone number for this UTM Position
	 * @param easting     The easting value for this UTM Position
	 * @param northing    The northing value for this UTM Position
	 *  This value should be given in terms of how far north (positive number typically). If this value is negative,
	 *  it will be "absoluted" so this value will be positive.
	 * @param height      The height value for this UTM Position
	 * @param inNorthernHemisphere If true, this is a northern hemisphere position.  If false, this is a southern hemisphere UTM position
	 */
	public UTMPosition(String designator, int zone, double easting, double northing, double height, boolean inNorthernHemisphere) {
		this.easting = easting;		
		this.northing = (northing < 0) ? -northing : northing;
		this.height = height;
		this.zoneDesignator = designator;
		this.zoneNumber = zone;	
		this.inNorthernHemisphere = inNorthernHemisphere;	
	}

	/** Gets zone designator
	 * @return zone designator (non-null)
	 */
	public String getZoneDesignator() {
		return zoneDesignator;
	}

	/** Gets zone number
	 * @return zone number
	 */
	public int getZoneNumber() {
		return zoneNumber;
	}	
	
	/**
	 * Zones are 6-degree longitude bands counted from -180; for example lon 24.9 gives (204.9 / 6)
	 * = 34.15, truncated to 34, plus 1 = 35.
	 */
	public static int zoneForLL(double lon, double lat) {
        int zone = (int) ((lon + 180.0) / 6.0) + 1;
        
        // Between 56 and 64 north, longitudes 3 to 12 east are all put in zone 32, overriding the
        // band computed above.
        if (lat >= 56.0 && lat < 64.0 && lon >= 3.0 && lon < 12.0) {
            zone = 32;
        }        
        // Special zones for Svalbard
        if (lat >= 72.0 && lat < 84.0) {
            if      (lon >= 0.0  && lon <  9.0) {
            	zone = 31;
            }
            else if (lon >= 9.0  && lon < 21.0) {
            	zone = 33;
            }
            else if (lon >= 21.0 && lon < 33.0) {
            	zone = 35;
            }
            else if (lon >= 33.0 && lon < 42.0) {
            	zone = 37;
            }
        }
        return zone;
    } 
	/**  Determines if a given designator is part of the set of designators that imply
     * the northern hemisphere 
     * 
     *  @param designator 
     *  @return TRUE if the designator is in the northern hemisphere
     */		
	private boolean designatorImpliesNorthernHemisphere(String designator) {

	    return (designator.equalsIgnoreCase("North") ||
	            designator.equalsIgnoreCase("X") ||
	            designator.equalsIgnoreCase("W") ||
	            designator.equalsIgnoreCase("V") ||
	            designator.equalsIgnoreCase("U") ||                
	            designator.equalsIgnoreCase("T") ||
	            designator.equalsIgnoreCase("S") ||
	            designator.equalsIgnoreCase("R") ||
	            designator.equalsIgnoreCase("Q") ||
	            designator.equalsIgnoreCase("P") ||
	            designator.equalsIgnoreCase("N"));        
	}	

	/** Gets the UTM designator for the given position / Latitude.
	 * 	The value for latitude is expected to be a real value between -80.0 and 84.0.
	 *  If it is outside this range, the Invalid designator is returned.
	 * @param lat the latitude to get the designator for
	 * @return the designator for the UTM area this latitude falls in.
	 */
	public static String getUTMDesignator(double lat) {		 	    
	    
		// Latitude bands are 8 degrees wide, except X, which covers 72 to 84; exactly 84 still
		// gives X. Comparisons with NaN are all false, so NaN falls through to "Invalid".
		if (lat > 84) {
			 return("Invalid");
        }        
		if (lat >= 72) {
			return("X"); //last of Northern Latitudes
		}
		if (lat >= 64) {
			return("W");
		}
	    if (lat >= 56) {
	    	return("V");
	    }
	    if (lat >= 48) {
	    	return("U");
	    }                
	    if (lat >= 40) {
	    	return("T");
	    }
	    if (lat >= 32) {
	    	return("S");
	    }
        if (lat >= 24) {
        	return("R");
	    }
        if (lat >= 16) {
        	return("Q");
        }
	    if (lat >= 8) {
	    	return("P");
	    }
	    if (lat >=0) {
	    	return("N");
	    }                
	    if (lat >= -8) {
	    	return("M");
	    }
	    if (lat >= -16) {
	    	return("L");
	    }
		if (lat >= -24) {
			return("K");
	    }
	    if (lat >= -32) {
	    	return("J");
	    }
	    if (lat >= -40) {
	    	return("H");
	    }                
	    if (lat >= -48){
	    	return("G");
	    }
        if (lat >= -56) {
        	return("F");
	    }
        if (lat >= -64) {
        	return("E");
	    }
        if (lat >= -72)  {
      		return("D");
        }
	    if (lat >= -80)  {
	    	return("C");
	    }	    
       
        // Reached for latitudes below -80.
        return 	 ("Invalid");        
    }
	
	/** Indicates if this UTM position is in the northern hemisphere or not 
	 * @return TRUE if this position is in the northern hemisphere FALSE if its in the southern hemisphere */
	public boolean inNorthernHemisphere()
	{
		return inNorthernHemisphere;
	}

	/** Gets easting
	 * @return easting value for this UTM Position
	 */
	public double getEasting() {
		return easting;
	}

	/** Gets northing
	 * @return northing value for this UTM Position
	 */
	public double getNorthing() {
		return northing;
	}

	/** Gets height
	 * @return height value for this UTM Position
	 */
	public double getHeight() {
		return height;
	}
	
	/** Gets coordinates as easting, northing and height
	 * @return this point represented by easting, northing and height
	 */
	private Point getCoordinates() {
		return new Point(easting, northing, height);
	}

	/** {@inheritDoc}  
	 * The position is transformed with the default datum to latitude/longitude
	 * and then to a local cartesian coordinate.
	 */
	@Override
	public LocalPosition getCartesianCoordinates() {				
		// The default datum is always used here, whatever datum the easting and northing came
		// from.
		Datum datum = Datum.getDefaultDatum();
		LLPosition llPos = datum.transformUTMtoLL(this);
		Point pos = datum.transformLLtoCartesian(llPos);
		return new LocalPosition(pos.getX(), pos.getY(), pos.getZ());
	}
 	
	/** {@inheritDoc}   */
	@Override
	public double distanceTo(Position pos) {		 
		// The direct calculation needs the same zone number and hemisphere; the designator letters
		// are not compared. Other positions go through the Cartesian conversion in Position.
		if (pos instanceof UTMPosition) {
			UTMPosition utmPos = (UTMPosition) pos;
			// do direct Cartesian comparison only for positions in same zone
			if (utmPos.getZoneNumber() == getZoneNumber() &&
				utmPos.inNorthernHemisphere() == inNorthernHemisphere()) {
			    // The distance is plain Euclidean over easting, northing and height.
			    return getCoordinates().distance(utmPos.getCoordinates());
			}
		}		
		return super.distanceTo(pos);
	}
	
	@Override
	public String toString() {
		return zoneDesignator + " " + zoneNumber + " " + getEasting() + " " + getNorthing() + " Height: " + getHeight();		
	}
}
