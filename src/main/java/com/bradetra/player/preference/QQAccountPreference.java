/*
 * Connects the account row to a QQ session: binding opens QQActivity, unbinding clears the stored
 * QQ session, and the bound check asks ShareTokenStore whether one exists.
 */
package com.bradetra.player.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bradetra.player.share.QQActivity;
import com.bradetra.player.share.ShareTokenStore;

public class QQAccountPreference extends BaseAccountPreference {

    public QQAccountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindRequested() {
        // No movieId extra is passed, so QQActivity only logs in and then finishes without
        // sharing.
        Intent intent = new Intent(getContext(), QQActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    protected void onUnbindRequested() {
        ShareTokenStore.clearQqSession(getContext());
    }

    @Override
    protected boolean isBound() {
        return ShareTokenStore.hasQqSession(getContext());
    }
}
