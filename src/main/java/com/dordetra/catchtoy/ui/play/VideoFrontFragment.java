/*
 * Hosts the front-camera stream in a single IjkVideoView with a HUD table and a logo image that
 * covers it while playback starts. onLoadData2Remote sets up and starts the stream, then schedules
 * a message that hides the logo a second later. playVideoView restarts playback on another path.
 * onStop either tears the player down or sends it to the background, depending on its
 * background-play setting.
 */
package com.dordetra.catchtoy.ui.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TableLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseFragment;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.modle.response.DollList;
import com.dordetra.catchtoy.utils.ToastUtils;
import com.dordetra.catchtoy.view.media.IjkVideoView;

@Deprecated
public class VideoFrontFragment extends BaseFragment {

    private IjkVideoView videoView;
    private TableLayout layout;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_videoview;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        videoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        layout = (TableLayout) rootView.findViewById(R.id.hud_view_front);
        bgImage = (AppCompatImageView) rootView.findViewById(R.id.image_video_logo);
        bgImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadData2Remote() {
        ToastUtils.showToast("VideoFrontFragment 显示");
        DollList bean = new DollList();
        if (bean != null) {
            videoView.setHudView(layout);
            String url = bean.getStream_address_1();
            // Stops any current playback first, so a repeated load starts over from the new path.
            videoView.stopPlayback();
            videoView.setVideoPath(url);
            videoView.start();
            // Posts message code 1000 with a 1000 ms delay; when it arrives, handleMessage hides
            // the logo.
            handler.sendEmptyMessageDelayed(1000, 1000);
        }
    }

    private AppCompatImageView bgImage;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    bgImage.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    public void playVideoView(String videoString){
        videoView.stopPlayback();
        videoView.setVideoPath(videoString);
        videoView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastUtils.showToast("VideoFrontFragment 隐藏");
        // Without background play the player is stopped and released; with it, enterBackground
        // keeps it running while the fragment is stopped.
        if (!videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending hide message so that it cannot reach the logo after the fragment is
        // destroyed.
        handler.removeMessages(1000);
    }

}
