/*
 * Sounds play through a static MediaPlayer that is made on first use and reset for each new sound.
 * The package-level play, pause and release helpers do the work for both this class and
 * MediaManager2, each passing its own player.
 */
package com.dordetra.catchtoy.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * One player, reused for every sound it plays (music; MediaManager2 plays the effects with its own).
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(Context context, Uri uri, MediaPlayer.OnCompletionListener listener) {
        mMediaPlayer = play(mMediaPlayer, context, uri, listener);
    }

    public static void pause() {
        pause(mMediaPlayer);
    }

    public static void release() {
        release(mMediaPlayer);
        // Nulling the field makes the next playSound build a new player, since a released one
        // cannot be reused.
        mMediaPlayer = null;
    }

    /**
     * Returns the player to keep, new or reused, so callers must store the result back in their
     * field.
     */
    static MediaPlayer play(MediaPlayer player, Context context, Uri uri, MediaPlayer.OnCompletionListener listener) {
        if (player == null) {
            player = new MediaPlayer();
        } else {
            // reset returns the player to the idle state, the only state in which setDataSource is
            // allowed.
            player.reset();
        }
        try {
            player.setOnCompletionListener(listener);
            player.setDataSource(context, uri);
            // prepare is synchronous and blocks the calling thread until the source is ready; any
            // failure is printed and the player comes back unstarted.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return player;
    }

    static void pause(MediaPlayer player) {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    static void release(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }
}
