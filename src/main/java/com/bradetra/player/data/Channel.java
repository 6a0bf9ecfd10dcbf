/*
 * Holds one channel entry that Gson fills from the channel list JSON, mapping apiurl and icon_url
 * onto fields; toString returns the title.
 */
package com.bradetra.player.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channel implements Serializable {
    private static final long serialVersionUID = -8563861684543861754L;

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
