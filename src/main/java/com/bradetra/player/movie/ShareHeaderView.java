/*
 * Provides a header view with three share buttons, each launching a share activity that carries
 * fields of the current Movie. The constructor inflates the share_header layout into this view and
 * attaches one listener that dispatches by button id to shareToWeibo, shareToWeixin or shareToQq.
 * setMovie must be called before any button is clicked, because each share method reads fields of
 * movie.
 */
package com.bradetra.player.movie;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bradetra.player.R;
import com.bradetra.player.data.Movie;
import com.bradetra.player.share.QQActivity;
import com.bradetra.player.share.WeiboActivity;
import com.bradetra.player.share.WeixinActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareHeaderView extends RelativeLayout {

    private ImageButton weiboButton;
    private ImageButton qqButton;

    private ImageButton weixinButton;

    private Movie movie;

    public ShareHeaderView(Context context) {
        super(context);
        // shareClickListener is a field initializer, so it is already set here even though it is
        // declared below initViews.
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // attachToRoot true adds the inflated layout's views as children of this view, so
        // findViewById below finds them.
        inflater.inflate(R.layout.share_header, this, true);

        weiboButton = (ImageButton) findViewById(R.id.weibo_share);
        weixinButton = (ImageButton) findViewById(R.id.weixin_share);
        qqButton = (ImageButton) findViewById(R.id.qq_share);


        weiboButton.setOnClickListener(shareClickListener);
        weixinButton.setOnClickListener(shareClickListener);
        qqButton.setOnClickListener(shareClickListener);

    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    private final OnClickListener shareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.weibo_share:
                    shareToWeibo();
                    break;
                case R.id.weixin_share:
                    shareToWeixin();
                    break;

                case R.id.qq_share:
                    shareToQq();
                    break;

                default:
                    break;
            }

        }
    };

    private void shareToWeibo() {

        Intent weiboIntent = new Intent(getContext(), WeiboActivity.class);
        weiboIntent.putExtra("movieId", movie.id);
        weiboIntent.putExtra("message", movie.sharewordsSina);
        weiboIntent.putExtra("shareUrl", movie.shareUrl);
        getContext().startActivity(weiboIntent);
    }

    /**
     * 使用微信接口来分享
     */
    private void shareToWeixin() {
        // The activity starts only when isWXAppInstalled reports true; otherwise the click does
        // nothing.
        if (WXAPIFactory.createWXAPI(getContext(), "YOUR_WEIXIN_APP_ID").isWXAppInstalled()) {
            Intent weixinIntent = new Intent(getContext(), WeixinActivity.class);
            weixinIntent.putExtra("movieId", movie.id);
            // Separate session and timeline messages are passed, taken from the movie's share
            // words.
            weixinIntent.putExtra("sessionMessage", movie.sharewordsWeixinSession);
            weixinIntent.putExtra("timelineMessage", movie.sharewordsWeixinTimeline);
            weixinIntent.putExtra("shareUrl", movie.shareUrl);
            getContext().startActivity(weixinIntent);
        }
    }

    /**
     * 使用腾讯接口分享QQ分享
     */
    private void shareToQq() {
        Intent qqShareIntent = new Intent(getContext(), QQActivity.class);
        qqShareIntent.putExtra("movieId", movie.id);
        qqShareIntent.putExtra("title", movie.title);
        // The movie's tags serve as the summary and its poster URL as the images extra.
        qqShareIntent.putExtra("summary", movie.tags);
        qqShareIntent.putExtra("images", movie.poster);
        qqShareIntent.putExtra("comment", movie.sharewordsQQ);
        qqShareIntent.putExtra("url", movie.shareUrl);

        // site and fromurl are fixed values, the same for every movie.
        qqShareIntent.putExtra("site", "示例站点");
        qqShareIntent.putExtra("fromurl", "http://www.media-portal.example/");

        getContext().startActivity(qqShareIntent);

    }
}
