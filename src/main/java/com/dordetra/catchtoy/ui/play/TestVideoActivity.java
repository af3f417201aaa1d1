/*
 * Plays a doll machine's two camera streams in one frame and lets a button swap which one fills
 * it. jumpTo passes the chosen DollList through a static field that onCreate reads. Both
 * IjkVideoViews start together, each with its own HUD table. disPlayFront and disPlaySide only
 * resize the two containers, so both streams keep playing until onDestroy stops and releases them.
 */
package com.dordetra.catchtoy.ui.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.modle.response.DollList;
import com.dordetra.catchtoy.view.media.IjkVideoView;

/**
 * 描述:测试视频播放
 */
@Deprecated
public class TestVideoActivity extends BaseActivity implements View.OnClickListener {
    private IjkVideoView videoViewFount;
    private IjkVideoView videoViewSide;
    private TableLayout tableLayoutFount;
    private TableLayout tableLayoutSide;
    /**
     * Static, so it outlives each activity instance and is shared by all of them; it is the only
     * way the bean reaches onCreate, because the Intent carries no extras.
     */
    private static DollList dollBean;
    private Button button;
    private FrameLayout layoutFount;
    private FrameLayout layoutSide;

    public static void jumpTo(Context context, DollList bean) {
        Intent intent = new Intent(context, TestVideoActivity.class);
        context.startActivity(intent);
        dollBean = bean;
    }


    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("测试视频");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        layoutFount = (FrameLayout) findViewById(R.id.layout_view_front);
        videoViewFount = (IjkVideoView) findViewById(R.id.video_view_front);
        tableLayoutFount = (TableLayout) findViewById(R.id.hud_view_front);
        layoutSide = (FrameLayout) findViewById(R.id.layout_view_side);
        videoViewSide = (IjkVideoView) findViewById(R.id.video_view_side);
        tableLayoutSide = (TableLayout) findViewById(R.id.hud_view_side);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        // Without a bean neither stream is started, but the front layout is still sized to fill
        // the frame.
        if (dollBean != null) {
            videoViewFount.setHudView(tableLayoutFount);
            String urlFount = dollBean.getStream_address_1();
            videoViewFount.setVideoPath(urlFount);
            videoViewFount.start();

            videoViewSide.setHudView(tableLayoutSide);
            String urlSide = dollBean.getStream_address_2();
            videoViewSide.setVideoPath(urlSide);
            videoViewSide.start();
        }
        // Starts with the front view at full size, which matches the initial false of sideShown.
        disPlayFront();
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are stopped and released here, because swapping views never stops either of
        // them.
        videoViewFount.stopPlayback();
        videoViewFount.release(true);
        videoViewSide.stopPlayback();
        videoViewSide.release(true);
    }

    /**
     * Records which view fills the frame so that each button press flips to the other one.
     */
    private boolean sideShown = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                if (sideShown) {
                    disPlayFront();
                } else {
                    disPlaySide();
                }
                break;
        }
    }

    private void disPlayFront() {
        sideShown = false;
        FrameLayout.LayoutParams fountParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutFount.setLayoutParams(fountParams);
        // The hidden view is shrunk to 1x1 px rather than removed or set GONE, and its player is
        // not stopped.
        FrameLayout.LayoutParams sideParams = new FrameLayout.LayoutParams(1, 1);
        layoutSide.setLayoutParams(sideParams);
    }

    private void disPlaySide() {
        sideShown = true;
        FrameLayout.LayoutParams fountParams = new FrameLayout.LayoutParams(1, 1);
        layoutFount.setLayoutParams(fountParams);
        FrameLayout.LayoutParams sideParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutSide.setLayoutParams(sideParams);
    }
}
