/*
 * Keeps a second static MediaPlayer and drives it through MediaManager's helpers, so the two
 * players run independently and releasing one leaves the other playing.
 */
package com.dordetra.catchtoy.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * The effects' player, beside MediaManager's music player.
 */
public class MediaManager2 {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(Context context, Uri uri, MediaPlayer.OnCompletionListener listener) {
        mMediaPlayer = MediaManager.play(mMediaPlayer, context, uri, listener);
    }

    public static void pause() {
        MediaManager.pause(mMediaPlayer);
    }

    public static void release() {
        MediaManager.release(mMediaPlayer);
        mMediaPlayer = null;
    }
}
