/*
 * DAO for shared-movie markers keyed by movie_id. save inserts a row for a new id and passes an
 * existing one to update.
 */
package com.bradetra.player.db;

import android.content.Context;

public class SharedMovieDao extends BaseDao<SharedMovie> {

    public SharedMovieDao(Context context) {
        super(context, SharedMovie.class);
    }

    public void deleteByMovieId(long movieId) {
        deleteBy("movie_id", String.valueOf(movieId));
    }

    public boolean exist(long movieId) {
        return findByMovieId(movieId) != null;
    }

    public SharedMovie findByMovieId(long movieId) {
        return findBy("movie_id", Long.toString(movieId));
    }

    public void save(long movieId) {
        SharedMovie sharedMovie = findByMovieId(movieId);
        if (sharedMovie != null) {
            // The row is handed to BaseDao.update with its fields unchanged.
            update(sharedMovie);
        } else {
            sharedMovie = new SharedMovie();
            sharedMovie.movieId = movieId;
            insert(sharedMovie);
        }
    }
}
