/*
 * Represents a movie built from one API JSON object, together with the per-site episode lists it
 * offers. The constructor reads required keys with get methods, which throw JSONException when
 * missing, and optional keys with opt methods, which fall back to 0, NaN or an empty string. When
 * the object has sites, each site name is looked up in sitetotitle and submovies to build a
 * MovieSite whose episodes point back to it.
 */
package com.bradetra.player.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示电影的信息。
 * 
 */
public class Movie implements Serializable {
    private static final long serialVersionUID = 1592304336844828666L;

    public long id;
    public String type;
    public String title;
    public String poster;
    public String intro;
    public String baseId;
    public int contentRisk;
    public int stat;
    public String year;
    public double rating;
    public int ratingCount;
    public String tags;
    public String area;
    public String directors;
    public String actors;
    public String genres;
    public String releaseDate;
    public String titleAliases;
    public String englishTitle;

    /**
     * Null unless the JSON contained a sites key.
     */
    public List<MovieSite> sites;

    public boolean needShare;
    public String shareUrl;
    public String sharewordsSina;
    public String sharewordsQQ;
    public String sharewordsShuoshuo;
    public String sharewordsWeixinTimeline;
    public String sharewordsWeixinSession;

    /**
     * Leaves every field at its Java default.
     */
    public Movie() {
    }

    public Movie(JSONObject data) throws JSONException {
        id = data.getLong("id");
        type = data.getString("type");
        title = data.getString("title");
        poster = data.getString("poster");

        intro = data.getString("intro");
        baseId = data.getString("baseid");
        contentRisk = data.getInt("content_risk");
        stat = data.optInt("stat");

        year = data.getString("year");
        // optDouble yields NaN, not 0, when rating is absent.
        rating = data.optDouble("rating");
        ratingCount = data.optInt("rating_count");
        tags = data.optString("tags");
        area = data.optString("area");
        directors = data.optString("director");
        actors = data.optString("actor");
        genres = data.optString("genres");
        releaseDate = data.optString("release_date");
        titleAliases = data.optString("alias_title");
        englishTitle = data.optString("en_title");

        // Example: sites ["a"], sitetotitle {"a":"A"} and submovies {"a":[...]} produce one
        // MovieSite named a and titled A; a site missing from either map throws JSONException.
        if (data.has("sites")) {

            JSONArray siteArray = data.getJSONArray("sites");
            JSONObject sitemap = data.getJSONObject("sitetotitle");
            JSONObject submap = data.getJSONObject("submovies");

            sites = new ArrayList<MovieSite>(siteArray.length());

            for (int i = 0; i < siteArray.length(); ++i) {
                String siteName = siteArray.getString(i);
                String siteTitle = sitemap.getString(siteName);

                sites.add(new MovieSite(this, siteName, siteTitle, submap
                        .getJSONArray(siteName)));
            }
        }

        // Only the integer 1 sets needShare; a missing key gives 0 and so false.
        needShare = data.optInt("need_share") == 1;
        shareUrl = data.optString("share_url");
        sharewordsSina = data.optString("sharewords_sina");
        sharewordsQQ = data.optString("sharewords_qq");
        sharewordsShuoshuo = data.optString("sharewords_shuoshuo");
        sharewordsWeixinTimeline = data.optString("sharewords_weixin_timeline");
        sharewordsWeixinSession = data.optString("sharewords_weixin_session");
    }

    @Override
    public String toString() {
        return title;
    }
}
