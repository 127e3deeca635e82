/*
 * Sends each change to the search text and each submitted query to the video fragment's onMessage,
 * so results follow typing live. Returning true marks every event as handled.
 */
package maxplayer.video.der.hdplayer.Activities;

import android.support.v7.widget.SearchView;

/*
 * Class for action bar search query listener
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
	final MainActivity activity;

	SearchQueryListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String str) {
		this.activity.videoFragment.onMessage(str);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String str) {
		this.activity.videoFragment.onMessage(str);
		return true;
	}
}
