// Stand-in for the support library's RecyclerView: a ListView whose rows come from an adapter
// of view holders, with item touch listeners and flings through fling(int, int).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class RecyclerView extends ListView {

    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    /** The touch listener that took the current gesture, if any. */
    private OnItemTouchListener interceptor;
    private final VelocityTracker tracker = VelocityTracker.obtain();
    private float downY;
    private boolean dragging;
    private Adapter adapter;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    {
        setDivider(null);
        setRecyclerListener(view -> adapter.onViewRecycled((ViewHolder) view.getTag()));
    }

    /** Rows are laid out vertically whatever the manager. */
    public void setLayoutManager(LinearLayoutManager layout) {
    }

    /** A size hint that ListView does not need. */
    public void setHasFixedSize(boolean fixed) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.rows = new Rows(adapter);
        setAdapter(adapter.rows);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** The row under the point, or null. */
    public View findChildViewUnder(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        return position < 0 ? null : getChildAt(position - getFirstVisiblePosition());
    }

    /** The adapter position of a row, or -1. */
    public int getChildAdapterPosition(View child) {
        return getPositionForView(child);
    }

    /** Flings the list; false when the velocity is below the minimum fling velocity. */
    public boolean fling(int velocityX, int velocityY) {
        if (Math.abs(velocityY) < ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
            return false;
        }
        fling(velocityY);
        return true;
    }

    /**
     * Touch listeners see each event first; one that intercepts gets the rest of the gesture.
     * A drag that ends fast enough is flung through fling(int, int) in place of ListView's own fling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            interceptor = null;
            dragging = false;
            downY = event.getY();
            tracker.clear();
        }
        if (interceptor == null) {
            for (OnItemTouchListener listener : touchListeners) {
                if (listener.onInterceptTouchEvent(this, event)) {
                    interceptor = listener;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    break;
                }
            }
        }
        if (interceptor != null) {
            interceptor.onTouchEvent(this, event);
            return true;
        }
        ViewConfiguration config = ViewConfiguration.get(getContext());
        tracker.addMovement(event);
        dragging |= Math.abs(event.getY() - downY) > config.getScaledTouchSlop();
        boolean handled = super.dispatchTouchEvent(event);
        if (dragging && action == MotionEvent.ACTION_UP) {
            tracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());
            int velocityY = (int) -tracker.getYVelocity();
            if (Math.abs(velocityY) >= config.getScaledMinimumFlingVelocity()) {
                smoothScrollBy(0, 0);
                fling((int) -tracker.getXVelocity(), velocityY);
            }
        }
        return handled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        BaseAdapter rows;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** The holder's row went to the scrap heap. */
        public void onViewRecycled(VH holder) {
        }

        public void notifyDataSetChanged() {
            refresh();
        }

        public void notifyItemChanged(int position) {
            refresh();
        }

        public void notifyItemRemoved(int position) {
            refresh();
        }

        private void refresh() {
            if (rows != null) {
                rows.notifyDataSetChanged();
            }
        }
    }

    /** One row view. */
    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface OnItemTouchListener {

        /** True takes the rest of the gesture. */
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        /** A touch of a gesture this listener took. */
        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** The ListView adapter over an Adapter; each row keeps its holder as its tag. */
    private static class Rows extends BaseAdapter {

        private final Adapter adapter;

        Rows(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = adapter.onCreateViewHolder(parent, 0);
                holder.itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
