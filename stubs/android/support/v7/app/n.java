// Stand-in for the support library's AlertDialog (obfuscated name n): its Builder a_2 hands on
// to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class n {

    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Title. */
        public a_2 b(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public a_2 a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Positive button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Negative button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Create. */
        public AlertDialog a() {
            return builder.create();
        }
    }
}
