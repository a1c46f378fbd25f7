package com.sellenia.data;

/** Any class may implement this interface to make the calibration data
 *  access possible.
 *
 */
public interface CalibratedPoint
{
	/**
	 * Returns the calibration data belonging to this point.
	 */
	public CalibrationData getData();
}
