/*
 * RecyclerView whose vertical flings start at 90% of the requested speed; horizontal velocity
 * passes through unchanged.
 */
package maxplayer.video.der.hdplayer.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {
    Context context;
    public MyRecyclerView(Context context) {
        super(context);
        this.context=context;
    }
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The int cast truncates toward zero, so 1005 becomes 904 and -1005 becomes -904.
        return super.fling(velocityX, (int) (velocityY*0.9));
    }
}
