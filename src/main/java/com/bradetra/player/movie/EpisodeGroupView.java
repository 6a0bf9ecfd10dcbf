/*
 * Shows one row of episode buttons and starts playback from them. The buttons are the children of
 * the layout's first child and are gathered once in initViews; setData resets them and then fills
 * one button per episode. A tap plays inside the app unless the movie needs sharing and
 * SharedMovieDao has no record of it. A long press plays externally.
 */
package com.bradetra.player.movie;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.bradetra.player.PlayerLauncher;
import com.bradetra.player.R;
import com.bradetra.player.data.Episode;
import com.bradetra.player.data.Movie;
import com.bradetra.player.db.SharedMovieDao;
import com.bradetra.player.list.BaseItemView;

import java.util.ArrayList;
import java.util.List;

public class EpisodeGroupView extends BaseItemView<List<Episode>> implements View.OnClickListener, View.OnLongClickListener {
	private List<Button> buttons;
	private int columnCount = 4;
	
	
	public EpisodeGroupView(Context context) {
		super(context, R.layout.episode_list_item);
	}
	
	/**
	 * Buttons below columnCount become INVISIBLE, so a short last row keeps its cells aligned with
	 * full rows; the rest become GONE. With 4 columns and 2 episodes, setData shows buttons 0 and
	 * 1 again while 2 and 3 hold their space. Tags are cleared so that a recycled row keeps no
	 * stale episode.
	 */
	private void resetButtons(int columnCount) {
		for (int i=0; i<this.buttons.size(); i++) {
			Button btn = this.buttons.get(i);
			if (i<columnCount) {
				btn.setVisibility(View.INVISIBLE);
			}
			else {
				btn.setVisibility(View.GONE);
			}
			btn.setTag(null);
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		ViewGroup root = (ViewGroup)this.getChildAt(0);
		this.buttons = new ArrayList<Button>();
		for (int i=0; i<root.getChildCount(); i++) {
			Button btn = (Button)root.getChildAt(i);
			btn.setOnClickListener(this);
			btn.setOnLongClickListener(this);
			buttons.add(btn);
		}
	}

	@Override
	public void onClick(View view) {
		Episode ep = (Episode)view.getTag();
		Movie movie = ep.site.movie;
		SharedMovieDao dao = new SharedMovieDao(getContext());
		if (!movie.needShare || dao.exist(movie.id)) { 
			PlayerLauncher.launch(getContext(), ep);
		}
		else {
			Toast.makeText(getContext(), "分享后才能观看此影片", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onLongClick(View view) {
		Episode ep = (Episode)view.getTag();
		PlayerLauncher.playExternal(getContext(), ep);
		// Returning true consumes the long press, so the click handler does not also start
		// playback.
		return true;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	@Override
	public void setData(List<Episode> episodes) {
		this.resetButtons(this.columnCount);
		// A single column uses left-aligned text, while wider layouts center each label.
		boolean is4ColumnsLayout = this.columnCount>1;
		for (int i=0; i<episodes.size(); i++) {
			Button btn = this.buttons.get(i);
			Episode ep = episodes.get(i);
			btn.setTag(ep);
			btn.setText(ep.title);
			if (is4ColumnsLayout) {
				btn.setGravity(Gravity.CENTER);
			}
			else {
				btn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			}
			btn.setVisibility(View.VISIBLE);
		}
	}
}
