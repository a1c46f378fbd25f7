package com.sellenia.data;

/** CalibrationSession represents a logical part of calibration data.
 * 
 */
public interface CalibrationSession
{

	/** @return the measurement information about this session.
	 */
	public MeasurementInfo getMeasurementInfo();

	/**
	 * Replaces the information returned by getMeasurementInfo.
	 */
	public void setMeasurementInfo(MeasurementInfo info);

	/** Remove the specified set of calibration data from this session.
	 */
	public void removeCalibrationData(CalibrationData calData);
}
