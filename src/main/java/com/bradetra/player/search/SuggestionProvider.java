package com.bradetra.player.search;

import android.content.SearchRecentSuggestionsProvider;

public class SuggestionProvider extends SearchRecentSuggestionsProvider {

	public SuggestionProvider() {
		// This authority and mode must match the ones SearchFragment uses when it saves recent
		// queries.
		setupSuggestions("com.bradetra.player.SuggestionProvider", DATABASE_MODE_QUERIES);
	}
}
