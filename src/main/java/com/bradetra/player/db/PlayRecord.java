/*
 * Play-progress row per movie: episode index, position and duration in milliseconds, and the
 * source URLs. getDescription builds a Chinese label of elapsed time since updatedAt plus the
 * watched position.
 */
package com.bradetra.player.db;

import java.util.Date;
import java.util.Locale;

public class PlayRecord extends BaseInfo {

    @DbField(name = "movie_id", type = DbField.DataType.INTEGER, isNull = false)
    public long movieId;

    @DbField(type = DbField.DataType.TEXT, isNull = false)
    public String name;

    @DbField(type = DbField.DataType.INTEGER, isNull = false)
    public int index;

    @DbField(type = DbField.DataType.INTEGER, isNull = false)
    public int position;

    @DbField(type = DbField.DataType.INTEGER, isNull = false)
    public int duration;

    @DbField(type = DbField.DataType.TEXT, isNull = false)
    public String site;

    @DbField(name = "vod_method", type = DbField.DataType.INTEGER, isNull = false)
    public int vodMethod;

    @DbField(name = "vod_url", type = DbField.DataType.TEXT, isNull = false)
    public String vodUrl;

    @DbField(name = "play_url", type = DbField.DataType.TEXT, isNull = false)
    public String playUrl;

    private long getCurrentTimestamp() {
        return new Date().getTime();
    }

    public String getDescription() {
        // Both timestamps are milliseconds, so delta is whole seconds since the last update.
        long delta = (getCurrentTimestamp() - updatedAt) / 1000;
        String description;

        // Picks the largest unit that fits: delta 5400 goes to the hours branch and yields "1小时前"
        // ("1 hour ago").
        if (delta < 60) {
            description = String.format(Locale.CHINA, "%d秒前", delta);
        } else if (delta < 60 * 60) {
            description = String.format(Locale.CHINA, "%d分钟前", delta / 60);
        } else if (delta < 60 * 60 * 24) {
            description = String.format(Locale.CHINA, "%d小时前", delta / 60 / 60);
        } else {
            description = String.format(Locale.CHINA, "%d天前", delta / 60 / 60 / 24);
        }

        // 观看至xx分xx秒
        int seconds = position / 1000;
        // position 125000 gives 125 seconds, rendered as "观看至2分5秒" ("watched to 2 min 5 s"); under
        // a minute only seconds are shown.
        if (seconds < 60) {
            description += String.format(Locale.CHINA, "观看至%d秒",
                    seconds);
        } else {
            description += String.format(Locale.CHINA, "观看至%d分%d秒",
                    seconds / 60, seconds % 60);
        }

        return description;
    }

    public boolean isFinished() {
        // Only an exact match counts, and a duration of 0 is never finished.
        return duration > 0 && position == duration;
    }

    @Override
    public String toString() {
        return "[name=" + name + " movieId=" + movieId + " index=" + index
                + " position=" + position + " duration=" + duration + "]";
    }
}
