/*
 * Shows a movie's poster and labeled facts at the top of the detail list. setMovie loads the
 * poster through the ImageFetcher passed in, falling back to a default drawable. It writes each
 * text field with a fixed label and replaces blank values with a placeholder.
 */
package com.bradetra.player.movie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradetra.image.ImageFetcher;
import com.bradetra.player.R;
import com.bradetra.player.data.Movie;

@SuppressLint("ViewConstructor")
public class MovieDetailHeader extends RelativeLayout {
	private ImageFetcher imageFetcher;
	private ImageView posterView;
	private TextView titleView;
	private TextView ratingView;
	private TextView yearAreaView;
	private TextView directorsView;
	private TextView actorsView;
	private TextView genresView;
	private TextView releaseDateView;
	private TextView aliasesView;

	public MovieDetailHeader(Context context, ImageFetcher imageFetcher) {
		super(context);
		
		this.imageFetcher = imageFetcher;
		initViews();
	}

	private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.movie_detail_header, this, true);
        this.posterView = (ImageView)this.findViewById(R.id.poster);
        titleView = (TextView)this.findViewById(R.id.title);
        ratingView = (TextView)this.findViewById(R.id.rating);
    	yearAreaView = (TextView)this.findViewById(R.id.year_and_area);
        directorsView = (TextView)this.findViewById(R.id.directors);
        actorsView = (TextView)this.findViewById(R.id.actors);
        genresView = (TextView)this.findViewById(R.id.genres);
        releaseDateView = (TextView)this.findViewById(R.id.release_date);
        aliasesView = (TextView)this.findViewById(R.id.aliases);
    }
    
    /**
     * A value that is blank after trimming shows the placeholder instead. A non-blank value is
     * shown untrimmed, after the label and a full-width colon.
     */
    private void setInfoText(TextView view, String title, String value) {
    	value = value.trim().isEmpty()? "暂无信息" : value;
        view.setText(title + "：" + value);
    }
    
    public void setMovie(Movie movie) {
    	// Without a URL the default poster is set directly, so a reused header shows no earlier
    	// movie's poster.
    	if (!TextUtils.isEmpty(movie.poster)) {
    		this.imageFetcher.loadImage(movie.poster, this.posterView, R.drawable.default_poster);
    	}
    	else {
    		this.posterView.setImageResource(R.drawable.default_poster);
    	}
    	
    	String title = movie.title;
		titleView.setText(title);
		// A vote count of 0 or less shows a placeholder. Otherwise, for example, rating 8.5 with
		// 120 votes gives 8.5 followed by 120 and a vote suffix inside full-width parentheses.
		String rating = (movie.ratingCount>0)? movie.rating + "（" + movie.ratingCount + "人评）" : "（暂无评分）"; 
		ratingView.setText(rating);
    	
    	String yearAndArea = "年份：" + movie.year + "　地区：" + movie.area;
        yearAreaView.setText(yearAndArea);
        setInfoText(this.directorsView, "导演", movie.directors);
        setInfoText(this.actorsView, "演员", movie.actors);
        setInfoText(this.genresView, "类型", movie.genres);
        setInfoText(this.releaseDateView, "上映", movie.releaseDate);
        // The two parts are joined with a space, so the placeholder appears only when both are
        // blank: "" + " " + "" trims to empty.
        setInfoText(this.aliasesView, "又名", movie.englishTitle + " " + movie.titleAliases);
    }
}
