package com.cytaren.android.util;

public class TimeUtil {

	
	// Time constants.
	public static final long ONE_SECOND = 1000L;
	public static final long SECONDS = 60L;
	public static final long ONE_MINUTE = ONE_SECOND * 60L;
	public static final long MINUTES = 60L;
	public static final long ONE_HOUR = ONE_MINUTE * 60L;
	public static final long HOURS = 24L;
	public static final long ONE_DAY = ONE_HOUR * 24L;


	/**
	 * construct a string describing the elapsed time between
	 * the passed in time stamp and a reference time
	 * @param updateTime the time stamp, in milliseconds
	 * @param now the reference time, in milliseconds
	 * @return a formatted String, eg "1h", "4m"
	 */
	public static String getRelativeTimeString(long updateTime, long now) {
		StringBuffer result = new StringBuffer();
		
		long diff = now - updateTime;
		String s;
		// Any difference under one second gives "Now", including a negative one when updateTime is
		// after now.
		if ( diff >= ONE_SECOND ) {
			// Only the largest whole unit is shown, truncated: 90 minutes gives "1h", 47 hours
			// gives "1d".
			long d = diff / ONE_DAY;
			if ( d >= 1 ) {
				s = d + "d";
			} else {
				d = diff / ONE_HOUR;
				if ( d >= 1 ) {
					s = d + "h";
				} else {
					d = diff / ONE_MINUTE;
					if ( d > 0 ) {
						s = d + "m";
					} else {
						d = diff / ONE_SECOND;
						s = d + "s";
					}
				}
			}
		} else {
			s = "Now";
		}
		
		
		result.append(s);
		
		
		return result.toString();
	}	
}
