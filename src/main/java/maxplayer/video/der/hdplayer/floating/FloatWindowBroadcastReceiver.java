/*
 * On the show-float-view broadcast action, starts FloatWindowService with the current playback
 * index as pos and pop set to true; any other action is ignored.
 */
package maxplayer.video.der.hdplayer.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import maxplayer.video.der.hdplayer.Utils.PlaybackState;

public class FloatWindowBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.example.player.show_float_view")) {
            context.startService(new Intent(context, FloatWindowService.class)
                    .putExtra("pos", PlaybackState.currentIndex).putExtra("pop", true));
        }
    }
}
