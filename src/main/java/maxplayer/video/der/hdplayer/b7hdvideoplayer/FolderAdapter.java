/*
 * Binds each Folder to a row showing its short directory name, video count and total size, and
 * sends taps to a FolderListener. Selection is a sparse array keyed by adapter position:
 * toggleSelection flips one key, clearSelection empties it, and both redraw the affected rows.
 * removeItem shortens the list without shifting those keys, so positions above the removed row
 * keep their old selection keys.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ads.model.Folder;
import app.ads.model.FormatUtils;
import maxplayer.video.der.hdplayer.R;

/**
 * Adapter over the folders that hold videos; the folder twin of VideoListAdapter, with row
 * selection tracked by adapter position.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private final Context context;
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private final List<Folder> folders;
    private final FolderListener listener;

    public FolderAdapter(Context context, List<Folder> folders, FolderListener listener) {
        this.context = context;
        // The list is kept, not copied, so removeItem also removes the folder from the caller's
        // list.
        this.folders = folders;
        this.listener = listener;
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameView, countView, sizeView;

        FolderViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.folder_item_layout);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            countView = itemView.findViewById(R.id.tv_video_count);
            sizeView = itemView.findViewById(R.id.tv_folder_size);
        }
    }

    public void clearSelection() {
        selectedItems.clear();
        // Every row is rebound so that every highlight is redrawn.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Positions come out in ascending order, the key order of the sparse array.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> selItems = new ArrayList<>(selectedItems.size());
        // Example: after toggling positions 5 and then 2, this returns [2, 5].
        for (int i = 0; i < selectedItems.size(); i++)
            selItems.add(selectedItems.keyAt(i));
        return selItems;
    }

    public void removeItem(int pos) {
        folders.remove(pos);
        // Removing by position shifts every later folder down by one.
        notifyItemRemoved(pos);
    }

    public void toggleSelection(int pos) {
        // Deleting the key rather than storing false keeps size() equal to the number of selected
        // rows, which getSelectedCount relies on.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        final Folder folder = folders.get(position);
        // MainActivity stores the last directory segment in path and the full directory in name,
        // so "/storage/Movies" shows as "Movies".
        holder.nameView.setText(folder.getPath());
        // Example: 1 gives "1 Video", while 0 and 3 give "0 Videos" and "3 Videos".
        holder.countView.setText(folder.getVideoCount() + (folder.getVideoCount() == 1 ? " Video" : " Videos"));
        holder.sizeView.setText(FormatUtils.formatFileSize(folder.getTotalSize(), false));
        // The position is looked up when the row is tapped, so it reflects removals since binding,
        // and it is -1 if the folder is no longer in the list.
        holder.itemLayout.setOnClickListener(v -> listener.onFolderClick(folder, folders.indexOf(folder)));
        // Both branches set a background because recycled rows would otherwise keep the previous
        // row's highlight.
        holder.itemLayout.setBackgroundResource(selectedItems.get(position, false)
                ? R.drawable.selected_item : R.color.colorTransparent);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.folder_list_item, parent, false));
    }

    public interface FolderListener {
        void onFolderClick(Folder folder, int position);
    }
}
