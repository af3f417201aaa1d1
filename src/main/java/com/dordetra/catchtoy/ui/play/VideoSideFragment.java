/*
 * Hosts the side-camera stream in the same layout the front fragment uses: an IjkVideoView with
 * its HUD table and a logo image. Unlike the front view, the logo is hidden from the start, and
 * onLoadData2Remote starts the stream at once from the bean's second stream address. playVideoView
 * swaps the path. onStop releases the player or moves it to the background, according to its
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
public class VideoSideFragment extends BaseFragment {

    private IjkVideoView videoView;
    private TableLayout layout;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_videoview;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        videoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        // The HUD table is looked up by the front id because both fragments inflate
        // fragment_videoview.
        layout = (TableLayout) rootView.findViewById(R.id.hud_view_front);
        bgImage = (AppCompatImageView) rootView.findViewById(R.id.image_video_logo);
        // Hidden right away, so the side stream shows with no logo cover.
        bgImage.setVisibility(View.GONE);
    }

    @Override
    protected void onLoadData2Remote() {
        ToastUtils.showToast("VideoSideFragment 显示");
        DollList bean = new DollList();
        if (bean != null) {
            videoView.setHudView(layout);
            String url = bean.getStream_address_2();
            // Stopping first lets each reload start from the new path.
            videoView.stopPlayback();
            videoView.setVideoPath(url);
            videoView.start();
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

    /**
     * Restarts playback on the given path; it needs videoView, which is only set once onInitView
     * has run.
     */
    public void playVideoView(String videoString){
        videoView.stopPlayback();
        videoView.setVideoPath(videoString);
        videoView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastUtils.showToast("VideoSideFragment 隐藏");
        // The player is released here rather than in onDestroy, so a stopped fragment must load
        // again before it plays.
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
    }

}
