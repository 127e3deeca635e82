// Stand-in for the support library's Toolbar: only its menu item listener, which is the framework's.
package android.support.v7.widget;

public class Toolbar {

    public interface OnMenuItemClickListener extends android.widget.Toolbar.OnMenuItemClickListener {
    }
}
