// Stand-in for the support library's RecyclerView: a ListView whose rows come from an adapter
// of view holders (a_2, x), with item touch listeners (m) and flings through e(int, int).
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

    private final ArrayList<m> touchListeners = new ArrayList<>();
    /** The touch listener that took the current gesture, if any. */
    private m interceptor;
    private final VelocityTracker tracker = VelocityTracker.obtain();
    private float downY;
    private boolean dragging;
    private a_2 adapter;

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
        setRecyclerListener(view -> adapter.d((x) view.getTag()));
    }

    /** Rows are laid out vertically whatever the manager. */
    public void setLayoutManager(LinearLayoutManager layout) {
    }

    /** A size hint that ListView does not need. */
    public void setHasFixedSize(boolean fixed) {
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.rows = new Rows(adapter);
        setAdapter(adapter.rows);
    }

    /** Adds an item touch listener. */
    public void a(m listener) {
        touchListeners.add(listener);
    }

    /** The row under the point, or null. */
    public View a(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        return position < 0 ? null : getChildAt(position - getFirstVisiblePosition());
    }

    /** The adapter position of a row, or -1. */
    public int f(View child) {
        return getPositionForView(child);
    }

    /** Flings the list; false when the velocity is below the minimum fling velocity. */
    public boolean e(int velocityX, int velocityY) {
        if (Math.abs(velocityY) < ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
            return false;
        }
        fling(velocityY);
        return true;
    }

    /**
     * Touch listeners see each event first; one that intercepts gets the rest of the gesture.
     * A drag that ends fast enough is flung through e(int, int) in place of ListView's own fling.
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
            for (m listener : touchListeners) {
                if (listener.b(this, event)) {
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
            interceptor.a(this, event);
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
                e((int) -tracker.getXVelocity(), velocityY);
            }
        }
        return handled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (m listener : touchListeners) {
            listener.a(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    /** Adapter: a() item count, b(parent, viewType) makes a holder, b(holder, position) binds it. */
    public abstract static class a_2<VH extends x> {

        BaseAdapter rows;

        public abstract int a();

        public abstract VH b(ViewGroup parent, int viewType);

        public abstract void b(VH holder, int position);

        /** The holder's row went to the scrap heap. */
        public void d(VH holder) {
        }

        /** Data set changed. */
        public void c() {
            refresh();
        }

        /** Item changed. */
        public void d(int position) {
            refresh();
        }

        /** Item removed. */
        public void e(int position) {
            refresh();
        }

        private void refresh() {
            if (rows != null) {
                rows.notifyDataSetChanged();
            }
        }
    }

    /** View holder: one row view. */
    public abstract static class x {

        public final View itemView;

        public x(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Item touch listener. */
    public interface m {

        /** Intercept: true takes the rest of the gesture. */
        boolean b(RecyclerView rv, MotionEvent e);

        /** A touch of a gesture this listener took. */
        void a(RecyclerView rv, MotionEvent e);

        void a(boolean disallowIntercept);
    }

    /** The ListView adapter over an a_2; each row keeps its holder as its tag. */
    private static class Rows extends BaseAdapter {

        private final a_2 adapter;

        Rows(a_2 adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.a();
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
            x holder;
            if (convertView == null) {
                holder = adapter.b(parent, 0);
                holder.itemView.setTag(holder);
            } else {
                holder = (x) convertView.getTag();
            }
            adapter.b(holder, position);
            return holder.itemView;
        }
    }
}
