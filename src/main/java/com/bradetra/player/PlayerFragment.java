/*
 * Plays one episode's stream URL in a VideoView and keeps a per-movie play record of where
 * playback stopped. onCreate reads the episode fields from the fragment arguments and the live
 * flag from the activity intent. onCreateView wires the video view, overlays and listeners, and
 * onActivityCreated sets the source and seeks to a stored position. onPause pauses and writes the
 * record, onResume restarts playback, and completion leaves through goBack. Live streams get no
 * media controller and neither read nor write a record.
 */
package com.bradetra.player;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bradetra.util.Logger;
import com.bradetra.media.MediaPlayer;
import com.bradetra.player.base.BaseFragment;
import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.db.PlayRecordDao;
import com.bradetra.widget.MediaController;
import com.bradetra.widget.VideoView;

public class PlayerFragment extends BaseFragment {
    private static final Logger LOG = Logger.getLogger(PlayerFragment.class);

    /**
     * Set once in onCreate from the arguments; episodeId holds the "id" argument, which
     * PlayerLauncher fills with the movie id, so it is the record key for the whole movie.
     */
    private long episodeId;
    private String site;
    private int index;
    private String url;
    private boolean isLive;

    private VideoView videoView;
    private View loadingView;
    private ProgressBar bufferingBar;

    /**
     * Registered on the video view but takes no action when the source is prepared.
     */
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {

        }
    };
    /**
     * Turns player info codes into overlay changes: the first rendered frame hides the loading
     * view, and buffering start and end show and hide the buffering bar. It returns false for
     * every code.
     */
    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer player, int what, int extra) {
            LOG.trace("media player info. what={} extra={}", what, extra);

            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    loadingView.setVisibility(View.GONE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    bufferingBar.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    bufferingBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            return false;
        }
    };
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            goBack();
        }
    };

    /**
     * The lookup takes only the movie id, so one record per movie holds the last episode played.
     * It is written when no record exists, when the site or index differ, or when the view reports
     * a positive duration. If the same episode's source never prepared, so the duration is zero or
     * less, the stored position is kept rather than overwritten.
     */
    private void savePlayRecord() {
        if (!isLive) {
            PlayRecordDao dao = new PlayRecordDao(getActivity());
            PlayRecord playRecord = dao.getPlayRecord(episodeId);

            if (playRecord.isNewRecord() ||
                    !playRecord.site.equals(site) ||
                    playRecord.index != index ||
                    videoView.getDuration() > 0) {
                playRecord.site = site;
                playRecord.index = index;
                playRecord.name = getArguments().getString("name");
                playRecord.vodMethod = getArguments().getInt("vodMethod");
                playRecord.vodUrl = getArguments().getString("vodUrl");

                playRecord.playUrl = url;
                // Read after onPause has paused the view, so the saved position is where playback
                // stopped.
                playRecord.position = videoView.getCurrentPosition();
                playRecord.duration = videoView.getDuration();

                dao.save(playRecord);

                LOG.debug("save play record. record={}", playRecord);
            }
        }
    }

    /**
     * This lookup uses both the movie id and the index, so a stored position from another episode
     * is never applied.
     */
    private void restorePlayRecord() {
        if (!isLive) {
            PlayRecordDao dao = new PlayRecordDao(getActivity());
            PlayRecord playRecord = dao.getPlayRecord(episodeId, index);

            if (!playRecord.isNewRecord()) {
                LOG.debug("restore play record. record={}", playRecord);

                // Resumes 5000 ms before the saved point. For example, a stored 65000 seeks to
                // 60000, while a stored 3000 gives -2000 and playback starts from the beginning.
                int seekTo = playRecord.position - 5000;
                if (seekTo > 0) {
                    videoView.seekTo(seekTo);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LOG.info("play {}.", url);
        // The source must be set before restorePlayRecord so the seek applies to this URL. Both
        // calls rely on onCreateView having already created videoView.
        videoView.setVideoURI(Uri.parse(url));

        restorePlayRecord();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        episodeId = args.getLong("id");
        site = args.getString("site");
        index = args.getInt("index");
        url = args.getString("url");

        // Comes from the activity intent, not the arguments, and defaults to false when the extra
        // is absent, as on launches from a PlayRecord. It must be set here because onCreateView
        // reads it.
        isLive = getActivityIntent().getBooleanExtra("isLive", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        videoView = (VideoView)view.findViewById(R.id.video);
        if (!isLive) {
            videoView.setMediaController(new MediaController(getActivity()));
        }

        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnCompletionListener(completionListener);

        bufferingBar = (ProgressBar)view.findViewById(R.id.buffering);
        loadingView = view.findViewById(R.id.loading);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Playback stops before the base class tears down the view.
        videoView.stopPlayback();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing first keeps the position stable while savePlayRecord reads it.
        videoView.pause();
        savePlayRecord();
    }

    @Override
    public void onResume() {
        super.onResume();

        videoView.start();
        // Duration 0 means the source is not prepared yet. The bar stays visible until buffering
        // ends.
        if (videoView.getDuration() == 0) {
            bufferingBar.setVisibility(View.VISIBLE);
        }
    }
}
