/*
 * Drives one claw-machine round for an ActionContract.View: fixDoll files a repair report,
 * waiteActionDoll asks for a machine and stores the log_id of the granted round, and actionDoll
 * sends a move. When a move with action "5" succeeds, message 1000 is scheduled eight seconds
 * later, and the Handler then calls searchCatchResult with the stored platform and log_id. Polling
 * retries through message 2000 every two seconds. It reports to the view once a result arrives or
 * after two attempts that gave none. The platform, log_id and index fields carry this state
 * between calls and callbacks.
 */
package com.dordetra.catchtoy.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.lib.api.ApiFactory;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.lib.http.CallBack;
import com.dordetra.catchtoy.lib.http.TransformUtils;
import com.dordetra.catchtoy.modle.base.BaseObjectModle;
import com.dordetra.catchtoy.modle.basedoll.WawaObjectModle;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.AllotDoll;
import com.dordetra.catchtoy.modle.response.CatchResult;
import com.dordetra.catchtoy.modle.response.PrepareResult;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.presenter.contract.ActionContract;
import com.dordetra.catchtoy.utils.MD5Utils;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.TimeUtils;
import com.dordetra.catchtoy.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionDollPresenter extends BasePresneter<ActionContract.View> implements ActionContract {

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the presenter. Both message codes run the same poll with whatever platform and log_id the
     * fields hold when the message fires, not when it was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000: {
                    searchCatchResult(platform, log_id);
                    break;
                }
                case 2000: {
                    searchCatchResult(platform, log_id);
                    break;
                }
            }
        }
    };

    /**
     * Binds the view at once; the request methods below check isViewBind() before calling the
     * service.
     */
    public ActionDollPresenter(ActionContract.View view) {
        attachView(view);
    }

    /**
     * 娃娃报修
     */
    @Override
    public void fixDoll(Context context, String sign, String device_id, String content) {
        // The checks run in order and only the first failing one is shown: no network, then an
        // empty sign, then an empty device id. waiteActionDoll uses the same three checks and
        // texts.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else if (TextUtils.isEmpty(sign)) {
            getView().showErrorMessage("用户异常，开始游戏失败");
        } else if (TextUtils.isEmpty(device_id)) {
            getView().showErrorMessage("设备异常，开始游戏失败");
        } else {
            // An empty or null report text is replaced with a fixed default, so the service always
            // gets some content.
            if (TextUtils.isEmpty(content)) {
                content = "此娃娃机出现问题了，不能操作...";
            }
            if (isViewBind()) {
                ApiFactory.createApiService().fixDoll(sign, device_id, content)
                        .compose(TransformUtils.mainThread())
                        .subscribe(new CallBack<BaseObjectModle>() {
                            @Override
                            public void beginStart() {
                            }

                            @Override
                            public void successful(BaseObjectModle body) {
                                // Success is judged by comparing the msg field to AppConfig.CODE;
                                // any other msg text is shown as the error.
                                if (TextUtils.equals(body.getMsg(), AppConfig.CODE)) {
                                    ToastUtils.showToast("报修成功");
                                } else {
                                    getView().showErrorMessage(body.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                getView().showErrorMessage(HanlerErroPresenter.handlerErro(e.getMessage()));
                            }
                        });
            }
        }
    }

    /**
     * 等待游戏开始，等待游戏结果
     */
    @Override
    public void waiteActionDoll(Context context, String sign, String deviceId) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else if (TextUtils.isEmpty(sign)) {
            getView().showErrorMessage("用户异常，开始游戏失败");
        } else if (TextUtils.isEmpty(deviceId)) {
            getView().showErrorMessage("设备异常，开始游戏失败");
        } else if (isViewBind()) {
            ApiFactory.createApiService().waitActionDoll(sign, deviceId)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseObjectModle<PrepareResult>>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle<PrepareResult> body) {
                            String msg = body.getMsg();
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                PrepareResult result = body.getData();
                                // When done is false only a toast is shown and nothing here
                                // repeats the request, so the caller has to ask again.
                                boolean done = result.isDone();
                                if (done) {
                                    // The refresh uses the sign held by UserInfoHelper, not the
                                    // sign argument of this call.
                                    getUserInfo(UserInfoHelper.getSign());//更新用户信息
                                    AllotDoll doll = result.getRetval();
                                    // Kept for searchCatchResult, which the Handler runs after the
                                    // next action "5", so this call has to come before that move.
                                    log_id = doll.getLog_id();
                                    getView().waiteActionDollSucess(doll);
                                } else {
                                    ToastUtils.showToast("正在统计抓取结果，请稍后...");
                                }
                            } else {
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String erro = e.getMessage();
                            erro = HanlerErroPresenter.handlerErro(erro);
                            getView().showErrorMessage(erro);
                        }
                    });
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String sign) {
        // Has no network or isViewBind() check. The loading indicator is shown in beginStart and
        // hidden on both the success and the error path.
        ApiFactory.createApiService().getUserInfo(sign)
                .compose(TransformUtils.mainThread())
                .subscribe(new CallBack<BaseObjectModle<UserInfo>>() {
                    @Override
                    public void beginStart() {
                        getView().showLoading();
                    }

                    @Override
                    public void successful(BaseObjectModle<UserInfo> body) {
                        getView().hideLoading();
                        String msg = body.getMsg();
                        if (TextUtils.equals(msg, AppConfig.CODE)) {
                            UserInfo info = body.getData();
                            // A null body, or one without an id, leaves the stored user untouched.
                            // Otherwise the request's sign is set on the object before it goes to
                            // UserInfoHelper.update.
                            if (info != null && !TextUtils.isEmpty(info.getId())) {
                                info.setSign(sign);
                                UserInfoHelper.update(info);
                            }
                        } else {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(erro);
                    }
                });
    }

    /**
     * Reads the keys device_id, action, user_id, platform, ts and sign from oPrams; a missing key
     * is passed on as null.
     */
    @Override
    public void actionDoll(Context context, Map<String, String> oPrams) {
        // A copy: the answer below reads it after the caller may have reused its map.
        final Map<String, String> map = new HashMap<>(oPrams);
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else if (isViewBind()) {
            ApiFactory.createDollService().actionDoll(map.get("device_id"), map.get("action"), map.get("user_id"), map.get("platform"), map.get("ts"), map.get("sign"))
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<WawaObjectModle>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(WawaObjectModle body) {
                            // Only a done answer to action "5" starts the result poll and tells
                            // the view. A success for any other action, or one not done, gives the
                            // view no callback.
                            boolean flag = body.isDone();
                            // 动作 "5" 为下抓，之后延时查询抓取结果
                            if (flag && TextUtils.equals(map.get("action"), "5")) {
                                platform = map.get("platform");
                                index = 0;
                                // Resetting index gives each round its own two-attempt budget. The
                                // first poll runs 8 s after the move, unless searchCatchResult is
                                // called sooner and cancels it.
                                handler.sendEmptyMessageDelayed(1000, 8 * 1000);
                                getView().dropDownSucess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request still calls dropDownSucess, the same view call the
                            // success path makes, before showing the error.
                            getView().dropDownSucess();
                            String erro = e.getMessage();
                            erro = HanlerErroPresenter.handlerErro(erro);
                            getView().showErrorMessage(erro);
                        }
                    });
        }

    }

    /**
     * Round state shared by the Handler and the callbacks. platform is set by actionDoll and
     * searchCatchResult, and log_id by waiteActionDoll.
     */
    private String platform;
    private int log_id;

    public void searchCatchResult(String platform, int log_id) {
        // Removing 1000 first stops a direct call and the delayed first poll from both running.
        // Pending 2000 retries are not removed here.
        handler.removeMessages(1000);
        // Retries (2000) read the fields, so a poll from the timed-out round keeps its platform.
        this.platform = platform;
        if (isViewBind()) {
            // Each poll signs platform, log_id and a fresh timestamp with MD5Utils.getSign, so
            // every retry sends a new ts and sign.
            String ts = "" + TimeUtils.getCureentTime();
            Map<String, String> map = new HashMap<>();
            map.put("platform", platform);
            map.put("log_id", "" + log_id);
            map.put("ts", ts);
            String sign = MD5Utils.getSign(map);
            ApiFactory.createDollService().searchCatchResult(platform, log_id, ts, sign)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<WawaObjectModle<CatchResult>>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(WawaObjectModle<CatchResult> body) {
                            boolean flag = body.isDone();
                            if (flag) {
                                CatchResult result = body.getRetval();
                                if (result == null) {//暂无结果，稍后重试
                                    // Empty, not-done and failed polls all count toward index.
                                    // Trace: after actionDoll sets index to 0, an empty first poll
                                    // makes it 1 and schedules 2000 two seconds later. An empty
                                    // second poll makes it 2, and the view gets "3".
                                    index++;
                                    if (index == 2) {//两次仍无结果
                                        // Clearing 2000 before reporting leaves no queued retry
                                        // for this round.
                                        handler.removeMessages(2000);
                                        getView().actionDollSucess("3");
                                    } else {
                                        handler.sendEmptyMessageDelayed(2000, 2 * 1000);
                                    }
                                } else {
                                    // A non-empty operate_result goes to the view as it is; an
                                    // empty one maps to "3", the same code as two empty answers.
                                    String res = result.getOperate_result();
                                    if (TextUtils.isEmpty(res)) {
                                        getView().actionDollSucess("3");
                                    } else {
                                        getView().actionDollSucess(res);
                                    }
                                }
                            } else {
                                // A not-done answer counts like an empty one, but its final code
                                // is "4". For example, a not-done first poll followed by an empty
                                // second poll gives "3", because the branch that brings index to 2
                                // picks the code.
                                index++;
                                if (index == 2) {//两次仍无结果
                                    handler.removeMessages(2000);
                                    getView().actionDollSucess("4");
                                } else {
                                    handler.sendEmptyMessageDelayed(2000, 2 * 1000);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A request error uses the same counter and, on reaching two, reports
                            // the same "4" as a not-done answer.
                            index++;
                            if (index == 2) {//两次仍无结果
                                handler.removeMessages(2000);
                                getView().actionDollSucess("4");
                            } else {
                                handler.sendEmptyMessageDelayed(2000, 2 * 1000);
                            }
                        }
                    });
        }
    }

    /**
     * Number of polls in the current round that gave no final result. Only actionDoll resets it,
     * and the checks above look for exactly 2.
     */
    private int index = 0;
}
