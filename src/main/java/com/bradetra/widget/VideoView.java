/*
 * Plays a URI through one player at a time on a surface view. setVideoURI releases any earlier
 * player, creates a new one, hooks its callbacks and starts preparing; the surface callback
 * attaches or detaches the display as the surface comes and goes, so either may happen first. The
 * prepared flag gates each call into the player, while startWhenPrepared and seekWhenPrepared hold
 * early requests until onPrepared replays them.
 */
package com.bradetra.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bradetra.media.MediaPlayer;
import com.bradetra.util.Logger;

import java.io.IOException;

/**
 * Plays a URI through {@link MediaPlayer}. The player opens as soon as the URI is set and gets the
 * surface whenever one exists. Start and seek calls made before it is prepared are applied once it
 * is.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	private static final Logger LOG = Logger.getLogger(VideoView.class);

	private MediaPlayer player;
	private boolean prepared;
	private boolean startWhenPrepared;
	private int seekWhenPrepared;
	private int bufferPercentage;
	/**
	 * Held so a player created after the surface exists gets it at once.
	 */
	private SurfaceHolder surface;
	private MediaController controller;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnCompletionListener completionListener;

	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surface = holder;
			if (player != null) {
				player.setDisplay(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			surface = null;
			if (player != null) {
				player.setDisplay(null);
			}
		}
	};

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(surfaceCallback);
	}

	public void setVideoURI(Uri uri) {
		// Releasing first clears prepared, so calls from here on wait for the new player.
		stopPlayback();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// prepared is set before the listener runs, so a listener calling start or seekTo
				// reaches the player directly; the pending seek and start come after it.
				prepared = true;
				if (controller != null) {
					controller.setEnabled(true);
				}
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
				// A pending seek of 0 is skipped, as a fresh player is already at 0.
				if (seekWhenPrepared > 0) {
					mp.seekTo(seekWhenPrepared);
				}
				if (startWhenPrepared) {
					start();
				}
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// With no listener set, the info is reported as not handled.
				return infoListener != null && infoListener.onInfo(mp, what, extra);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (completionListener != null) {
					completionListener.onCompletion(mp);
				}
			}
		});
		player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				bufferPercentage = percent;
			}
		});
		try {
			player.setDataSource(getContext(), uri);
			if (surface != null) {
				player.setDisplay(surface);
			}
			player.prepareAsync();
		} catch (IOException e) {
			LOG.error("open failed. uri={} err={}", uri, e.toString());
		}
	}

	public void setMediaController(MediaController controller) {
		this.controller = controller;
		controller.setMediaPlayer(this);
		controller.setAnchorView(this);
		// A controller attached before preparing stays disabled until onPrepared enables it.
		controller.setEnabled(prepared);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (controller != null && prepared && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (controller.isShowing()) {
				controller.hide();
			} else {
				controller.showDefault();
			}
		}
		// Each touch is consumed, even when no controller exists or the player is not ready.
		return true;
	}

	@Override
	public void start() {
		// Set even when prepared and not cleared by setVideoURI, so a new source also starts once
		// it is prepared.
		startWhenPrepared = true;
		if (prepared) {
			player.start();
		}
	}

	@Override
	public void pause() {
		// Clearing it cancels a start asked for before preparing.
		startWhenPrepared = false;
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	public void seekTo(int position) {
		if (prepared) {
			player.seekTo(position);
		} else {
			// Kept for onPrepared; only the latest request before preparing survives.
			seekWhenPrepared = position;
		}
	}

	/**
	 * 0 until prepared.
	 */
	@Override
	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	public void stopPlayback() {
		if (player != null) {
			// The reference is dropped after release; the other methods check prepared or null
			// before touching it.
			player.release();
			player = null;
			prepared = false;
		}
	}
}
