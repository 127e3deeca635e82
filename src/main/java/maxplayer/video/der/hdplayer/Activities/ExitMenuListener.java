/*
 * Closes the owning MainActivity when the toolbar's exit item is tapped; any other item returns
 * false and so is left unhandled.
 */
package maxplayer.video.der.hdplayer.Activities;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import maxplayer.video.der.hdplayer.R;

class ExitMenuListener implements Toolbar.OnMenuItemClickListener {
	final MainActivity activity;

	ExitMenuListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		if (menuItem.getItemId() != R.id.exit) {
			return false;
		}
		this.activity.finish();
		return true;
	}
}
