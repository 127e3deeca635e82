// Stand-in for the support library's Fragment, run by FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    Activity activity;
    FragmentManager manager;
    View view;
    boolean added;
    private Bundle arguments;

    public Fragment() {
    }

    public Activity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public boolean isAdded() {
        return added;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public FragmentManager getFragmentManager() {
        return manager;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /** Attached to its activity; getActivity() already returns it. */
    public void onAttach(Context context) {
    }

    /** Makes the view; null for none. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Resumed: its view is shown. */
    public void onResume() {
    }

    /** Its view is about to be removed. */
    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}
