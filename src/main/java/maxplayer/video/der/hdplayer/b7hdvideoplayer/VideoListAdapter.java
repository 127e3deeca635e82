/*
 * Backs a RecyclerView of video rows showing title, duration, resolution and size, with a
 * thumbnail loaded in two steps: a background AsyncTask turns the item's URI back into a file
 * path, then Picasso loads that file into the row's ImageView. Selection is kept by adapter
 * position in a sparse boolean map; toggling a position rebinds that row, and binding picks the
 * selected or plain background. Row clicks and every item-count query are reported to the
 * ItemListener. getFilter hands this adapter to a new VideoFilter on each call.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.model.VideoItem;
import app.common.logging.Logger;
import maxplayer.video.der.hdplayer.R;
import maxplayer.video.der.hdplayer.Utils.MediaUtils;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> implements Filterable {

    private Context context;
    /**
     * Keys are adapter positions, and only selected positions are stored, so size() is the
     * selection count.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * All three lists start as the same instance passed to the constructor, so a change made
     * through one shows in the others until a field is reassigned.
     */
    List<VideoItem> originalVideos;
    List<VideoItem> videos;
    List<VideoItem> filteredVideos;
    private ItemListener listener;
    int position = 0;

    public VideoListAdapter(Context context, List<VideoItem> videos, ItemListener listener) {
        this.context = context;
        this.videos = videos;
        this.filteredVideos = videos;
        this.originalVideos = videos;
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        return new VideoFilter(this);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView titleView, durationView, resolutionView, sizeView;
        RelativeLayout itemLayout;
        ImageView thumbView;
        ThumbnailTask thumbnailTask;

        VideoViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.video_item);
            itemLayout = itemView.findViewById(R.id.video_item_layout);
            titleView = itemView.findViewById(R.id.tv_title);
            durationView = itemView.findViewById(R.id.tv_duration);
            resolutionView = itemView.findViewById(R.id.tv_resolution);
            thumbView = itemView.findViewById(R.id.iv_video_thumb);
            sizeView = itemView.findViewById(R.id.tv_size);
        }

        void select() {
            itemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        void deselect() {
            itemLayout.setBackgroundResource(R.color.colorTransparent);
        }
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so positions come back in ascending order.
        List<Integer> selItems = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++)
            selItems.add(selectedItems.keyAt(i));
        return selItems;
    }

    public void removeItem(int pos) {
        // The list is changed in place, so the other list fields see the removal while they point
        // to the same list; an index outside the list throws from remove.
        videos.remove(pos);
        notifyItemRemoved(pos);
    }

    public List<VideoItem> getVideos() {
        return this.videos;
    }

    public void toggleSelection(int pos) {
        // A missing key reads as false: the first toggle of position 3 stores 3, the second
        // deletes it.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        // Rebinds just that row, where onBindViewHolder chooses select or deselect from the map.
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        // onDataChanged fires every time the count is queried, not only when the data changes.
        if (listener != null)
            listener.onDataChanged();
        return videos.size();
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any Picasso load aimed at this ImageView so a late result cannot land on the
        // reused view, then shows the placeholder.
        Picasso.get().cancelRequest(holder.thumbView);
        Picasso.get().load(R.drawable.thumbnail_placeholder).into(holder.thumbView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        try {
            final VideoItem video = videos.get(position);
            holder.titleView.setText(video.getTitle());
            holder.durationView.setText(video.getDuration());
            holder.resolutionView.setText(video.getResolution());
            holder.sizeView.setText(video.getSizeText());
            // The click handler looks the position up at click time, as rows above may be removed.
            holder.itemLayout.setOnClickListener(v -> listener.onItemClick(video, videos.indexOf(video)));

            Uri uri = MediaUtils.getUriForFile(context, new File(video.getPath()));

            ThumbnailParams params = new ThumbnailParams();
            params.imageView = holder.thumbView;
            params.uri = uri;

            // A holder is reused across rows, so a task still running for the previous row is
            // cancelled and its onPostExecute skips loading; an AsyncTask runs only once, so each
            // bind needs a new one.
            if (holder.thumbnailTask == null) {
                holder.thumbnailTask = new ThumbnailTask();
            } else {
                holder.thumbnailTask.cancel(true);
                holder.thumbnailTask = new ThumbnailTask();
            }
            // execute uses AsyncTask's default serial executor, so path lookups for rows run one
            // after another.
            holder.thumbnailTask.execute(params);

            // Selection is read by position, the same keys toggleSelection stores.
            if (selectedItems.get(position, false)) {
                holder.select();
            } else {
                holder.deselect();
            }
        } catch (Exception e) {
            Logger.error("VideosListAdapter", "onBindViewHolder", e);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_item, parent, false));
    }

    /**
     * onItemClick gets the item and its index in videos at click time, which is -1 if the item is
     * no longer in the list.
     */
    public interface ItemListener {
        void onItemClick(VideoItem item, int position);

        void onDataChanged();
    }

    /**
     * One instance per bind carries the URI and target ImageView to the background step and the
     * resolved path back to the UI thread.
     */
    class ThumbnailParams {
        Uri uri;
        String path;
        ImageView imageView;
    }

    private class ThumbnailTask extends AsyncTask<ThumbnailParams, Void, ThumbnailParams> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected final ThumbnailParams doInBackground(ThumbnailParams... params) {
            ThumbnailParams p = params[0];
            // Runs off the UI thread, turning the URI from MediaUtils back into a file path.
            p.path = MediaUtils.getPathFromUri(context, p.uri);
            return p;
        }

        @Override
        protected void onPostExecute(ThumbnailParams p) {
            // A task cancelled by a later bind of the same holder never touches the ImageView.
            if (!isCancelled()) {
                Uri uri = null;
                try {
                    // A null path makes new File throw, which is caught here and leaves uri null
                    // for the load below.
                    uri = Uri.fromFile(new File(p.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestCreator builder = Picasso.get().load(uri);
                builder.placeholder(R.drawable.thumbnail_placeholder);
                builder.into(p.imageView);
            }
        }
    }

}
