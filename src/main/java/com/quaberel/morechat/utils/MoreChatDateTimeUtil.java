/*
 * Formats and converts the chat's date and time texts. It gives the current device date and time,
 * turns 24-hour times into 12-hour display, shifts UTC server times to device-local times, counts
 * seconds since a UTC date-time, and compares a date plus time with now. Bare times go through
 * parseTime, which places them on today's date in the given zone, so a zone shift uses today's
 * offset. The formatting methods hand any text they cannot read back unchanged.
 */
package com.quaberel.morechat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts. The device writes dates as "dd-MM-yyyy" and times as "HH:mm"; the server
 * sends UTC "yyyy-MM-dd HH:mm:ss".
 */
public class MoreChatDateTimeUtil {

	/** The current device date, "dd-MM-yyyy". */
	public static String morechatDateFormat() {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
	}

	/** The current device time, "HH:mm". */
	public static String morechatTimeFormat() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	/** "HH:mm" or "HH:mm:ss" (surrounding spaces allowed) as "h:mm AM/PM". */
	public static String TweentyFourTo12(String time) {
		// Read as a device-local time, so no zone shift happens; for example "14:30" becomes "2:30
		// PM".
		Date date = parseTime(time, TimeZone.getDefault());
		if (date == null)
			return time;
		return new SimpleDateFormat("h:mm a", Locale.US).format(date);
	}

	/** A UTC seen time ("HH:mm:ss") as local "h:mm AM/PM". */
	public static String LastSeenTweentyFourTo12(String utcTime) {
		// The UTC text is first shifted to local "HH:mm", which TweentyFourTo12 then reads with
		// its second pattern; an unreadable text passes through both steps unchanged.
		return TweentyFourTo12(convertUtcToLocalTime(utcTime));
	}

	/** A UTC time of today ("HH:mm:ss" or "HH:mm") as local "HH:mm". */
	public static String convertUtcToLocalTime(String utcTime) {
		Date date = parseTime(utcTime, TimeZone.getTimeZone("UTC"));
		if (date == null)
			return utcTime;
		// Example: "18:00:00" read as UTC in a zone at UTC+5:30 prints "23:30".
		return new SimpleDateFormat("HH:mm", Locale.US).format(date);
	}

	/** A UTC time of today as local "h:mm AM/PM". */
	public static String convertUtcToLocalTime12Hrs(String utcTime) {
		Date date = parseTime(utcTime, TimeZone.getTimeZone("UTC"));
		if (date == null)
			return utcTime;
		return new SimpleDateFormat("h:mm a", Locale.US).format(date);
	}

	/**
	 * Seconds passed since the UTC date and time "yyyy-MM-dd HH:mm:ss" (a last-seen time), or
	 * Long.MAX_VALUE when it cannot be read.
	 */
	public static long convertUtcToLocalDate(String utcDateTime) {
		Date date = MoreChatCommonUtil.parseDate(utcDateTime, TimeZone.getTimeZone("UTC"));
		if (date == null)
			return Long.MAX_VALUE;
		// Milliseconds are divided down to whole seconds, and a time in the future gives 0 rather
		// than a negative count.
		return Math.max(0, (System.currentTimeMillis() - date.getTime()) / 1000);
	}

	/**
	 * True when the chosen date (with its "HH:mm" time, if any) is not before the current date
	 * and time.
	 */
	public static boolean compareTwoDates(Date currentDate, Date chosenDate, String chosenTime,
			String currentTime) {
		if (currentDate == null || chosenDate == null)
			return false;
		// The dates alone decide unless they are equal; only then do the times matter, and a
		// missing time counts as not before.
		if (chosenDate.after(currentDate))
			return true;
		if (chosenDate.before(currentDate))
			return false;
		if (chosenTime == null || currentTime == null)
			return true;
		Date chosen = parseTime(chosenTime, TimeZone.getDefault());
		Date current = parseTime(currentTime, TimeZone.getDefault());
		// Both times sit on today's date in the device zone, so they compare by time of day alone;
		// if either time cannot be read, the chosen one passes.
		return chosen == null || current == null || !chosen.before(current);
	}

	/** Where the date part of a "date time" text ends (the first space), or its length. */
	public static int positionSeparatorForDateTime(String dateTime) {
		int index = dateTime.indexOf(" ");
		return index < 0 ? dateTime.length() : index;
	}

	/** The time of day on today's date in the zone, so that zone shifts use today's offset. */
	private static Date parseTime(String time, TimeZone zone) {
		if (time == null)
			return null;
		String text = time.trim();
		// Seconds are tried first because "HH:mm" would also accept "14:30:15" and drop the
		// seconds; "14:30" fails the first pattern and then matches the second.
		String[] patterns = { "HH:mm:ss", "HH:mm" };
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd " + pattern, Locale.US);
			format.setTimeZone(zone);
			format.setLenient(false);
			Calendar today = Calendar.getInstance(zone);
			// Prefixing today's date in the zone makes the parsed instant carry that day's offset,
			// and non-lenient parsing rejects out-of-range fields such as minute 75.
			String day = String.format(Locale.US, "%04d-%02d-%02d ", today.get(Calendar.YEAR),
					today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
			try {
				return format.parse(day + text);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}
}
