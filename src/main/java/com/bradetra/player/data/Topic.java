/*
 * Holds one topic entry that Gson fills from the topic list JSON, taking id from topicid and
 * mapping apiurl and icon_url; toString returns the title.
 */
package com.bradetra.player.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Topic implements Serializable {

    private static final long serialVersionUID = 1049162408340530606L;

    @SerializedName("topicid")
    public int id;

    public String title;
    public String subtitle;

    @SerializedName("apiurl")
    public String apiUrl;

    @SerializedName("icon_url")
    public String iconUrl;

    @Override
    public String toString() {
        return title;
    }

}
