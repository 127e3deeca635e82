// Stand-in for the support library's Fragment (obfuscated name l), run by FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l {

    Activity activity;
    FragmentManager manager;
    View view;
    boolean added;
    private Bundle arguments;

    public l() {
    }

    public Activity t() {
        return activity;
    }

    public Resources K() {
        return activity.getResources();
    }

    public boolean S() {
        return added;
    }

    public Bundle y() {
        return arguments;
    }

    public void m(Bundle args) {
        arguments = args;
    }

    public FragmentManager F() {
        return manager;
    }

    public void a(Intent intent) {
        activity.startActivity(intent);
    }

    public String a(int resId, Object... formatArgs) {
        return K().getString(resId, formatArgs);
    }

    /** Attached to its activity; t() already returns it. */
    public void a(Context context) {
    }

    /** Makes the view; null for none. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Resumed: its view is shown. */
    public void ea() {
    }

    /** Its view is about to be removed. */
    public void da() {
    }

    /** Destroyed. */
    public void ca() {
    }
}
