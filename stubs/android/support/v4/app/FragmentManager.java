// Stand-in for the support library's FragmentManager: runs replace transactions in the container
// views of one activity, at once, and keeps a back stack of them.
package android.support.v4.app;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {

    private final Activity activity;
    private final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    /** The fragment shown in each container view, by container id. */
    private final SparseArray<Fragment> shown = new SparseArray<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Undoes the last back-stacked transaction; false when there is none. */
    public boolean popBackStack() {
        // Pops at once and returns a result, whereas the library's popBackStack is void and only
        // queues the pop.
        if (backStack.isEmpty()) {
            return false;
        }
        FragmentTransaction t = backStack.remove(backStack.size() - 1);
        Fragment current = shown.get(t.containerId);
        if (current != null) {
            hide(t.containerId, current, current != t.replaced);
        }
        if (t.replaced != null) {
            show(t.containerId, t.replaced);
        }
        return true;
    }

    /**
     * Runs at once, whereas the library's commit only queues the transaction.
     */
    int commit(FragmentTransaction t) {
        t.replaced = shown.get(t.containerId);
        if (t.replaced != null) {
            hide(t.containerId, t.replaced, !t.addToBackStack && t.replaced != t.fragment);
        }
        show(t.containerId, t.fragment);
        if (!t.addToBackStack) {
            return -1;
        }
        backStack.add(t);
        return backStack.size() - 1;
    }

    private void hide(int containerId, Fragment fragment, boolean destroy) {
        fragment.onDestroyView();
        ((ViewGroup) activity.findViewById(containerId)).removeView(fragment.view);
        fragment.view = null;
        fragment.added = false;
        shown.remove(containerId);
        if (destroy) {
            fragment.onDestroy();
        }
    }

    /**
     * Skips the onCreate and onStart calls the library makes when a fragment is added.
     */
    private void show(int containerId, Fragment fragment) {
        ViewGroup container = activity.findViewById(containerId);
        if (fragment.activity == null) {
            fragment.activity = activity;
            fragment.manager = this;
            fragment.onAttach(activity);
        }
        fragment.added = true;
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
        }
        shown.put(containerId, fragment);
        fragment.onResume();
    }
}
