/*
 * Represents one playable episode of a MovieSite, read from a JSON object; number is optional (0
 * when absent), while title, m3u8, vodurl, allow_download and vod_method are required and throw
 * JSONException when missing. getIndex prefers a numeric title over number.
 */
package com.bradetra.player.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Episode implements Serializable {
    private static final long serialVersionUID = 7922144274879724024L;

    /**
     * Back-reference to the owning site; transient, so it is null after Java deserialization.
     */
    public transient MovieSite site;

    public int number;
    public String title;

    public String m3u8;

    @SerializedName("vodurl")
    public String vodUrl;

    @SerializedName("allow_download")
    public boolean allowDownload;

    @SerializedName("vod_method")
    public int vodMethod;

    public String mp4;

    public Episode(MovieSite site, JSONObject data) throws JSONException {
        this.site = site;

        number = data.optInt("number");
        title = data.getString("title");
        m3u8 = data.getString("m3u8");
        vodUrl = data.getString("vodurl");
        allowDownload = (data.getInt("allow_download") != 0);
        vodMethod = data.getInt("vod_method");
    }

    /**
     * Example: title "12" gives 12, while title "Finale" falls back to number.
     */
    public int getIndex() {
        int sequence = number;

        try {
            sequence = Integer.parseInt(title);
        } catch (NumberFormatException e) {
            // ignore.
        }

        return sequence;
    }

    @Override
    public String toString() {
        return title;
    }
}
