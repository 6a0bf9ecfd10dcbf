/*
 * Row marking a movie id as shared.
 */
package com.bradetra.player.db;

public class SharedMovie extends BaseInfo {

    @DbField(name = "movie_id", type = DbField.DataType.INTEGER, isNull = false)
    public long movieId;
}
