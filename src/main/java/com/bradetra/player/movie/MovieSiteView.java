/*
 * Shows the header row for one playback site. It displays a logo image when the site name is one
 * of a fixed set, and the site's title text otherwise.
 */
package com.bradetra.player.movie;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetra.player.R;
import com.bradetra.player.data.MovieSite;
import com.bradetra.player.list.BaseItemView;

import java.util.HashMap;
import java.util.Map;

public class MovieSiteView extends BaseItemView<MovieSite> {
	/**
	 * Maps each site name to its logo drawable. The map is filled in the constructor for each
	 * instance, and a name gets a logo only on an exact key match.
	 */
	private final Map<String, Integer> logos = new HashMap<String, Integer>();
	private ImageView	logoView;
	private TextView	titleView;

	public MovieSiteView(Context context) {
		super(context, R.layout.episode_section_item);
		
		logos.put("funshion.com", R.drawable.logo_funshion_com);
		logos.put("iqiyi.com", R.drawable.logo_iqiyi_com);
		logos.put("kankan.com", R.drawable.logo_kankan_com);
		logos.put("letv.com", R.drawable.logo_letv_com);
		logos.put("m1905.com", R.drawable.logo_m1905_com);
		logos.put("pps.tv", R.drawable.logo_pps_tv);
		logos.put("pptv.com", R.drawable.logo_pptv_com);
		logos.put("qq.com", R.drawable.logo_qq_com);
		logos.put("sina.com", R.drawable.logo_sina_com);
		logos.put("sohu.com", R.drawable.logo_sohu_com);
		logos.put("tudou.com", R.drawable.logo_tudou_com);
		logos.put("xunlei.com", R.drawable.logo_xunlei_com);
		logos.put("youku.com", R.drawable.logo_youku_com);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		logoView = (ImageView)this.findViewById(R.id.logo);
		titleView = (TextView)this.findViewById(R.id.title);
	}

	@Override
	public void setData(MovieSite site) {
		// Both branches set the visibility of both views, because a recycled row may last have
		// shown the other form.
		Integer logo = logos.get(site.name);
		if (logo!=null) {
			logoView.setImageResource(logo);
			logoView.setVisibility(VISIBLE);
			titleView.setVisibility(GONE);
		}
		else {
			titleView.setText(site.title);
			logoView.setVisibility(GONE);
			titleView.setVisibility(VISIBLE);
		}
	}
}
