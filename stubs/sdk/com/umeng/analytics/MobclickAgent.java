/*
 * Stand-in for the analytics SDK's session calls (com.umeng.analytics.MobclickAgent): the
 * analytics service is not rebuilt, so pause and resume report nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/** Called when an activity pauses. */
	public static void onPause(Context context) {
	}

	/** Called when an activity resumes. */
	public static void onResume(Context context) {
	}
}
