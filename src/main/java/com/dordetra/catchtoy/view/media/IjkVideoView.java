/*
 * Wraps a MediaPlayer around a SurfaceView that it adds as its only child. setVideoPath builds a
 * player and prepares it in the background. start records that playback is wanted, and whichever
 * of start or onPrepared comes last begins play. The surface callbacks attach or detach the
 * display as the surface comes and goes. The fields prepared, startWanted and displayed carry this
 * state between callbacks. release drops the player and either keeps or clears the wish to play.
 */
package com.dordetra.catchtoy.view.media;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;

/**
 * Plays one stream URL on a SurfaceView with android.media.MediaPlayer. When playback starts it
 * sends the broadcast "video_displayed" once per opened path. No background play.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "IjkVideoView";
    /**
     * This is the intent action of the broadcast; a receiver must register for this exact string.
     */
    public static final String VIDEO_DISPLAYED = "video_displayed";

    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private TableLayout hudView;
    private String path;
    /**
     * True only between onPrepared and the next release. Other methods check it because stop,
     * pause and start are invalid while MediaPlayer is idle or still preparing.
     */
    private boolean prepared;
    /**
     * Survives release(false), so a start() made before or during a path change still plays the
     * next stream once it is prepared.
     */
    private boolean startWanted;
    /**
     * Only setVideoPath resets this, so pausing and resuming the same stream sends no second
     * broadcast.
     */
    private boolean displayed;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHudView(TableLayout tableLayout) {
        hudView = tableLayout;
    }

    /**
     * Drops the current player and opens the new path; an empty path only stops.
     */
    public void setVideoPath(String path) {
        this.path = path;
        // Reset before the new player is made so that the new path gets its own broadcast.
        displayed = false;
        // Passing false keeps startWanted, so a view already asked to play starts the new stream
        // as soon as it is prepared.
        release(false);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(path);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Preparation ends later in onPrepared or onError; the player is not ready when this
            // returns.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + path, e);
            // A path that cannot be opened leaves no player, so start does nothing until another
            // path is set.
            release(false);
        }
    }

    public void start() {
        startWanted = true;
        // Before preparation only the wish is recorded, and onPrepared starts play later.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            play(mediaPlayer);
        }
    }

    public void stopPlayback() {
        // stop is only called once the player is prepared. release(true) also clears startWanted,
        // so a later setVideoPath does not start playing by itself.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        release(true);
    }

    public void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (cleartargetstate) {
            startWanted = false;
        }
    }

    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    /**
     * There is no background player, so there is nothing to stop.
     */
    public void stopBackgroundPlay() {
    }

    /**
     * Without background play, going to the background pauses the stream.
     */
    public void enterBackground() {
        // The player stays prepared and startWanted stays set; only a later start() resumes
        // playback.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // If start() has not been called yet, the stream waits, prepared, until it is.
        if (startWanted) {
            play(mp);
        }
    }

    private void play(MediaPlayer mp) {
        mp.start();
        if (!displayed) {
            displayed = true;
            // The broadcast carries no extras; receivers learn only that playback began for the
            // current path.
            getContext().sendBroadcast(new Intent(VIDEO_DISPLAYED));
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "error " + what + "/" + extra + " on " + path);
        release(false);
        // Returning true marks the error as handled, so MediaPlayer does not also call an
        // OnCompletionListener.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a player created later in setVideoPath can attach to it.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the destroyed surface while leaving the player itself alone.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
