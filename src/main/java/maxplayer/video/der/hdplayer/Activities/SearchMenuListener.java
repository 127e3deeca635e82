/*
 * Ties the search action view to the video fragment: expanding the search item calls the
 * fragment's onStart, and collapsing it calls onStop. Both callbacks return true for every item,
 * so the expand or collapse always goes ahead.
 */
package maxplayer.video.der.hdplayer.Activities;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import maxplayer.video.der.hdplayer.R;

/*
 * Listener for expanding and collapsing the search menu item
 */


class SearchMenuListener implements MenuItemCompat.OnActionExpandListener {
	final MainActivity activity;

	SearchMenuListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if (item.getItemId() == R.id.search) {
			this.activity.videoFragment.onStop();
		}
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		if (item.getItemId() == R.id.search) {
			this.activity.videoFragment.onStart();
		}
		return true;
	}
}
