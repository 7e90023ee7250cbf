/*
 * Formats amounts with US digit grouping, and durations as short countdown text.
 */
package com.belratix.base.util;

import java.util.Locale;

public class StringUtil {
	// 1234567 -> "1,234,567"
	public static String stringWithAmount(int amount) {
		return String.format(Locale.US, "%,d", amount);
	}

	// The two largest units: "45s", "3m 20s", "1h 05m", "2d 3h"
	public static String shortTimeRemainingString(int seconds) {
		// Negative input shows as 0s; e.g. 3725 seconds gives 1h 02m, and 90000 gives 1d 1h.
		int s = Math.max(0, seconds);
		if (s < 60) {
			return s + "s";
		} else if (s < 3600) {
			return String.format(Locale.US, "%dm %02ds", s / 60, s % 60);
		} else if (s < 86400) {
			return String.format(Locale.US, "%dh %02dm", s / 3600, s % 3600 / 60);
		}
		return (s / 86400) + "d " + (s % 86400 / 3600) + "h";
	}
}
