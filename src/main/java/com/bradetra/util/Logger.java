package com.bradetra.util;

import android.util.Log;

/**
 * Writes to android.util.Log under the class's simple name. Messages are formats whose "{}"
 * placeholders take the arguments in order.
 */
public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	/**
	 * Example: format("load {}. size={}", "a", 3) gives "load a. size=3". Placeholders without an
	 * argument stay as they are.
	 */
	static String format(String format, Object... args) {
		StringBuilder sb = new StringBuilder();
		int start = 0;
		for (Object arg : args) {
			int at = format.indexOf("{}", start);
			if (at < 0) {
				break;
			}
			sb.append(format, start, at).append(arg);
			start = at + 2;
		}
		return sb.append(format.substring(start)).toString();
	}

	public void trace(String format, Object... args) {
		Log.v(tag, format(format, args));
	}

	public void debug(String format, Object... args) {
		Log.d(tag, format(format, args));
	}

	public void info(String format, Object... args) {
		Log.i(tag, format(format, args));
	}

	public void warn(String format, Object... args) {
		Log.w(tag, format(format, args));
	}

	public void error(String format, Object... args) {
		Log.e(tag, format(format, args));
	}
}
