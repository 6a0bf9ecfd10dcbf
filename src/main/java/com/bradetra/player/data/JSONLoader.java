/*
 * Fetches a URL over HTTP GET and returns the body as a String, JSONArray or JSONObject.
 * getStreamFromUrl sends the request with fixed timeouts and gzip/deflate support and returns a
 * decoded body stream; load reads it fully into text, and loadArray and loadObject parse that
 * text. A failed request, a non-200 status or a read error all surface as null; only malformed
 * JSON reaches callers, as a JSONException.
 */
package com.bradetra.player.data;

import com.bradetra.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责从API中获取JSON数据。
 * 
 */
public class JSONLoader {
    private static final Logger LOG = Logger.getLogger(JSONLoader.class);

    /**
     * Both values are milliseconds: 4 seconds to connect and 6 seconds of socket inactivity while
     * reading.
     */
    private static final int CONNECTION_TIMEOUT = 4000;
    private static final int SO_TIMEOUT = 6000;

    private static InputStream getStreamFromUrl(String url) {

        try {
            HttpGet request = new HttpGet(url);
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams
                    .setConnectionTimeout(params, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

            // request gzip resource.
            request.setHeader("Accept-Encoding", "gzip,deflate");
            // A new client is built for each request, configured with the timeouts above.
            HttpClient client = new DefaultHttpClient(params);
            HttpResponse response = client.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null without reading the body.
            if (statusCode != HttpStatus.SC_OK) {
                LOG.warn("Request HTTP resource failed. StatusCode={} Url={}",
                        statusCode, url
                        );
                return null;
            }

            HttpEntity httpEntity = response.getEntity();

            if (httpEntity != null) {
                InputStream contentStream = null;
                Header contentEncoding = httpEntity.getContentEncoding();

                // unzip the gzip or deflate stream if necessary.
                if ((contentEncoding != null)
                        && contentEncoding.getValue().equals("gzip")) {
                    contentStream = new GZIPInputStream(httpEntity.getContent());
                } else if ((contentEncoding != null)
                        && contentEncoding.getValue().equals("deflate")) {
                    contentStream = new InflaterInputStream(httpEntity.getContent());
                } else {
                    contentStream = httpEntity.getContent();
                }

                // The caller owns the returned stream and must close it; load does so.
                return contentStream;
            }

        } catch (IOException e) {
            LOG.error("Request HTTP resource failed. err={}", e.toString());
        }

        // Reached on an IOException or when the response has no entity.
        return null;
    }

    public static String load(String url) {
        LOG.info("load {}.", url);

        String data = null;

        InputStream stream = getStreamFromUrl(url);
        if (stream != null) {
            StringWriter writer = new StringWriter();

            try {
                // IOUtils.copy to a Writer decodes the bytes with the platform default charset.
                IOUtils.copy(stream, writer);
                data = writer.toString();

                LOG.debug("data: {}", data);
            } catch (IOException e) {
                LOG.error("load failed. err={}", e.toString());
            } finally {
                // Closing the body also hands its connection back to the client.
                IOUtils.closeQuietly(stream);
            }
        }

        return data;
    }

    /**
     * Returns null when load fails; throws JSONException when the body is not a JSON array.
     */
    public static JSONArray loadArray(String url) throws JSONException {
        JSONArray array = null;

        String data = load(url);
        if (data != null) {
            array = new JSONArray(data);
        }

        return array;
    }

    /**
     * Same contract as loadArray, for a JSON object.
     */
    public static JSONObject loadObject(String url) throws JSONException {
        String data = load(url);
        return data != null ? new JSONObject(data) : null;
    }
}
