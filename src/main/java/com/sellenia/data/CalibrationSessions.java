/*
 * Contract for a holder that adds, removes and lists calibration sessions.
 */
package com.sellenia.data;

import java.util.List;

public interface CalibrationSessions
{
	void addCalibrationSession(CalibrationSession session);

	void removeCalibrationSession(CalibrationSession session);

	List getCalibrationSessions();
}
