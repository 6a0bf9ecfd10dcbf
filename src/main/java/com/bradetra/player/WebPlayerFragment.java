/*
 * Plays an episode through its web page in a WebView and injects a hook script that reports video
 * progress back through a JavaScript bridge. A background task reads the script once from a raw
 * resource, and it is then formatted with the restored start position. It is injected on page
 * start, on each resource load and on page finish until the page calls back that it is in place.
 * Bridge callbacks post record saves and the final goBack onto the view's thread. The chrome
 * client swaps the WebView for the page's full-screen view and back, and view teardown cancels the
 * task and destroys the WebView.
 */
package com.bradetra.player;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bradetra.util.Logger;
import com.bradetra.player.base.BaseFragment;
import com.bradetra.player.db.PlayRecord;
import com.bradetra.player.db.PlayRecordDao;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class WebPlayerFragment extends BaseFragment {
    private static final Logger LOG = Logger.getLogger(WebPlayerFragment.class);

    private long episodeId;
    private String site;
    private int index;
    private String vodUrl;

    private WebView webView;
    private RelativeLayout container;
    /**
     * Hold the page's full-screen view and its callback between onShowCustomView and the next hide
     * or pause. Both are null otherwise.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set true only when the page calls onScriptInjected, and cleared on every page start so each
     * new page gets the script again.
     */
    private boolean scriptInjected;
    /**
     * Null until the hook task finishes. After that it holds the formatted script, which is reused
     * for every later injection.
     */
    private String hookScript;

    /**
     * Every page event calls injectScript. Repeated calls are cheap: once the flag is set they
     * only log, and before the script is loaded they start the task at most once.
     */
    private WebViewClient pageClient = new WebViewClient() {
        @Override public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            LOG.debug("load resource. url={}", url);
            injectScript();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            LOG.debug("page finished. url={}", url);
            injectScript();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            LOG.debug("page started. url={}", url);

            // A new navigation drops the previous page's scripts, so the flag is cleared before
            // injecting again.
            scriptInjected = false;
            injectScript();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged; the page stays on screen.
            LOG.error("received error. desc={}", description);
        }
    };

    /**
     * Follows the same rule as the stream player: one record per movie id, written when none
     * exists, when the site or index changed, or when the page reports a positive duration.
     * Position and duration are stored exactly as the script reports them.
     */
    private void savePlayRecord(int position, int duration) {
        PlayRecordDao dao = new PlayRecordDao(getActivity());
        PlayRecord playRecord = dao.getPlayRecord(episodeId);

        if (playRecord.isNewRecord() ||
                !playRecord.site.equals(site) ||
                playRecord.index != index ||
                duration > 0) {
            playRecord.site = site;
            playRecord.index = index;
            playRecord.name = getArguments().getString("name");
            playRecord.vodMethod = getArguments().getInt("vodMethod");
            // Stores vodUrl so that PlayerLauncher.playWeb can reload the page from the record.
            // playUrl is left as it was.
            playRecord.vodUrl = vodUrl;

            playRecord.position = position;
            playRecord.duration = duration;

            dao.save(playRecord);
            LOG.debug("save play record. record={}", playRecord);
        }
    }

    /**
     * Returns the stored position minus 5000, or -1 when there is no record for this movie and
     * index or when the difference is negative. For example, 5000 gives 0 and 4999 gives -1. The
     * result becomes the hook script's start position.
     */
    private long restorePosition() {
        PlayRecordDao dao = new PlayRecordDao(getActivity());
        PlayRecord playRecord = dao.getPlayRecord(episodeId, index);

        long seekTo = -1;
        if (!playRecord.isNewRecord()) {
            LOG.debug("restore play record. record={}", playRecord);

            long position = playRecord.position - 5000;
            if (position >= 0) {
                seekTo = position;
            }
        }

        return seekTo;
    }

    /**
     * Its JavascriptInterface methods are callable from page script under the name
     * externalInterface. WebView runs them on a background thread, not the UI thread, so record
     * saves and navigation are posted to the container.
     */
    private class ScriptBridge {
        @JavascriptInterface
        public void onScriptInjected() {
            LOG.info("onScriptInjected.");
            // Stops injectScript from injecting again until the next page start.
            scriptInjected = true;
        }

        @JavascriptInterface
        public void onVideoReady() {
            LOG.info("onVideoReady.");
        }

        @JavascriptInterface
        public void onVideoTimeUpdate(final int position, final int duration) {
            LOG.trace("onVideoTimeUpdate. position={} duration={}", position, duration);

            container.post(new Runnable() {
                @Override
                public void run() {
                    savePlayRecord(position, duration);
                }
            });
        }

        @JavascriptInterface
        public void onVideoEnded() {
            LOG.info("onVideoEnded.");

            container.post(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });
        }
    }

    /**
     * A single AsyncTask instance, which Android allows to execute only once. injectScript
     * therefore calls execute only while the status is PENDING.
     */
    private final AsyncTask<Void, Void, String> hookTask = new AsyncTask<Void, Void, String>() {
        protected String loadHookScript(Void... args) {
            String result = null;
            // Reads the whole raw resource into one string. An IOException is logged and leaves
            // the result null, and the stream is closed in both cases.
            InputStream input = getResources().openRawResource(R.raw.web_player_hook);
            if (input != null) {
                StringWriter wr = new StringWriter();
                try {
                    IOUtils.copy(input, wr);
                    result = wr.toString();
                } catch (IOException ex) {
                    LOG.error("load failed. err={}", ex.toString());
                }

                try {
                    input.close();
                } catch (IOException ex) {
                    // ignored
                }
            }

            return result;
        }

        // Runs on the UI thread through onPostExecute, and does nothing once onDestroyView has
        // cancelled the task.
        protected void onHookLoaded(String scriptContent) {
            if (!isCancelled()) {
                if (scriptContent != null) {
                    LOG.info("hook js loaded.");

                    long seekTo = restorePosition();
                    // The resource is used as a format string: the restore position, such as -1 or
                    // 60000, is substituted as a long, and Locale.US keeps the digits ASCII. Any
                    // literal percent sign in the script must be written as %% or format throws.
                    hookScript = String.format(Locale.US, scriptContent, seekTo);

                    injectScript();
                } else {
                    LOG.error("js load failed.");
                }
            }
        }

        @Override
        protected String doInBackground(Void... args) {
            return loadHookScript(args);
        }

        @Override
        protected void onPostExecute(String scriptContent) {
            this.onHookLoaded(scriptContent);
        }
    };

    /**
     * Injects through a javascript: URL when the script is ready. Otherwise it starts the load
     * task, and onHookLoaded calls back here when loading completes.
     */
    private void injectScript() {
        if (!scriptInjected) {
            if (hookScript != null) {
                LOG.debug("js ready. inject script directly.");
                webView.loadUrl("javascript:" + hookScript);
            } else {
                if (hookTask.getStatus() == AsyncTask.Status.PENDING) {
                    LOG.debug("execute inject task.");
                    hookTask.execute();
                } else {
                    LOG.debug("inject in progress.");
                }
            }
        } else {
            LOG.debug("script already injected.");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        episodeId = args.getLong("id");
        site = args.getString("site");
        index = args.getInt("index");
        vodUrl = args.getString("vodUrl");

        LOG.info("load {}.", vodUrl);
        // Loading the page fires the client's page events, and those events drive injection.
        webView.loadUrl(vodUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parameter named container shadows the field, so the field is written through this.
        this.container = (RelativeLayout)inflater.inflate(R.layout.fragment_web_player, container, false);
        this.webView = (WebView)this.container.findViewById(R.id.web);

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LOG.trace("console: {} - {}",
                        consoleMessage.messageLevel().name(),
                        consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
                // Hands control back to the page, then removes the full-screen view and puts the
                // WebView back in the container.
                super.onHideCustomView();

                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                WebPlayerFragment.this.container.removeView(customView);
                WebPlayerFragment.this.container.addView(webView);
                customView = null;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Full screen: the WebView leaves the container and the page's view takes its
                // place at full width. The callback is kept for the later hide or pause.
                super.onShowCustomView(view, callback);

                LOG.info("onShowCustomView.");

                customView = view;
                customViewCallback = callback;

                WebPlayerFragment.this.container.removeView(webView);
                WebPlayerFragment.this.container.addView(customView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        this.webView.setWebViewClient(this.pageClient);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);

        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The hook script must call its callbacks through this bridge name.
        this.webView.addJavascriptInterface(new ScriptBridge(), "externalInterface");

        return this.container;
    }

    @Override
    public void onDestroyView() {
        // Cancelled first so that onHookLoaded cannot inject into a WebView that has been
        // destroyed.
        hookTask.cancel(true);
        // The page, its media and the script bridge go with the view.
        container.removeView(webView);
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Tells the page its full-screen view is gone, but customView stays in the container until
        // onHideCustomView.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }

        // Pauses the WebView's own processing while the fragment is not in the foreground, and
        // onResume resumes it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
