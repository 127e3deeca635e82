// Stand-in for the support library's SearchView: only its listener, which is the framework's.
package android.support.v7.widget;

public class SearchView {

    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }
}
