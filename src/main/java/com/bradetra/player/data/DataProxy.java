/*
 * Builds API request URLs and turns the JSON that JSONLoader fetches into Movie, Channel, Topic
 * and keyword objects. Movie lists all go through getMovies, which adds offset and limit paging
 * parameters; the channel, topic and search methods only choose the base URL before calling it.
 * Channels and topics are mapped by Gson, while movie lists and details use the Movie JSON
 * constructor. A failed request yields null, and malformed movie or keyword JSON is logged rather
 * than thrown.
 */
package com.bradetra.player.data;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradetra.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责从API中获取视频的数据。
 * 
 */
public class DataProxy {
	private static final String HOT_KEYWORDS_URL = "http://api2.media-portal.example:8888/hotkeywords.php";

	private static final String SEARCH_URL = "http://api2.media-portal.example:8888/search.php?q=%s";

	private static final String MOVIE_DETAIL_URL = "http://api2.media-portal.example:8888/detail.php?id=%d";

	private static final String TOPICS_URL = "http://api2.media-portal.example:8888/topics/index.json";

	private static final String CHANNELS_URL = "http://api2.media-portal.example:8888/channel.php";

	private static final Logger LOG = Logger.getLogger(DataProxy.class);

	/**
	 * Appends offset and limit to any existing query, so a URL ending in ?q=abc with offset 20 and
	 * limit 10 becomes ...?q=abc&offset=20&limit=10. Returns null when the load fails; because the
	 * list is created before the loop, a JSONException on element i returns the i movies already
	 * parsed.
	 */
	public static List<Movie> getMovies(String apiUrl, int offset, int limit) {
		Uri uri = Uri.parse(apiUrl).buildUpon()
				.appendQueryParameter("offset", Integer.toString(offset))
				.appendQueryParameter("limit", Integer.toString(limit))
				.build();

		List<Movie> movies = null;

		try {
			JSONArray data = JSONLoader.loadArray(uri.toString());

			if (data != null) {
				movies = new ArrayList<Movie>();

				for (int i = 0; i < data.length(); ++i) {
					movies.add(new Movie(data.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			LOG.error("invalid data. err={}", e.toString());
		}

		return movies;
	}

	public static List<Movie> getChannelMovies(Channel channel, String order,
			int offset, int limit) {
		List<Movie> movies = null;

		// A channel without an API URL yields null rather than an empty list.
		if (channel.apiUrl != null) {
			String url = channel.apiUrl;

			// The order parameter is added here, before getMovies appends offset and limit.
			if (order != null) {
				url = Uri.parse(url).buildUpon()
						.appendQueryParameter("order", order).build()
						.toString();
			}

			movies = getMovies(url, offset, limit);
		}

		return movies;
	}

	public static List<Channel> getChannels() {
		List<Channel> channels = null;

		String data = JSONLoader.load(CHANNELS_URL);
		if (data != null) {
			channels = new Gson().fromJson(data, new TypeToken<List<Channel>>() {
			}.getType());
		}

		return channels;
	}

	public static List<String> getHotKeywords() {
		try {
			JSONArray data = JSONLoader.loadArray(HOT_KEYWORDS_URL);
			if (data != null) {
				List<String> keywords = new ArrayList<String>();
				for (int i = 0; i < data.length(); ++i) {
					JSONObject obj = data.getJSONObject(i);
					// Each element must be an object with a key string; one bad element makes the
					// whole method return null.
					keywords.add(obj.getString("key").trim());
				}

				return keywords;
			}
		} catch (JSONException e) {
			LOG.debug("invalid data. err={}", e);
		}

		return null;
	}

	public static Movie getMovieDetail(long id) {
		try {
			// Locale.US keeps the id in plain ASCII digits whatever the device locale.
			JSONObject data = JSONLoader.loadObject(String.format(
					Locale.US, MOVIE_DETAIL_URL, id));

			if (data != null) {
				return new Movie(data);
			}
		} catch (JSONException e) {
			LOG.error("invalid data. err={}", e.toString());
		}

		return null;
	}

	public static List<Movie> getSearchResult(String keyword, int offset,
			int limit) {
		// The keyword is percent-encoded before it is placed into the q parameter.
		String url = String.format(Locale.US, SEARCH_URL, Uri.encode(keyword));
		return getMovies(url, offset, limit);
	}

	public static List<Movie> getTopicMovies(Topic topic, int offset, int limit) {
		List<Movie> movies = null;

		if (topic.apiUrl != null) {
			movies = getMovies(topic.apiUrl, offset, limit);
		}

		return movies;
	}

	public static List<Topic> getTopics() {
		List<Topic> topics = null;

		String data = JSONLoader.load(TOPICS_URL);
		if (data != null) {
			topics = new Gson().fromJson(data, new TypeToken<List<Topic>>() {
			}.getType());
		}

		return topics;
	}
}
