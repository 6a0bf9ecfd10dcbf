/*
 * Row view for a movie. It shows the poster through the image fetcher or a default image, the
 * title with a year suffix when the year parses to a positive number, a rating line and the tags.
 */
package com.bradetra.player.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetra.image.ImageFetcher;
import com.bradetra.player.R;
import com.bradetra.player.data.Movie;

@SuppressLint("ViewConstructor")
public class MovieItemView extends BaseItemView<Movie> {
	private ImageView posterView;
	private TextView titleView;
	private TextView ratingView;

	private TextView descView;

	public MovieItemView(Context context, ImageFetcher imageFetcher) {
		super(context, R.layout.movie_list_item, imageFetcher);
	}

	@Override
	protected void initViews() {
		super.initViews();
		posterView = (ImageView) findViewById(R.id.poster);
		titleView = (TextView) findViewById(R.id.title);
		ratingView = (TextView) findViewById(R.id.rating);
		descView = (TextView) findViewById(R.id.desc);
	}

	// Returns 0 when the year is missing or not a number.
	private static int parseYear(String year) {
		if (year == null) {
			return 0;
		}
		try {
			return Integer.parseInt(year.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void setData(Movie data) {
		// With no poster URL, the default drawable is set directly, so the row shows the default
		// image rather than whatever it last displayed.
		if (!TextUtils.isEmpty(data.poster)) {
			getImageFetcher().loadImage(data.poster, posterView, R.drawable.default_poster);
		} else {
			posterView.setImageResource(R.drawable.default_poster);
		}
		String title = data.title;
		// The raw year string is appended, not the parsed number. For example, "1994" gives the
		// title followed by 1994 in full-width parentheses, while " 1994" parses but is appended
		// with its space. A null, "0" or non-numeric year leaves the title unchanged.
		if (parseYear(data.year) > 0) {
			title += "（" + data.year + "）";
		}
		titleView.setText(title);
		
		String rating = "评分：";
		// The vote count decides the branch. With ratingCount 0, only the no-rating text follows
		// the label, whatever rating holds. With rating 8.5 and 120 votes, the label is followed
		// by 8.5 and then the count in parentheses.
		if (data.ratingCount > 0) {
			rating += data.rating + "（" + data.ratingCount + "人评）";
		} else {
			rating += "（暂无评分）";
		}
		ratingView.setText(rating);
		
		descView.setText(data.tags);
	}
}
