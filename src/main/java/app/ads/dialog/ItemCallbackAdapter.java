/*
 * Bridges VideoListAdapter item events to a FoldersFragment: clicks go to the fragment with their
 * item and position, and each data change registers this adapter with ListenerUtil.
 */
package app.ads.dialog;

import app.ads.model.VideoItem;
import maxplayer.video.der.hdplayer.b7hdvideoplayer.VideoListAdapter;
import maxplayer.video.der.hdplayer.b7hdvideoplayer.ListenerUtil;

public final class ItemCallbackAdapter implements VideoListAdapter.ItemListener {
	private final FoldersFragment fragment;
	public ItemCallbackAdapter(FoldersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		ListenerUtil.register(this);
	}

	@Override
	public final void onItemClick(VideoItem item, int pos) {
		fragment.onVideoClicked(item, pos);
	}
}
