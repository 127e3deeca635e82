// Stand-in for the support library's ContextCompat (obfuscated name a_2).
package android.support.v4.content;

import android.content.Context;

public class a_2 {

    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
