package com.dordetra.catchtoy.view.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Mirrors the method set of android.widget.MediaController, adding showOnce; the controlled player
 * is any MediaController.MediaPlayerControl.
 */
public interface IMediaController {

    /**
     * Set the view that acts as the anchor for the control view.
     * @param view The view to which to anchor the controller when it is visible.
     */
    void setAnchorView(View view);

    /**
     * Show the controller on screen.
     */
    void show();

    /**
     * Hide the controller from screen.
     */
    void hide();

    /**
     * @return True if the controller is currently showing.
     */
    boolean isShowing();

    /**
     * Show the controller on screen for the given timeout.
     *
     * @param timeout The timeout_value in milliseconds.
     */
    void show(int timeout);

    /**
     * Set MediaPlayerControl for the controller to pull
     * state (position, duration, ...) from and to send command (start, pause, ...) to.
     * @param player A reference to your MediaPlayer or other MediaPlayerControl derived class.
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    /**
     * Show the controller on screen once.
     * @param view The view that will be shown.
     */
    public void showOnce(View view);

    /**
     * Enable or disable the controller to be controlled by the user.
     * @param isEnabled If True will leave the MediaController active.
     */
    void setEnabled(boolean isEnabled);
}
