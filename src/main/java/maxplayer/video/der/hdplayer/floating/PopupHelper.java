package maxplayer.video.der.hdplayer.floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import maxplayer.video.der.hdplayer.R;

/**
 * One static popup is shared by every listener. Each showPopup dismisses the window it replaces,
 * so the dismiss helpers act on the only one shown. handler is created at class load and binds to
 * the looper of the thread that first uses this class.
 */
public class PopupHelper {
    protected static PopupWindow popupWindow;
    protected static Runnable dismissRunnable = new DismissPopupRunnable();
    protected static Handler handler = new Handler();

    private static View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_content, null);
        view.setOnKeyListener(new BackKeyListener());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public static void showPopup(Context context, View anchor) {
        dismissPopup();
        createPopupWindow(context, true);

        View content = createContentView(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        popupWindow.setContentView(content);
        popupWindow.setWidth(dm.widthPixels);
        // Screen height minus twice the anchor's bottom. A 1920 px screen with the bottom at 500
        // gives 920 px.
        popupWindow.setHeight(dm.heightPixels - 2 * anchor.getBottom());

        // Placed at x 0 and y equal to the anchor's height.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.getHeight());
    }

    protected static void createPopupWindow(Context context, boolean dismissOnTouchOutside) {
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Black at alpha 200 of 255, so the content behind stays faintly visible.
        popupWindow.getBackground().setAlpha(200);
        popupWindow.setTouchable(true);

        // Both branches keep the popup non-focusable. Only outside-touch handling differs.
        if (dismissOnTouchOutside) {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setTouchInterceptor(new OutsidePopupTouchListener());
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
        }
    }


}
