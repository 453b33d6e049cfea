/*
 * Turns millisecond spans, distances and dates into display strings, with unit labels taken from
 * string resources. formatHMSM splits a span into units and shows only its two largest levels,
 * formatDistance picks metres or kilometres by size, and getSimpleDateFormatString applies a
 * caller-given date pattern.
 */
package api.tools;

import android.content.Context;

import com.welbedor.visitlist.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  Formatting of durations, distances and dates into human-readable strings
 */
public class ToolsFormat {

	/**
	 * Unit lengths in milliseconds, for example ONE_DAY is 86400000.
	 */
	public static final long ONE_SECOND = 1000;
	public static final long ONE_MINUTE = ONE_SECOND * 60;
	public static final long ONE_HOUR = ONE_MINUTE * 60;
	public static final long ONE_DAY = ONE_HOUR * 24;
	
	/**
	 * Conversion factors between neighbouring units, used by formatHMSM.
	 */
	public static final long MILLISECONDS_IN_A_SECOND = 1000L;
	 
    public static final long SECONDS_IN_A_MINUTE = 60L;
 
    public static final long MINUTES_IN_AN_HOUR = 60L;
 
    public static final long HOURS_IN_A_DAY = 24L;
 
    public static final long DAYS_IN_A_YEAR = 365L;
    
    public static final long ONE_MILLISECOND = 1L;
	
    /**
     * Returns an empty string for null.
     */
    public static String formatHMSM(final Number timespan, final Context context) {
		String res = "";
		if (timespan != null) {
	        long longVal = timespan.longValue();
	        // Each step takes the remainder for one unit and divides the rest down to the next;
	        // years count as 365 days.
	        int milliseconds = (int) ((longVal / ONE_MILLISECOND) % MILLISECONDS_IN_A_SECOND);
	        longVal /= MILLISECONDS_IN_A_SECOND;
	        int seconds = (int) (longVal % SECONDS_IN_A_MINUTE);
	        longVal /= SECONDS_IN_A_MINUTE;
	        int minutes = (int) (longVal % MINUTES_IN_AN_HOUR);
	        longVal /= MINUTES_IN_AN_HOUR;
	        int hours = (int) (longVal % HOURS_IN_A_DAY);
	        longVal /= HOURS_IN_A_DAY;
	        int days = (int) (longVal % DAYS_IN_A_YEAR);
	        longVal /= DAYS_IN_A_YEAR;
	        int years = (int) longVal;	 
	        // Spans under a minute show as "0" minutes; for example 90061000 ms splits into 1 day,
	        // 1 hour and 1 minute and prints the day and hour.
	        if (hours == 0 && days == 0 && years == 0) {
	        	res = String.format("%d " + context.getString(R.string.m), minutes);
	        } else if (days == 0 && years == 0) {
	        	res = String.format("%d " + context.getString(R.string.h) + " %d " + context.getString(R.string.m), hours, minutes);
	        } else if (years == 0){
	        	res = String.format("%d " + context.getString(R.string.d) + " %d " + context.getString(R.string.h), days, hours);
	        } else {
	        	res = String.format("%d " + context.getString(R.string.y) + " %d " + context.getString(R.string.d), years, days);
	        }
		}
        return res;
    }
	
	/**
	 * Treats the value as metres; null gives only the "Distance: " label.
	 */
	public static String formatDistance(final Number distance, final Context context) {
		final StringBuilder strDistance = new StringBuilder(context.getString(R.string.Distance) + ": ");
		if (distance != null) {
			double distanceTmp = distance.doubleValue();
			// Above 100000 rounds to whole kilometres, so 123456 shows as 123 km.
			if (distanceTmp > 100000) {
				strDistance.append(new BigDecimal(distanceTmp / 1000).setScale(0, RoundingMode.HALF_UP).intValue());
				strDistance.append(" " + context.getString(R.string.km));
			} else if (distanceTmp > 1000) {
				strDistance.append(new BigDecimal(distanceTmp / 1000).setScale(1, RoundingMode.HALF_UP).doubleValue());
				strDistance.append(" " + context.getString(R.string.km));
			} else {			
				// At 1000 or less the raw double is printed, so 500 shows as "500.0".
				strDistance.append(distanceTmp);
				strDistance.append(" " + context.getString(R.string.m));
			}
		}
		return strDistance.toString();
	}
	
	/**
	 * @param date date for encode
	 * @param format SimpleDateFormat format example dd-MM-yy
	 * @return string by dateString and SimpleDateFormat
	 */
	public static <T extends Date> String getSimpleDateFormatString(T date, String format) {
		// A new formatter is built on each call, using the default locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(date.getTime());
	}
}
