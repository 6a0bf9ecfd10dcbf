/*
 * Shows a movie's full text details: title, rating, year and area, labeled people and genre
 * fields, aliases and the intro. The views are looked up once after the layout is inflated.
 * setMovie formats the fields the same way MovieDetailHeader does and adds the intro text, with no
 * poster.
 */
package com.bradetra.player.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradetra.player.R;
import com.bradetra.player.data.Movie;

public class MovieInfoView extends RelativeLayout {
	private TextView titleView;
	private TextView ratingView;
	private TextView yearAreaView;
	private TextView directorsView;
	private TextView actorsView;
	private TextView genresView;
	private TextView releaseDateView;
	private TextView aliasesView;
	private TextView introView;

	public MovieInfoView(Context context) {
		super(context);
		
		initViews();
	}
	
	private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.movie_detail_info, this, true);
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.ratingView = (TextView)this.findViewById(R.id.rating);
    	this.yearAreaView = (TextView)this.findViewById(R.id.year_and_area);
        this.directorsView = (TextView)this.findViewById(R.id.directors);
        this.actorsView = (TextView)this.findViewById(R.id.actors);
        this.genresView = (TextView)this.findViewById(R.id.genres);
        this.releaseDateView = (TextView)this.findViewById(R.id.release_date);
        this.aliasesView = (TextView)this.findViewById(R.id.aliases);
        this.introView = (TextView)this.findViewById(R.id.intro);
	}
	
	/**
	 * Values that are blank after trimming become a placeholder; others keep their spacing. For
	 * example, an actors value of "  " shows the label followed by the placeholder.
	 */
	private void setInfoText(TextView view, String title, String value) {
    	value = value.trim().isEmpty()? "暂无信息" : value;
        view.setText(title + "：" + value);
    }
	
	public void setMovie(Movie movie) {
    	this.titleView.setText(movie.title);
		// Only a positive vote count shows the rating with its count; a count of zero shows a
		// no-rating placeholder.
		String rating = (movie.ratingCount>0)? movie.rating + "（" + movie.ratingCount + "人评）" : "（暂无评分）"; 
		this.ratingView.setText(rating);
    	String yearAndArea = "年份：" + movie.year + "　地区：" + movie.area;
        this.yearAreaView.setText(yearAndArea);
        setInfoText(this.directorsView, "导演", movie.directors);
        setInfoText(this.actorsView, "演员", movie.actors);
        setInfoText(this.genresView, "类型", movie.genres);
        setInfoText(this.releaseDateView, "上映", movie.releaseDate);
        // The English title and aliases share one line, joined by a space that trim removes when
        // both are empty.
        setInfoText(this.aliasesView, "又名", movie.englishTitle + " " + movie.titleAliases);
        this.introView.setText(movie.intro);
    }
}
