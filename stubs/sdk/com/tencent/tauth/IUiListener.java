/*
 * Stand-in for the QQ SDK's request listener (com.tencent.tauth.IUiListener). Sign-in services
 * are not rebuilt: see Tencent.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
