/*
 * Stand-in for the QQ SDK's request listener (com.tencent.tauth.c). Sign-in services are not
 * rebuilt: see d.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface c {
	void onComplete(JSONObject response);

	void onError(e error);

	void onCancel();
}
