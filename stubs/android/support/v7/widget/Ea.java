// Stand-in for the support library's Toolbar (obfuscated name Ea): only its menu item listener
// b_2, which is the framework's.
package android.support.v7.widget;

import android.widget.Toolbar;

public class Ea {

    public interface b_2 extends Toolbar.OnMenuItemClickListener {
    }
}
