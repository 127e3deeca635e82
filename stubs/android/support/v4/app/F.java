// Stand-in for the support library's FragmentTransaction (obfuscated name F): one replace,
// run by FragmentManager at commit.
package android.support.v4.app;

public class F {

    private final FragmentManager manager;
    int containerId;
    l fragment;
    /** The fragment that was shown in the container before commit. */
    l replaced;
    boolean addToBackStack;

    F(FragmentManager manager) {
        this.manager = manager;
    }

    /** Replace: shows fragment in the container view in place of the one shown there. */
    public F b(int containerViewId, l fragment, String tag) {
        this.containerId = containerViewId;
        this.fragment = fragment;
        return this;
    }

    /** Add to the back stack, so FragmentManager.popBackStack() undoes it. */
    public F a(String name) {
        addToBackStack = true;
        return this;
    }

    /** Commit, at once; gives the back stack index, or -1 when not back-stacked. */
    public int a() {
        return manager.commit(this);
    }
}
