/*
 * Shows a settings row for linking a share account. The row's widget shows the saved username when
 * a subclass reports a bound session, or a fixed placeholder text otherwise. A click either starts
 * binding or offers an unbind choice. While attached, the row listens to the share-token
 * preferences and redraws when its own username entry changes; it stops listening on removal.
 * Subclasses supply the session check and the bind and unbind actions through three hooks.
 */
package com.bradetra.player.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bradetra.player.R;
import com.bradetra.player.share.ShareTokenStore;

public class BaseAccountPreference extends Preference {

	/**
	 * Redraws only when the changed key is this row's username key; other entries in the same
	 * store are ignored.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (key.equals(usernameKey))
				notifyChanged();
		}
	};
	/**
	 * Set in the constructor to the preference key plus "_username"; for example, key "qq" watches
	 * "qq_username".
	 */
	private String usernameKey;

	public BaseAccountPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_widget_account_preference);
		usernameKey = getKey() + "_username";
	}

	/**
	 * Subclass hook that does nothing here; onClick calls it when isBound returns false.
	 */
	protected void onBindRequested() {
	}

	protected void onUnbindRequested() {
	}

	/**
	 * Without an override the row always counts as unbound, so every click goes to
	 * onBindRequested.
	 */
	protected boolean isBound() {
		return false;
	}

	@Override
	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
		// Paired with the unregister call in onPrepareForRemoval.
		ShareTokenStore.getPreferences(getContext()).registerOnSharedPreferenceChangeListener(prefChangeListener);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TextView widget = (TextView) view.findViewById(R.id.preference_widget);
		// If the layout has no such view, nothing is set.
		if (widget != null) {
			if (isBound())
				widget.setText(getBoundUsername());
			else
				widget.setText("未绑定");
		}
	}

	private String getBoundUsername() {
		// Returns an empty string when no username has been saved under the key.
		return ShareTokenStore.getPreferences(getContext()).getString(usernameKey, "");
	}

	@Override
	protected void onClick() {
		if (isBound()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// Item 0 of the unbind array calls onUnbindRequested; any other item only dismisses
			// the dialog.
			builder.setItems(R.array.share_unbind, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0)
						BaseAccountPreference.this.onUnbindRequested();
					else
						dialog.dismiss();
				}
			});
			builder.create().show();
		} else
			BaseAccountPreference.this.onBindRequested();
	}

	@Override
	protected void onPrepareForRemoval() {
		super.onPrepareForRemoval();
		ShareTokenStore.getPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(prefChangeListener);
	}
}
