// Stand-in for the support library's FragmentTransaction: one replace, run by FragmentManager at
// commit.
package android.support.v4.app;

public class FragmentTransaction {

    private final FragmentManager manager;
    int containerId;
    Fragment fragment;
    /** The fragment that was shown in the container before commit. */
    Fragment replaced;
    boolean addToBackStack;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Shows fragment in the container view in place of the one shown there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        this.containerId = containerViewId;
        this.fragment = fragment;
        return this;
    }

    /** FragmentManager.popBackStack() undoes it. */
    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    /** Commits at once; gives the back stack index, or -1 when not back-stacked. */
    public int commit() {
        return manager.commit(this);
    }
}
