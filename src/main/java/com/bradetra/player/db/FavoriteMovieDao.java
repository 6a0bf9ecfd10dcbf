/*
 * Favorites DAO over BaseDao, keyed by the movie_id column. save is an upsert: it updates the row
 * for a movie id if one exists, else inserts.
 */
package com.bradetra.player.db;

import android.content.Context;

import com.bradetra.player.data.Movie;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMovieDao extends BaseDao<FavoriteMovie> {

    public FavoriteMovieDao(Context context) {
        super(context, FavoriteMovie.class);
    }

    public void deleteByMovieId(long movieId) {
        // The column string must match the @DbField name in FavoriteMovie.
        deleteBy("movie_id", String.valueOf(movieId));
    }

    public boolean exist(long movieId) {
        return findByMovieId(movieId) != null;
    }

    public FavoriteMovie findByMovieId(long movieId) {
        return findBy("movie_id", Long.toString(movieId));
    }

    public List<Movie> getMovies() {
        // Order is whatever BaseDao's findAllOrderByUpdatedAt yields; each row is converted back
        // to a Movie.
        List<FavoriteMovie> movies = findAllOrderByUpdatedAt();

        List<Movie> list = new ArrayList<Movie>();
        for (FavoriteMovie movie : movies) {
            list.add(movie.toMovie());
        }

        return list;
    }

    public void save(Movie movie) {
        // Looking up first means repeated saves through this method update one row per movie id
        // instead of adding more.
        FavoriteMovie favoriteMovie = findByMovieId(movie.id);
        if (favoriteMovie != null) {
            favoriteMovie.update(movie);
            update(favoriteMovie);
        } else {
            favoriteMovie = new FavoriteMovie(movie);
            insert(favoriteMovie);
        }
    }
}
