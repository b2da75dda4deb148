/*
 * Holds static audio state shared by every user of this class. The nested receiver acts only on
 * intents whose action matches, and when their playback state extra reads Paused while
 * resumePending is set, it stores the parcelled AudioItem in lastPausedItem and clears the flag,
 * so only the first pause after the flag is set is captured. The receiver and broadcast manager
 * fields start null.
 */
package com.mivorio.dev518376.app501045;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    /**
     * Broadcast receiver used to listen for when the audio playing item has changed
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {

                // valueOf throws if the state extra is missing or is not the name of a
                // PlaybackState constant, so only intents carrying a valid state name get past
                // this line.
                switch (AudioPlaybackService.PlaybackState.valueOf(intent.getStringExtra(""))) {

                    case Paused:
                        if (resumePending) {
                            lastPausedItem = (AudioItem) intent.getParcelableExtra("");
                            resumePending = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    static boolean resumePending = false;
    static AudioItem lastPausedItem = null;
    static AudioServiceReceiver audioServiceReceiver = null;
    static LocalBroadcastManager broadcastManager = null;
}
