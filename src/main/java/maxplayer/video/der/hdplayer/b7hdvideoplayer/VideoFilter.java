/*
 * Filters a video list adapter by title. performFiltering builds a new list from the adapter's
 * originalVideos and leaves that list untouched. publishResults then swaps the adapter's visible
 * videos for the new list and redraws. Under android.widget.Filter the first step runs on a worker
 * thread and the second on the UI thread, so only publishResults writes to the adapter.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ads.model.VideoItem;

/**
 * Keeps the adapter's original videos whose title holds the text, ignoring case; empty text keeps
 * them all.
 */
class VideoFilter extends Filter {
    private final VideoListAdapter adapter;

    VideoFilter(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Both sides are lowercased with Locale.ROOT, so "BIRTH" becomes "birth" and matches
        // "Birthday"; a null constraint becomes "", which every non-null title contains.
        String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
        List<VideoItem> matches = new ArrayList<>();
        for (VideoItem video : adapter.originalVideos) {
            // Videos with a null title are dropped even when the text is empty.
            if (video.getTitle() != null && video.getTitle().toLowerCase(Locale.ROOT).contains(text)) {
                matches.add(video);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter now holds this list itself, while originalVideos stays the source for the
        // next filter.
        adapter.videos = (List<VideoItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
