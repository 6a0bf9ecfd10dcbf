/*
 * Favorite-movie row that copies a Movie in and out, storing its rating as integer tenths.
 */
package com.bradetra.player.db;

import com.bradetra.player.data.Movie;

public class FavoriteMovie extends BaseInfo {

    /**
     * The Dao classes query by this column name, so it must stay in step with their "movie_id"
     * strings.
     */
    @DbField(name = "movie_id", type = DbField.DataType.INTEGER, isNull = false)
    public long movieId;

    @DbField(type = DbField.DataType.TEXT, isNull = false)
    public String title;

    @DbField(type = DbField.DataType.TEXT, isNull = false)
    public String poster;

    @DbField(type = DbField.DataType.INTEGER, isNull = false)
    public int rating;

    @DbField(name = "rating_count", type = DbField.DataType.INTEGER, isNull = false)
    public int ratingCount;

    @DbField(type = DbField.DataType.TEXT, isNull = false)
    public String tags;

    public FavoriteMovie() {

    }

    public FavoriteMovie(Movie movie) {
        update(movie);
    }

    public Movie toMovie() {
        Movie movie = new Movie();

        movie.id = movieId;
        movie.title = title;
        movie.poster = poster;
        // Reverses the scaling in update; 86 becomes 8.6.
        movie.rating = ((double) rating) / 10;
        movie.ratingCount = ratingCount;
        movie.tags = tags;

        return movie;
    }

    @Override
    public String toString() {
        return title;
    }

    public void update(Movie movie) {
        movieId = movie.id;
        title = movie.title;
        poster = movie.poster;
        // The cast truncates toward zero, so 8.67 is stored as 86 and read back as 8.6.
        rating = (int)(movie.rating * 10);
        ratingCount = movie.ratingCount;
        tags = movie.tags;
    }
}
