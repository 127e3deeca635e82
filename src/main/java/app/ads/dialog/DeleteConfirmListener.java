/*
 * After a delete is confirmed, removes each listed position from the VideosFragment's adapter and
 * from history. It then passes the collected video ids to a DeleteVideosTask and dismisses the
 * dialog.
 */
package app.ads.dialog;

import android.content.DialogInterface;

import app.ads.model.VideoItem;

import app.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import maxplayer.video.der.hdplayer.Utils.HistoryStore;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final VideosFragment fragment;
    final List<Integer> positions;

    DeleteConfirmListener(VideosFragment fragment, List<Integer> positions) {
        this.fragment = fragment;
        this.positions = positions;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        List<Long> idList = new ArrayList<>();
        VideoItem video;
        // Walks from last to first so removals do not shift indices still to come: with ascending
        // positions [2, 5], item 5 goes first and 2 still names the same video.
        for (int j = positions.size() - 1; j >= 0; j--) {
            try {
                int position = positions.get(j);
                video = fragment.videos.get(position);
                idList.add(video.getId());
                fragment.adapter.removeItem(position);
                HistoryStore.removeFromHistory(fragment.context, video.getId());
            } catch (IndexOutOfBoundsException e) {
                Logger.error("VideosFragment", "Delete Dialog Builder On click", e);
            }
        }
        fragment.new DeleteVideosTask().execute(idList);
        dialog.dismiss();
    }

}
