/*
 * A playback control panel that sits in its own window just below an anchor view and drives a
 * MediaPlayerControl. The constructor builds the window layout params and a bare policy window
 * whose content is this FrameLayout. setAnchorView inflates the control layout and binds its
 * buttons, and setMediaPlayer supplies the player. show adds the window's decor view to the
 * WindowManager and posts messages to MessageHandler, which refreshes progress once a second while
 * playing and hides the panel after the timeout. Once the views exist, the player must be set
 * before show or any key or button event, because those paths call it without a null check.
 */
package com.bradetra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradetra.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

/**
 * A view containing controls for a MediaPlayer. Typically contains the buttons
 * like "Play/Pause", "Rewind", "Fast Forward" and a progress slider. It takes
 * care of synchronizing the controls with the state of the MediaPlayer.
 * 
 * <pre>
 * MediaController controller = new MediaController(context);
 * controller.setMediaPlayer(player);
 * controller.setAnchorView(videoView);
 * </pre>
 */
public class MediaController extends FrameLayout {

	/**
	 * MediaPlayer控制接口。
	 */
	public interface MediaPlayerControl {

		/**
		 * 开始播放
		 */
		void start();

		/**
		 * 暂停播放
		 */
		void pause();

		/**
		 * 获取持续时间
		 */
		int getDuration();

		/**
		 * 获取当前位置
		 */
		int getCurrentPosition();

		/**
		 * 设置指定位置
		 */
		void seekTo(int i);

		/**
		 * 判断是否处于播放状态
		 */
		boolean isPlaying();

		/**
		 * 缓冲百分比
		 */
		int getBufferPercentage();

		/**
		 * 是否可暂停
		 */
		boolean canPause();

		/**
		 * 是否 can seek backward
		 */
		boolean canSeekBackward();

		/**
		 * 是否 can seek forward
		 */
		boolean canSeekForward();

	}

	private MediaPlayerControl player;

	private Context context;

	private ProgressBar progressBar;

	private TextView endTimeLabel;

	private TextView currentTimeLabel;

	/**
	 * True from the addView in show until the removeView in hide; it stops the decor view from
	 * being added twice.
	 */
	private boolean shown;

	private WindowManager.LayoutParams layoutParams;

	private WindowManager windowManager;

	private View controllerView;

	private Window window;

	private View decorView;

	private Handler handler;

	/**
	 * True while the user drags the seek bar, so updateProgress leaves the bar and labels alone
	 * during the drag.
	 */
	private boolean dragging;

	/**
	 * Backing buffer for formatter; formatTime empties it before each use so results don't
	 * accumulate.
	 */
	StringBuilder formatBuilder;

	Formatter formatter;

	private ImageButton pauseButton, nextButton, prevButton, forwardButton,
			rewindButton;

	private OnClickListener nextListener, prevListener;

	/**
	 * showSkipButtons decides whether the fast-forward and rewind buttons are visible when
	 * bindViews runs.
	 */
	private boolean showSkipButtons, nextPrevHidden, skipButtonsHidden;

	private View anchorView;

	/**
	 * create MediaController by executing constructor like
	 * {@link #MediaController(Context, boolean)}
	 */
	public MediaController(Context context) {
		this(context, true);
	}

	/**
	 * 构造方法，初始化基本信息
	 * 
	 * @param context
	 * @param showSkipButtons
	 */
	public MediaController(Context context, boolean showSkipButtons) {
		super(context);
		// MessageHandler keeps only a weak reference, so delayed hide and progress messages don't
		// keep the controller alive.
		this.handler = new MessageHandler(this);
		this.context = context;
		this.showSkipButtons = showSkipButtons;
		initLayoutParams();
		initWindow();
	}

	/**
	 * 绑定视图
	 * 
	 * @param controller
	 */
	private void bindViews(View controller) {
		// Every lookup is null-checked, so the layout may leave out any of these ids.
		pauseButton = (ImageButton) controller.findViewById(R.id.pause);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(pauseListener);
		}

		forwardButton = (ImageButton) controller.findViewById(R.id.ffwd);
		if (forwardButton != null) {
			forwardButton.setOnClickListener(forwardListener);
			if (!skipButtonsHidden)
				forwardButton.setVisibility(showSkipButtons ? View.VISIBLE
						: View.GONE);
		}

		rewindButton = (ImageButton) controller.findViewById(R.id.rew);
		if (rewindButton != null) {
			rewindButton.setOnClickListener(rewindListener);

			if (!skipButtonsHidden)
				rewindButton.setVisibility(showSkipButtons ? View.VISIBLE
						: View.GONE);
		}

		nextButton = (ImageButton) controller.findViewById(R.id.next);
		// Next and previous stay hidden unless skipButtonsHidden or nextPrevHidden is true.
		if (nextButton != null && !skipButtonsHidden && !nextPrevHidden) {
			nextButton.setVisibility(View.GONE);
		}

		prevButton = (ImageButton) controller.findViewById(R.id.prev);
		if (prevButton != null && !skipButtonsHidden && !nextPrevHidden) {
			prevButton.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) controller
				.findViewById(R.id.mediacontroller_progress);
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progressBar;
				seeker.setOnSeekBarChangeListener(seekListener);
			}
			// Progress is kept in tenths of a percent; updateProgress and the seek listener both
			// scale to this 0–1000 range.
			progressBar.setMax(1000);
		}

		endTimeLabel = (TextView) controller.findViewById(R.id.time);
		currentTimeLabel = (TextView) controller.findViewById(R.id.time_current);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());

		updateNavButtons();
	}

	/**
	 * 格式化时间
	 * 
	 * @param timeMs
	 * @return
	 */
	private String formatTime(int timeMs) {
		// Example: 3725000 ms is 3725 s, which formats as 1:02:05; 65000 ms has no hours and
		// formats as 01:05.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		formatBuilder.setLength(0);
		if (hours > 0) {
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return formatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * 初始化窗体
	 */
	private void initWindow() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// This window belongs to no activity, so it only appears when show adds its decor view to
		// the WindowManager itself.
		window = newPolicyWindow();
		window.setWindowManager(windowManager, null, null);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		decorView = window.getDecorView();
		// A touch that lands on the panel's window hides it (see touchListener).
		decorView.setOnTouchListener(touchListener);
		// Makes this FrameLayout the window content, so the controller view added in setAnchorView
		// appears inside it.
		window.setContentView(this);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		// Volume keys pressed while the panel has focus adjust the music stream.
		window.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}

	/**
	 * 初始化布局
	 */
	@SuppressLint("InlinedApi")
	private void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		WindowManager.LayoutParams p = layoutParams;
		p.gravity = Gravity.TOP;
		p.height = LayoutParams.WRAP_CONTENT;
		p.x = 0;
		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		// FLAG_NOT_TOUCH_MODAL passes touches outside the panel's bounds to the windows behind it.
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
		p.token = null;
		p.windowAnimations = 0;
	}

	/**
	 * 更新窗体显示位置，使控制面板正确的显示在视频的下方
	 */
	private void updateWindowPosition() {
		// Changes only layoutParams: width matches the anchor and y is the anchor's bottom edge on
		// screen. An anchor at y=200 with height 400 puts the panel at y=600. show or onLayout
		// must pass the params to the WindowManager for the change to take effect.
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		WindowManager.LayoutParams params = layoutParams;
		params.width = anchorView.getWidth();
		params.y = location[1] + anchorView.getHeight();
	}

	/**
	 * 更新按钮状态
	 */
	private void updateButtonStates() {
		// Buttons are only ever disabled here, never re-enabled. If the player's class lacks these
		// methods at runtime, the error is swallowed and the buttons keep their current state.
		try {
			if (pauseButton != null && !player.canPause()) {
				pauseButton.setEnabled(false);
			}
			if (rewindButton != null && !player.canSeekBackward()) {
				rewindButton.setEnabled(false);
			}
			if (forwardButton != null && !player.canSeekForward()) {
				forwardButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
		}
	}

	/**
	 * 更新进度百分比(0-1000 priod)
	 */
	private int updateProgress() {
		// Returns position 0 with no player or during a drag, so MessageHandler then schedules its
		// next tick 1000 ms later.
		if (player == null || dragging) {
			return 0;
		}
		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		if (progressBar != null) {
			if (duration > 0) {
				// compute progress percentage
				long percentage = 1000L * position / duration;
				progressBar.setProgress((int) percentage);
			}
			int percent = player.getBufferPercentage();
			// Buffer percentage runs from 0 to 100 and is scaled by 10 to the bar's 0–1000 range.
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (endTimeLabel != null) {
			endTimeLabel.setText(formatTime(duration));
		}
		if (currentTimeLabel != null) {
			currentTimeLabel.setText(formatTime(position));
		}

		return position;
	}

	/**
	 * 更新暂停/播放按钮
	 */
	private void updatePlayPauseButton() {
		if (controllerView == null || pauseButton == null) {
			return;
		}
		if (player.isPlaying()) {
			pauseButton.setImageResource(android.R.drawable.ic_media_pause);
		} else {
			pauseButton.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	/**
	 * 暂停/播放事件
	 */
	private void togglePlayPause() {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		updatePlayPauseButton();
	}

	/**
	 * 更新操作行按钮事件
	 */
	private void updateNavButtons() {
		// Each button is enabled only when a listener is set, so a null listener leaves it visible
		// but disabled.
		if (nextButton != null) {
			nextButton.setOnClickListener(nextListener);
			nextButton.setEnabled(nextListener != null);
		}

		if (prevButton != null) {
			prevButton.setOnClickListener(prevListener);
			prevButton.setEnabled(prevListener != null);
		}
	}

	/**
	 * 新建窗体
	 * 
	 * @return
	 */
	private Window newPolicyWindow() {
		// A failure of both ways is thrown with its cause.
		Window popupWindow = null;
		try {
			// The static makeNewWindow is called with a null receiver. If the class or method
			// can't be reached, the PhoneWindow constructor is used instead.
			Class<?> policyClass = Class
					.forName("com.android.internal.policy.PolicyManager");
			Method method = policyClass.getDeclaredMethod("makeNewWindow",
					Context.class);
			popupWindow = (Window) method.invoke(null, context);
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			// PolicyManager is gone since SDK 23, or can't be reached; the SDK's own window class
			// takes its place.
			try {
				popupWindow = (Window) Class.forName("com.android.internal.policy.PhoneWindow")
						.getConstructor(Context.class).newInstance(context);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("No window for the media controller", ex);
			}
		}
		return popupWindow;
	}

	/**
	 * 创建显示视图
	 * 
	 * @return
	 */
	protected View createControllerView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; its layout params come from the addView in setAnchorView.
		controllerView = inflater.inflate(R.layout.media_controller, null);
		bindViews(controllerView);
		return controllerView;
	}

	/**
	 * 显示控制台(只显示一次)
	 * 
	 * @param timeout
	 */
	public void show(int timeout) {
		// The window is added only on the first show after an anchor is set. Later calls just
		// refresh the play icon, the progress loop and the hide timer.
		if (!shown && anchorView != null) {
			updateProgress();
			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			updateButtonStates();
			updateWindowPosition();
			windowManager.addView(decorView, layoutParams);
			shown = true;
		}
		updatePlayPauseButton();
		// Starts the progress refresh loop that MessageHandler keeps going.
		handler.sendEmptyMessage(SHOW_PROGRESS);

		Message msg = handler.obtainMessage(HIDE_CONTROLLER);
		// A timeout of 0 keeps the panel up but leaves any hide that was already scheduled in
		// place.
		if (timeout != 0) {
			handler.removeMessages(HIDE_CONTROLLER);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * 显示默认的控制台(超时时间为3秒)
	 */
	public void showDefault() {
		show(3000);
	}

	/**
	 * 是否显示控制台
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return shown;
	}

	/**
	 * 隐藏控制台
	 */
	public void hide() {
		if (anchorView == null || !shown) {
			return;
		}

		try {
			// Stops the refresh loop. removeView throws IllegalArgumentException if the decor view
			// is no longer attached.
			handler.removeMessages(SHOW_PROGRESS);
			windowManager.removeView(decorView);
		} catch (IllegalArgumentException ex) {
			Log.w("MediaController", "already removed");
		}
		shown = false;
	}

	/**
	 * 分发Click事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only the first ACTION_DOWN acts; repeats and key-ups are consumed without effect.
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE) {
			if (uniqueDown) {
				togglePlayPause();
				show(3000);
				if (pauseButton != null) {
					pauseButton.requestFocus();
				}
			}
			// Returns true even for ups and repeats, so these keys never reach other handlers.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			if (uniqueDown && !player.isPlaying()) {
				player.start();
				updatePlayPauseButton();
				show(3000);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			if (uniqueDown && player.isPlaying()) {
				player.pause();
				updatePlayPauseButton();
				show(3000);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
				|| keyCode == KeyEvent.KEYCODE_CAMERA) {
			// Volume and camera keys pass through without restarting the hide timer.
			return super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			if (uniqueDown) {
				hide();
			}
			return true;
		}

		// Any other key keeps the panel up for 3 more seconds and is then dispatched normally.
		show(3000);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 绑定控制视图
	 */
	public void onFinishInflate() {
		// controllerView exists only after setAnchorView, so this usually does nothing.
		if (controllerView != null) {
			bindViews(controllerView);
		}
	}

	/**
	 * 更新布局
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Repositions after a layout change, and pushes the new params only while the window is
		// attached.
		if (changed) {
			updateWindowPosition();
			if (shown) {
				windowManager.updateViewLayout(decorView, layoutParams);
			}
		}
	}

	/**
	 * onTouch
	 */
	private View.OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the touch is still delivered after the panel is hidden.
			if (event.getAction() == MotionEvent.ACTION_DOWN && shown) {
				hide();
			}
			return false;
		}
	};

	/**
	 * 暂停监听器
	 */
	private OnClickListener pauseListener = new OnClickListener() {
		public void onClick(View v) {
			togglePlayPause();
			show(3000);
		}
	};

	/**
	 * 进度事件监听器
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			// A one-hour timeout keeps the panel up for the whole drag, and the refresh loop is
			// stopped so it won't move the thumb.
			show(3600000);

			dragging = true;

			handler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			// Skips changes made by setProgress in updateProgress, so only user drags update the
			// time label.
			if (!fromuser) {
				return;
			}

			// Maps the 0–1000 position to milliseconds: progress 500 of a 200000 ms duration gives
			// 100000.
			long newposition = (long) player.getDuration() * progress
					/ 1000L;

			if (currentTimeLabel != null) {
				currentTimeLabel.setText(formatTime((int) newposition));
			}
		}

		public void onStopTrackingTouch(SeekBar bar) {
			long newposition = (long) player.getDuration()
					* bar.getProgress() / 1000L;
			// Seeks only once, on release, not on every change during the drag.
			player.seekTo((int) newposition);
			if (currentTimeLabel != null)
				currentTimeLabel.setText(formatTime((int) newposition));

			dragging = false;
			updateProgress();
			updatePlayPauseButton();
			show(3000);

			// Ensure that progress is properly updated in the future,
			// the call to show() does not guarantee this because it is a
			// no-op if we are already showing.
			handler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	/**
	 * Next and previous also need a listener to be enabled, and updateButtonStates then disables
	 * whatever the player can't do.
	 */
	public void setEnabled(boolean enabled) {
		if (pauseButton != null) {
			pauseButton.setEnabled(enabled);
		}
		if (forwardButton != null) {
			forwardButton.setEnabled(enabled);
		}
		if (rewindButton != null) {
			rewindButton.setEnabled(enabled);
		}
		if (nextButton != null) {
			nextButton.setEnabled(enabled && nextListener != null);
		}
		if (prevButton != null) {
			prevButton.setEnabled(enabled && prevListener != null);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		updateButtonStates();
		super.setEnabled(enabled);
	}

	private OnClickListener forwardListener = new OnClickListener() {
		public void onClick(View v) {
			int pos = player.getCurrentPosition();
			// Skips ahead 15 s while rewind goes back 5 s; neither clamps the value, so the bounds
			// are left to the player's seekTo.
			pos += 15000; // milliseconds
			player.seekTo(pos);
			updateProgress();

			show(3000);
		}
	};

	private OnClickListener rewindListener = new OnClickListener() {
		public void onClick(View v) {
			int pos = player.getCurrentPosition();
			pos -= 5000; // milliseconds
			player.seekTo(pos);
			updateProgress();

			show(3000);
		}
	};

	/**
	 * 设置锚点视图
	 * 
	 * @param view
	 *            The view to which to anchor the controller when it is visible.
	 */
	public void setAnchorView(View view) {
		anchorView = view;

		LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Clears the previous controller view so a repeated call replaces the panel instead of
		// stacking a second one.
		removeAllViews();
		View v = createControllerView();
		addView(v, frameParams);
	}

	/**
	 * Sets the player
	 * 
	 * @param player
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
		updatePlayPauseButton();
	}

	private static final int HIDE_CONTROLLER = 1;
	private static final int SHOW_PROGRESS = 2;

	private static class MessageHandler extends Handler {
		/**
		 * A weak reference, so a message still queued after the controller is gone is dropped.
		 */
		private WeakReference<MediaController> targetRef;

		public MessageHandler(MediaController target) {
			super();
			this.targetRef = new WeakReference<MediaController>(target);
		}

		public void handleMessage(Message msg) {
			MediaController target = targetRef.get();

			if (target == null) {
				return;
			}

			int pos;
			switch (msg.what) {
			case HIDE_CONTROLLER:
				target.hide();
				break;

			case SHOW_PROGRESS:
				pos = target.updateProgress();

				// Reschedules only while the panel is shown, playing and not being dragged, so the
				// loop stops when playback pauses until show restarts it. The delay lines up with
				// the next whole second: at pos 12345 it waits 655 ms.
				if (!target.dragging && target.shown
						&& target.player.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}
}
