/*
 * Groups the episodes one site offers for a movie, building each Episode in JSON array order and
 * passing itself as the episode's owner.
 */
package com.bradetra.player.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 电影的站点。同一个电影会有多个站点的集数信息。
 * 
 */
public class MovieSite implements Serializable {
    private static final long serialVersionUID = -1884936969297737959L;

    /**
     * Back-reference to the owning movie; transient, so it is null after Java deserialization.
     */
    public transient Movie movie;

    public String name;
    public String title;
    public List<Episode> episodes;

    public MovieSite(Movie movie, String name, String title, JSONArray episodes)
            throws JSONException {
        this.movie = movie;
        this.name = name;
        this.title = title;
        this.episodes = new ArrayList<Episode>(episodes.length());

        for (int i = 0; i < episodes.length(); ++i) {
            this.episodes.add(new Episode(this, episodes.getJSONObject(i)));
        }
    }

    @Override
    public String toString() {
        return title;
    }
}
