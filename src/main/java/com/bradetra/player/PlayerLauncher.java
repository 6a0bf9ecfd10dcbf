/*
 * Starts playback for either a newly chosen Episode or a stored PlayRecord. It chooses by
 * vodMethod among the in-app stream player, the in-app web page player and an external viewer.
 * Each path checks that its URL is non-empty and puts the episode details into intent extras under
 * the keys the player fragments read; with an empty URL it shows a short toast instead. Only the
 * external path for an Episode writes a play record itself, since no player fragment of this
 * document runs on that path.
 */
package com.bradetra.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradetra.util.Logger;
import com.bradetra.player.data.Episode;
import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.db.PlayRecordDao;

public class PlayerLauncher {
    private static final Logger LOG = Logger.getLogger(PlayerLauncher.class);

    /**
     * vodMethod values 0, 1 and 2 select the three paths. Any other value launches nothing and
     * shows no message.
     */
    public static void launch(Context context, Episode episode) {
        switch (episode.vodMethod) {
            case 0: // direct stream
                playDirect(context, episode);
                break;
            case 1: // web page player
                playWeb(context, episode);
                break;
            case 2: // external viewer
                playExternal(context, episode);
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as for an Episode, using the vodMethod saved in the record.
     */
    public static void launch(Context context, PlayRecord record) {
        switch (record.vodMethod) {
            case 0: // direct stream
                playDirect(context, record);
                break;
            case 1: // web page player
                playWeb(context, record);
                break;
            case 2: // external viewer
                playExternal(context, record);
                break;
            default:
                break;
        }
    }

    /**
     * "id" carries the movie id, not an episode id, matching the per-movie record key. isLive is
     * true only when the movie type equals "live", and calling equals requires that type is
     * non-null.
     */
    private static void putEpisodeExtras(Intent intent, Episode episode) {
        intent.putExtra("id", episode.site.movie.id);
        // Joins the movie title and the episode title with one space, for example "Title" and "Ep
        // 3" give "Title Ep 3".
        intent.putExtra("name", episode.site.movie.title + " " + episode.title);
        intent.putExtra("site", episode.site.name);
        intent.putExtra("index", episode.getIndex());
        intent.putExtra("vodMethod", episode.vodMethod);
        intent.putExtra("isLive", episode.site.movie.type.equals("live"));
    }

    /**
     * No isLive extra is added, so PlayerFragment reads false and treats a record launch as not
     * live. The url or vodUrl is added by the calling method.
     */
    private static void putRecordExtras(Intent intent, PlayRecord record) {
        intent.putExtra("id", record.movieId);
        intent.putExtra("name", record.name);
        intent.putExtra("site", record.site);
        intent.putExtra("index", record.index);
        intent.putExtra("vodMethod", record.vodMethod);
        // do not pass vodUrl
    }

    public static void playDirect(Context context, Episode episode) {
        Intent intent = new Intent(context, PlayerActivity.class);
        putEpisodeExtras(intent, episode);

        // The stream path sends the m3u8 field as the "url" extra. TextUtils.isEmpty also treats
        // null as empty, so a missing value shows the toast and starts nothing.
        if (!TextUtils.isEmpty(episode.m3u8)) {
            intent.putExtra("url", episode.m3u8);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "无法点播", Toast.LENGTH_SHORT).show();
        }
    }

    public static void playDirect(Context context, PlayRecord record) {
        Intent intent = new Intent(context, PlayerActivity.class);
        putRecordExtras(intent, record);

        // Replays the playUrl that PlayerFragment.savePlayRecord stored.
        if (!TextUtils.isEmpty(record.playUrl)) {
            intent.putExtra("url", record.playUrl);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "无法点播", Toast.LENGTH_SHORT).show();
        }
    }

    public static void playWeb(Context context, Episode episode) {
        // WebPlayerFragment loads this vodUrl, so the activity starts only when it is present.
        if (!TextUtils.isEmpty(episode.vodUrl)) {
            Intent intent = new Intent(context, WebPlayerActivity.class);
            putEpisodeExtras(intent, episode);
            intent.putExtra("vodUrl", episode.vodUrl);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "无法点播", Toast.LENGTH_SHORT).show();
        }
    }

    public static void playWeb(Context context, PlayRecord record) {
        if (!TextUtils.isEmpty(record.vodUrl)) {
            Intent intent = new Intent(context, WebPlayerActivity.class);
            putRecordExtras(intent, record);
            intent.putExtra("vodUrl", record.vodUrl);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "无法点播", Toast.LENGTH_SHORT).show();
        }
    }

    public static void playExternal(Context context, Episode episode) {
        if (!TextUtils.isEmpty(episode.vodUrl)) {
            // ACTION_VIEW hands the URL to whatever app the system picks. If no app matches,
            // startActivity throws before the record is saved.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(episode.vodUrl)));
            saveEpisodeRecord(context, episode);
        } else {
            Toast.makeText(context, "无法点播", Toast.LENGTH_SHORT).show();
        }
    }

    public static void playExternal(Context context, PlayRecord record) {
        if (!TextUtils.isEmpty(record.vodUrl)) {
            // Replaying an external record leaves the stored record unchanged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(record.vodUrl)));
        } else {
            Toast.makeText(context, "无法点播", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the per-movie record with both player fragments. It writes only when no record exists
     * or the site or index changed, and then resets position and duration to 0, because nothing on
     * this path learns the position. Opening the same episode again keeps any earlier saved
     * position.
     */
    public static void saveEpisodeRecord(Context context, Episode episode) {
        PlayRecordDao dao = new PlayRecordDao(context);
        PlayRecord playRecord = dao.getPlayRecord(episode.site.movie.id);

        String site = episode.site.name;
        int index = episode.getIndex();

        if (playRecord.isNewRecord() ||
                !playRecord.site.equals(site) ||
                playRecord.index != index) {
            playRecord.site = site;
            playRecord.index = index;
            playRecord.name = episode.site.movie.title + " " + episode.title;
            playRecord.vodMethod = episode.vodMethod;
            playRecord.vodUrl = episode.vodUrl;

            playRecord.position = 0;
            playRecord.duration = 0;

            dao.save(playRecord);

            LOG.debug("save play record. record={}", playRecord);
        }
    }
}
