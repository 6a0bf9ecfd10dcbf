/*
 * DAO for play records keyed by movie_id. getPlayRecord returns an unsaved record when none
 * exists, and save chooses insert or update by isNewRecord.
 */
package com.bradetra.player.db;

import android.content.Context;

public class PlayRecordDao extends BaseDao<PlayRecord> {

    private static final int MAX_ROW_COUNT = 20;

    public PlayRecordDao(Context context) {
        // Unlike the other DAOs here, this passes a row count of 20 to BaseDao.
        super(context, PlayRecord.class, MAX_ROW_COUNT);
    }

    public boolean exist(long movieId) {
        return findByMovieId(movieId) != null;
    }

    public PlayRecord findByMovieId(long movieId) {
        return findBy("movie_id", Long.toString(movieId));
    }

    public PlayRecord getPlayRecord(long movieId) {
        PlayRecord record = findByMovieId(movieId);
        if (record == null) {
            record = new PlayRecord();
            record.movieId = movieId;
        }

        return record;
    }

    /**
     * Switching to another episode index restarts its position at 0; the same index keeps the
     * saved position.
     */
    public PlayRecord getPlayRecord(long movieId, int index) {
        PlayRecord record = getPlayRecord(movieId);
        if (record.isNewRecord()) {
            record.index = index;
        } else if (record.index != index) {
            record.index = index;
            record.position = 0;
        }
        return record;
    }

    public PlayRecord save(PlayRecord record) {
        if (record.isNewRecord()) {
            // Storing the returned id means the next save of this object takes the update path.
            record.id = insert(record);
        } else {
            update(record);
        }

        return record;
    }
}
