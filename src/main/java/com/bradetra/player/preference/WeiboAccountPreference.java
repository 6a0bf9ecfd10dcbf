/*
 * Connects the account row to a Weibo session: binding opens WeiboActivity, unbinding clears the
 * stored Weibo token, and the bound check asks ShareTokenStore for a session.
 */
package com.bradetra.player.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bradetra.player.share.ShareTokenStore;
import com.bradetra.player.share.WeiboActivity;

public class WeiboAccountPreference extends BaseAccountPreference {

	public WeiboAccountPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindRequested() {
		// No movieId extra is passed, so WeiboActivity only authorizes and then finishes.
		Intent intent = new Intent(getContext(), WeiboActivity.class);
		getContext().startActivity(intent);
	}

	@Override
	protected void onUnbindRequested() {
		ShareTokenStore.clearWeiboSession(getContext());
	}

	@Override
	protected boolean isBound() {
		return ShareTokenStore.hasWeiboSession(getContext());
	}
}
