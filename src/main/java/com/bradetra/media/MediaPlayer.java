/*
 * Extends the platform player with three listener setters that take listeners typed on this class.
 * Each setter registers a platform listener with super that forwards the callback and passes this
 * instance in place of the platform's player argument, so callers get this type back.
 */
package com.bradetra.media;

/**
 * android.media.MediaPlayer whose listeners are handed this type.
 */
public class MediaPlayer extends android.media.MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer player);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer player, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer player);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                // MediaPlayer.this is passed because mp is typed as the platform class.
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                // The wrapped listener's return goes back to the platform, which treats true as
                // handled.
                return listener.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(MediaPlayer.this);
            }
        });
    }
}
