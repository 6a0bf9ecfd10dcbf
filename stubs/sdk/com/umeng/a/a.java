/*
 * Stand-in for the analytics SDK's session calls (com.umeng.a.a): the analytics service is not
 * rebuilt, so pause and resume report nothing.
 */
package com.umeng.a;

import android.content.Context;

public class a {
	/** Called when an activity pauses. */
	public static void a(Context context) {
	}

	/** Called when an activity resumes. */
	public static void b(Context context) {
	}
}
