/*
 * Runs one claw-machine room. It plays the front and side camera streams of the machine chosen in
 * jumpTo, and lets the user start a game, steer the claw with the arrow buttons, drop it, chat and
 * see the result. Start calls waiteActionDoll, and its success stores log_id, arms catchFlag and
 * starts a countdown while the control arrows are shown. Each arrow press and release, and the
 * catch button, rebuilds the shared map, signs it with MD5Utils and sends it through actionDoll. A
 * result arrives in actionDollSucess, which opens a dialog with its own 12 second timer; if the
 * countdown ends with no catch, a delayed handler message polls searchCatchResult instead.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.constant.PreferencesTag;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.AllotDoll;
import com.dordetra.catchtoy.modle.response.DollList;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.ActionDollPresenter;
import com.dordetra.catchtoy.presenter.ChatPresenter;
import com.dordetra.catchtoy.presenter.UserDetailPresenter;
import com.dordetra.catchtoy.presenter.contract.ActionContract;
import com.dordetra.catchtoy.presenter.contract.ChatContract;
import com.dordetra.catchtoy.presenter.contract.UserDetailContract;
import com.dordetra.catchtoy.ui.play.WatcherFragement;
import com.dordetra.catchtoy.utils.FragmentUtils;
import com.dordetra.catchtoy.utils.KeyBoardUtils;
import com.dordetra.catchtoy.utils.MD5Utils;
import com.dordetra.catchtoy.utils.MediaManager;
import com.dordetra.catchtoy.utils.MediaManager2;
import com.dordetra.catchtoy.utils.SharedPreferencesUtils;
import com.dordetra.catchtoy.utils.TimeUtils;
import com.dordetra.catchtoy.utils.ToastUtils;
import com.dordetra.catchtoy.view.CatchResultDialog;
import com.dordetra.catchtoy.view.media.IjkVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏房间
 */

public class PlayActivity extends BaseActivity<ActionDollPresenter>
        implements ActionContract.View, View.OnClickListener, View.OnTouchListener,
        ChatContract.View, UserDetailContract.View {

    private TextView textCatch, textUp, textDown, textLeft, textRight, textTime;
    private Button textStart;
    private FrameLayout layoutArrow, layoutDetail, layoutParent, layoutFount, layoutSide;
    private AppCompatTextView textChat, textDetail, textCharge;
    private CountDownTimer timer;
    /**
     * Static, so jumpTo can set it before this activity exists; onCreate, every request and the
     * price label read it rather than intent extras.
     */
    private static DollList dollBean;
    /**
     * Set from the doll's name in jumpTo and used as the title base, later with the viewer count
     * appended.
     */
    private static String titleName;
    private Context context;
    private ChatPresenter chatPresenter;
    private UserDetailPresenter userDetailPresenter;
    private LinearLayout layoutInput;
    private AppCompatEditText editInput;
    private AppCompatTextView textSend;
    private AppCompatImageView bgImage;
    /**
     * Log id from the latest allotment; the timeout poll is only scheduled when it is non-zero, so
     * nothing is polled before a game has been allotted.
     */
    private int log_id;
    /**
     * Request parameters shared by onClick and onTouch; each handler clears and refills it before
     * adding action and sign, so values from the previous request never enter the new signature.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Only assigned from UserInfoHelper after a catch result or a drop; until then it is null and
     * the imageFix button falls back to the stored sign.
     */
    private UserInfo userInfo;
    /**
     * Action code of the request being built: "5" for catch, 1 to 4 and 6 to 9 for arrow presses
     * and releases.
     */
    private String action;
    private CatchResultDialog catchDialog;
    private ImageView imageSwitchCamera;
    private boolean sideShown = false;
    private WatcherFragement watcherFragement;
    private List<Fragment> watcherFragments = new ArrayList<>();
    private TableLayout tableLayoutFount;
    private TableLayout tableLayoutSide;
    private IjkVideoView videoViewFount;
    private IjkVideoView videoViewSide;
    private ImageView imageFix;
    /**
     * Set true when a game is allotted and false on the catch press or on countdown timeout, so
     * later catch taps only show a toast.
     */
    private boolean catchFlag = true;//抓取标志，防止重复点击
    private AppCompatTextView textPressTime;
    /**
     * Main-thread messages: 1000 polls the catch result for log_id, 2000 drives the press-time
     * counter, 3000 hides the video logo. Message 1000 is removed in actionDollSucess and
     * onDestroy, and 2000 on arrow release and in actionDollSucess.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    mPresenter.searchCatchResult(AppConfig.plaformId, log_id);
                    break;
                case 2000:
                    // Each 2000 message adds one to timeMin and shows it divided by 60; from the
                    // reset value 10 the first message gives 11 and shows 11/60 as a float.
                    timeMin++;
                    textPressTime.setText(timeMin / 60 + "");
                    // Reposts itself with no delay, so the counter keeps running until an arrow
                    // release or a catch result removes message 2000.
                    handler.sendEmptyMessageDelayed(2000, 0);
                    break;
                case 3000:
                    bgImage.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Dialog countdown of 12 seconds, showing the whole seconds left each tick. catchDialog must
     * exist before this starts, which actionDollSucess ensures by creating it first.
     */
    private CountDownTimer dialogTimer = new CountDownTimer(12000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            catchDialog.setTextTime(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            // When the user neither replays nor cancels within 12 seconds, the dialog closes and
            // the start button and detail bar return.
            catchDialog.dismisDialog();
            hideArrowCatch();
        }
    };
    /**
     * Press counter for message 2000, reset to 10 on every arrow press.
     */
    private float timeMin = 10;


    /**
     * Stores the doll in statics instead of intent extras; startActivity only queues the launch,
     * so these assignments are in place when onCreate runs.
     */
    public static void jumpTo(Context context, DollList dollList) {
        Intent intent = new Intent(context, PlayActivity.class);
        context.startActivity(intent);
        dollBean = dollList;
        titleName = dollBean.getName();
    }

    @Override
    public void setTitle() {
        // The title starts as the bare doll name; the room-count receiver later replaces it with
        // the name plus the viewer count.
        setTitleLeftImageOnClick();
        setTitleCenter(titleName + "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_play);
        layoutParent = (FrameLayout) findViewById(R.id.layout_play_base_parent);
        layoutArrow = (FrameLayout) findViewById(R.id.layout_activity_play_arrow);
        textUp = (TextView) findViewById(R.id.text_activity_play_up);
        textDown = (TextView) findViewById(R.id.text_activity_play_down);
        textLeft = (TextView) findViewById(R.id.text_activity_play_left);
        textRight = (TextView) findViewById(R.id.text_activity_play_right);
        textCatch = (TextView) findViewById(R.id.text_activity_play_doit);
        textUp.setOnTouchListener(this);
        textDown.setOnTouchListener(this);
        textLeft.setOnTouchListener(this);
        textRight.setOnTouchListener(this);
        textCatch.setOnClickListener(this);
        textStart = (Button) findViewById(R.id.text_activity_play_start);
        textStart.setOnClickListener(this);
        layoutDetail = (FrameLayout) findViewById(R.id.layout_play_bottom_datail);
        textChat = (AppCompatTextView) findViewById(R.id.text_activity_play_chat);
        textDetail = (AppCompatTextView) findViewById(R.id.text_activity_play_dolldetail);
        textCharge = (AppCompatTextView) findViewById(R.id.text_activity_play_charge);
        textChat.setOnClickListener(this);
        textDetail.setOnClickListener(this);
        textCharge.setOnClickListener(this);
        textTime = (TextView) findViewById(R.id.text_activity_play_time);
        // Outside a game the label shows the price icon and the doll's gold cost; the game
        // countdown swaps in the time icon and the seconds left.
        textTime.setBackgroundResource(R.mipmap.icon_price);
        imageSwitchCamera = (ImageView) findViewById(R.id.image_switch_camera);
        imageSwitchCamera.setOnClickListener(this);
        imageFix = (ImageView) findViewById(R.id.image_activity_play_fix);
        imageFix.setOnClickListener(this);
        textTime.setText(dollBean.getGold());

        layoutFount = (FrameLayout) findViewById(R.id.layout_view_front);
        videoViewFount = (IjkVideoView) findViewById(R.id.video_view_front);
        tableLayoutFount = (TableLayout) findViewById(R.id.hud_view_front);

        layoutSide = (FrameLayout) findViewById(R.id.layout_view_side);
        videoViewSide = (IjkVideoView) findViewById(R.id.video_view_side);
        tableLayoutSide = (TableLayout) findViewById(R.id.hud_view_side);
        bgImage = (AppCompatImageView) findViewById(R.id.image_video_logo);
        // The logo covers the video until a VIDEO_DISPLAYED broadcast hides it 1.5 seconds later.
        bgImage.setVisibility(View.VISIBLE);

        // Both streams start at once; only the layout sizes set by disPlayFront and disPlaySide
        // decide which one is seen.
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

        // Starts on the front camera, which also sets sideShown false so onTouch uses the front
        // direction codes.
        disPlayFront();
        // The watcher list holds this single fragment, so index 0 is always the one shown.
        watcherFragement = new WatcherFragement(dollBean.getDevice_id());
        watcherFragments.add(watcherFragement);
        FragmentUtils.switchFragment(this, watcherFragments, 0);
        layoutInput = (LinearLayout) findViewById(R.id.layout_activity_play_input);
        editInput = (AppCompatEditText) findViewById(R.id.edit_activity_play_input);
        textSend = (AppCompatTextView) findViewById(R.id.text_activity_play_send);
        layoutInput.setVisibility(View.GONE);
        textSend.setOnClickListener(this);

        chatPresenter = new ChatPresenter(this);
        userDetailPresenter = new UserDetailPresenter(this);

        // onDestroy unregisters both receivers, which requires them to have been registered here.
        registerReceiver();
        registerVideoReceiver();

        textPressTime = (AppCompatTextView) findViewById(R.id.text_activity_play_press_time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music is requested on every resume because onPause releases both players.
        playMusic();
        // Refreshes the coin count at the title right; the reply is handled in getUserInfoSucess.
        userDetailPresenter.getUserDetailBySign(context, UserInfoHelper.getSign());
    }

    @Override
    protected ActionDollPresenter onInitLogicImpl() {
        return new ActionDollPresenter(this);
    }

    /**
     * Asks the server to allot this machine; success arrives in waiteActionDollSucess. Nothing is
     * sent without a doll.
     */
    private void allotDoll() {
        if (dollBean != null)
            mPresenter.waiteActionDoll(this, UserInfoHelper.getSign(), dollBean.getDevice_id());
    }

    @Override
    public void onClick(View view) {
        // Every click rebuilds the common fields, even for buttons that send no action request;
        // only the catch button adds action and sign.
        map.clear();
        map.put("device_id", dollBean.getDevice_id());
        map.put("user_id", UserInfoHelper.getUserId());
        map.put("platform", AppConfig.plaformId);
        map.put("ts", TimeUtils.getCureentTime() + "");
        switch (view.getId()) {
            //修复按钮
            case R.id.image_activity_play_fix:
                // Uses the sign of the last loaded user when there is one, otherwise the stored
                // sign; the last argument is an empty string.
                mPresenter.fixDoll(context, userInfo != null ? userInfo.getSign() : UserInfoHelper.getSign(), dollBean.getDevice_id(), "");
                break;
            //切换摄像头按钮
            case R.id.image_switch_camera:
                if (dollBean != null) {
                    // Toggles between the two cameras; flipping also changes which direction codes
                    // the arrows send.
                    if (sideShown)
                        disPlayFront();
                    else
                        disPlaySide();
                }
                break;
            case R.id.text_activity_play_charge:
                ChargeActivity.jumpTo(context);
                break;
            case R.id.text_activity_play_chat:
                editInput.requestFocus();
                KeyBoardUtils.openKeybord(editInput, context);
                layoutInput.setVisibility(View.VISIBLE);
                break;
            //抓取按钮
            case R.id.text_activity_play_doit:
                // The first tap in a game sends action 5 and locks; further taps only show the
                // toast until the next allotment re-arms catchFlag.
                if (catchFlag) {
                    catchFlag = false;
                    playEffect();
                    action = "5";
                    map.put("action", action);
                    // The sign is computed over the whole map including action, so it must be put
                    // last.
                    map.put("sign", MD5Utils.getSign(map));
                    mPresenter.actionDoll(this, map);
                } else {
                    ToastUtils.showToast("正在查询抓取结果");
                }

                break;
            case R.id.text_activity_play_dolldetail:
                DollDetailActivity.jumpTo(context, dollBean);
                break;
            case R.id.text_activity_play_send:
                layoutInput.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(editInput, context);
                // The typed text is trimmed before sending; the input row closes at once, and
                // sendChatSuccess clears the text.
                chatPresenter.sendChat(context, UserInfoHelper.getSign(), dollBean.getDevice_id(), editInput.getText().toString().trim());
                break;
            //启动娃娃机
            case R.id.text_activity_play_start:
                allotDoll();
                break;
        }
    }

    /**
     * sideShown is true while the side camera fills the view, and false while the front camera
     * does. The hidden view is shrunk to 1×1, not removed, so it stays laid out.
     */
    private void disPlayFront() {
        sideShown = false;
        FrameLayout.LayoutParams fountParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutFount.setLayoutParams(fountParams);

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

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void getUserInfoSucess(UserInfo userInfo) {
        // The parameter is used only for the coin text; the userInfo field is left unchanged here.
        setTitleRightCoinText(userInfo.getGold(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.jumpTo(context);
            }
        });
    }

    @Override
    public void sendChatSuccess() {
        // The input is cleared only after the server accepted the message, so a failed send keeps
        // the text.
        layoutInput.setVisibility(View.GONE);
        editInput.setText("");
        KeyBoardUtils.closeKeybord(editInput, context);
    }

    //娃娃机分配成功
    @Override
    public void waiteActionDollSucess(AllotDoll doll) {
        // Refreshes the coin count, then stores the game's log id and re-arms the catch button
        // before the countdown starts.
        userDetailPresenter.getUserDetailBySign(context, UserInfoHelper.getSign());
        log_id = doll.getLog_id();
        catchFlag = true;
        // A new timer is built for each allotment because its length comes from the response; it
        // must be built before start is called.
        initCountDownTimer(doll.getTime());
        timer.start();
        showArrowCatch();
    }

    private void initCountDownTimer(int time) {
        // Length is time seconds in milliseconds: time 30 gives 30000 ms, with a tick about each
        // second showing the seconds left.
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textTime.setBackgroundResource(R.mipmap.icon_time);
                textTime.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                //防止非用户操作超时，不展示结果弹窗，主动调查询抓取结果接口
                if (catchFlag) {
                    // Clearing the flag here keeps a late catch tap from sending action 5 after
                    // the game ended; the result is polled 5 seconds later.
                    catchFlag = false;
                    if (mPresenter != null && log_id != 0)
                        handler.sendEmptyMessageDelayed(1000, 5000);
                }
                // Back to the price display whatever the outcome.
                textTime.setBackgroundResource(R.mipmap.icon_price);
                textTime.setText(dollBean.getGold());
            }
        };
    }

    //抓取回调
    @Override
    public void actionDollSucess(String result) {
        // A result has arrived, so any pending timeout poll is dropped before the dialog opens.
        handler.removeMessages(1000);
        catchDialog = new CatchResultDialog(context, R.style.CustomDialog, 2);
        catchDialog.showDialog();
        // Stopping the game countdown keeps its onFinish from scheduling another poll or rewriting
        // the label.
        timer.cancel();
        textTime.setBackgroundResource(R.mipmap.icon_price);
        textTime.setText(dollBean.getGold());

        dialogTimer.start();
        // Stops the press counter in case an arrow was still held.
        handler.removeMessages(2000);
        // Only "1" shows the caught image; "2", any other value and null all show the missed
        // image, since TextUtils.equals accepts null.
        if (TextUtils.equals(result, "1")) {
            catchDialog.setImageContent(R.mipmap.catched);
        } else if (TextUtils.equals(result, "2")) {
            catchDialog.setImageContent(R.mipmap.uncatched);
        } else {
            catchDialog.setImageContent(R.mipmap.uncatched);
        }

        // Reloads the user from UserInfoHelper, so the coin text and the imageFix button use the
        // stored user from now on.
        userInfo = UserInfoHelper.getUserInfo();
        setTitleRightCoinText(userInfo.getGold(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.jumpTo(context);
            }
        });

        // Replay allots again and cancel restores the start controls; both stop dialogTimer so its
        // onFinish cannot close the dialog again or hide the arrows of a new game.
        catchDialog.setClickLister(new CatchResultDialog.OnCatchClickLister() {
            @Override
            public void onSureClick() {
                allotDoll();
                dialogTimer.cancel();
            }

            @Override
            public void onCancleClick() {
                hideArrowCatch();
                dialogTimer.cancel();
            }
        });
    }

    //下抓回调
    @Override
    public void dropDownSucess() {
        // Same coin refresh as after a result, then the title back button is bound again.
        userInfo = UserInfoHelper.getUserInfo();
        setTitleRightCoinText(userInfo.getGold(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.jumpTo(context);
            }
        });
        setTitleLeftImageOnClick();
    }

    /**
     * In-game layout: arrows and catch button replace the start button and the bottom detail bar.
     */
    private void showArrowCatch() {
        textStart.setVisibility(View.GONE);
        layoutDetail.setVisibility(View.GONE);
        layoutArrow.setVisibility(View.VISIBLE);
        textCatch.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showArrowCatch, also binding the title back button again.
     */
    private void hideArrowCatch() {
        textStart.setVisibility(View.VISIBLE);
        layoutDetail.setVisibility(View.VISIBLE);
        layoutArrow.setVisibility(View.GONE);
        textCatch.setVisibility(View.GONE);
        setTitleLeftImageOnClick();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A press and a release (or cancel) on an arrow each send a signed move request; moves in
        // between send nothing. The map is rebuilt first so no field from an earlier request is
        // left in it.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Consumes moves so the view keeps receiving the release that sends the stop code.
            return true;
        }
        map.clear();
        map.put("device_id", dollBean.getDevice_id());
        map.put("user_id", UserInfoHelper.getUserId());
        map.put("platform", AppConfig.plaformId);
        map.put("ts", TimeUtils.getCureentTime() + "");

        // The effect sound plays on both press and release.
        playEffect();
        // direction codes depend on which camera is currently shown
        switch (view.getId()) {
            // Each release code is its press code plus five: on the front camera down is 1/6, up
            // 2/7, left 3/8, right 4/9; on the side camera the codes turn a quarter, so down 4/9,
            // left 1/6, right 2/7, up 3/8. Catch uses 5, which no arrow sends.
            case R.id.text_activity_play_down:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each arrow press shows the press-time label, resets timeMin and starts
                        // message 2000; its release hides the label and removes the message.
                        textPressTime.setVisibility(View.VISIBLE);
                        timeMin = 10;
                        handler.sendEmptyMessageDelayed(2000, 0);
                        if (!sideShown)
                            action = "1";
                        else
                            action = "4";
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        textPressTime.setVisibility(View.GONE);
                        handler.removeMessages(2000);
                        if (!sideShown)
                            action = "6";
                        else
                            action = "9";
                        break;
                }
                break;
            case R.id.text_activity_play_left:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textPressTime.setVisibility(View.VISIBLE);
                        timeMin = 10;
                        handler.sendEmptyMessageDelayed(2000, 0);
                        if (!sideShown)
                            action = "3";
                        else
                            action = "1";
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        textPressTime.setVisibility(View.GONE);
                        handler.removeMessages(2000);
                        if (!sideShown)
                            action = "8";
                        else
                            action = "6";
                        break;
                }

                break;
            case R.id.text_activity_play_right:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textPressTime.setVisibility(View.VISIBLE);
                        timeMin = 10;
                        handler.sendEmptyMessageDelayed(2000, 0);
                        if (!sideShown)
                            action = "4";
                        else
                            action = "2";
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        textPressTime.setVisibility(View.GONE);
                        handler.removeMessages(2000);
                        if (!sideShown)
                            action = "9";
                        else
                            action = "7";
                        break;
                }
                break;
            case R.id.text_activity_play_up:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textPressTime.setVisibility(View.VISIBLE);
                        timeMin = 10;
                        handler.sendEmptyMessageDelayed(2000, 0);
                        if (!sideShown)
                            action = "2";
                        else
                            action = "3";
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        textPressTime.setVisibility(View.GONE);
                        handler.removeMessages(2000);
                        if (!sideShown)
                            action = "7";
                        else
                            action = "8";
                        break;
                }
                break;
        }

        // As in the catch click, action goes in before the sign is computed over the whole map.
        map.put("action", action);
        map.put("sign", MD5Utils.getSign(map));
        mPresenter.actionDoll(this, map);


        // Returning true claims the whole gesture for this view.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the chat input row; the method returns false for every key and does not call
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            layoutInput.setVisibility(View.GONE);
            return false;
        }
        return false;
    }

    private void playMusic() {
        // Both sound settings default to on when no preference is stored.
        boolean musicFlag = SharedPreferencesUtils.getBoolean(PreferencesTag.music, true);
        if (musicFlag) {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.music);
            MediaManager.playSound(context, uri, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Replays the same resource on completion, so the music loops until onPause
                    // releases the player.
                    MediaManager.playSound(context, uri, this);
                }
            });
        }
    }

    private void playEffect() {
        boolean effectFlag = SharedPreferencesUtils.getBoolean(PreferencesTag.effect, true);
        if (effectFlag) {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.effect);
            // Effects go through MediaManager2, separate from the music's MediaManager; the
            // completion listener does nothing, so each effect plays once.
            MediaManager2.playSound(context, uri, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and then releases both players on every pause; onResume requests the music again.
        MediaManager.pause();
        MediaManager2.pause();
        MediaManager.release();
        MediaManager2.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each stream is either shut down fully or, when background play is enabled, moved to the
        // background; the same steps run for the front and side views.
        if (!videoViewFount.isBackgroundPlayEnabled()) {
            videoViewFount.setVideoPath("");
            videoViewFount.stopPlayback();
            videoViewFount.release(true);
            videoViewFount.stopBackgroundPlay();
        } else {
            videoViewFount.enterBackground();
        }

        if (!videoViewSide.isBackgroundPlayEnabled()) {
            videoViewSide.setVideoPath("");
            videoViewSide.stopPlayback();
            videoViewSide.release(true);
            videoViewSide.stopBackgroundPlay();
        } else {
            videoViewSide.enterBackground();
        }

        // Matches the two registrations made in onCreate.
        unregisterReceiver(receiver);
        unregisterReceiver(videoReceiver);
        // Stops both timers, so neither reaches the screen or schedules a result poll after the
        // room is gone, and drops a pending poll.
        if (timer != null) {
            timer.cancel();
        }
        dialogTimer.cancel();
        handler.removeMessages(1000);
    }

    /**
     * Broadcast actions that the two receivers below listen for.
     */
    private static final String PLAY_ROOM_COUNT = "play_room_count";
    private static final String VIDEO_DISPLAYED = "video_displayed";

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count extra goes into the title as name(count人); a missing extra shows as the
            // text null.
            String count = intent.getStringExtra("count");
            setTitleCenter(titleName + "(" + count + "人)");
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PLAY_ROOM_COUNT);
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the logo 1.5 seconds after the video reports being displayed; repeated
            // broadcasts just queue more hide messages.
            handler.sendEmptyMessageDelayed(3000, 1500);
        }
    };

    private void registerVideoReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VIDEO_DISPLAYED);
        registerReceiver(videoReceiver, intentFilter);
    }
}
