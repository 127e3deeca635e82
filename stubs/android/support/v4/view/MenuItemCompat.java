// Stand-in for the support library's MenuItemCompat: only its listener, which is the framework's.
package android.support.v4.view;

import android.view.MenuItem;

public class MenuItemCompat {

    public interface OnActionExpandListener extends MenuItem.OnActionExpandListener {
    }
}
