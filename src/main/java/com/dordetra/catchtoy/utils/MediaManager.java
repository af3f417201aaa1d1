package com.dordetra.catchtoy.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * One player, reused for every sound it plays (music; MediaManager2 plays the effects).
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(Context context, Uri uri, MediaPlayer.OnCompletionListener listener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
