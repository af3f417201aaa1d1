/*
 * Runs the watcher and chat panel for a device room: it reports entering or leaving a room, then
 * looks up a chat id for the device and keeps polling that room's chat list. getGameWacher checks
 * the network, a stored sign and a non-empty device id, then getChatId asks for the id. On a
 * success code it saves context, sign, device id and chat id into fields before calling
 * getChatList. Each chat-list response that is handled without an exception schedules message 1000
 * two seconds later, and the handler then calls getChatList again with those saved fields, so the
 * list refreshes until a check fails. Results and errors go to the attached view.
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
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.ChatBase;
import com.dordetra.catchtoy.modle.response.ChatModdle;
import com.dordetra.catchtoy.modle.response.WatcherModdle;
import com.dordetra.catchtoy.presenter.contract.WatcherContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.ArrayList;

public class WacherPresenter extends BasePresneter<WatcherContract.View> implements WatcherContract {

    /**
     * Last room parameters saved by a successful getChatId. The handler reads them on every
     * re-poll, so they stay null until that first success, and a later getChatId success replaces
     * them.
     */
    private String sign, device_id, chatId;
    private Context context;

    public WacherPresenter(WatcherContract.View view) {
        attachView(view);
    }

    @Override
    public void inOutRoom(Context context, final String device_id) {


        // Offline, the view gets the network error text. Online with an empty sign, nothing
        // happens and the view is not told.
        if (NetUtils.isInternetConnection(context)) {

            String sign = UserInfoHelper.getSign();

            if (!TextUtils.isEmpty(sign)) {
                // The request is skipped when no view is bound, because the callbacks may call
                // getView().
                if (!isViewBind()) {
                    return;
                }

                // The response is not passed to the view. The success callback only tests
                // device_id and then takes no action, and onError drops the error.
                ApiFactory.createApiService().inOutRoom(sign, device_id)
                        .compose(TransformUtils.<BaseObjectModle>mainThread())
                        .subscribe(new CallBack<BaseObjectModle>() {
                            @Override
                            public void successful(BaseObjectModle body) {
                                if (TextUtils.isEmpty(device_id)) {

                                }
                            }

                            @Override
                            public void beginStart() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            }
        } else {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        }

    }


    @Override
    public void getGameWacher(Context context, String device_id) {
        if (NetUtils.isInternetConnection(context)) {
            String sign = UserInfoHelper.getSign();
            // Both sign and device id must be non-empty, otherwise the method returns without
            // telling the view.
            if (!TextUtils.isEmpty(sign) && (!TextUtils.isEmpty(device_id))) {
                if (!isViewBind()) {
                    return;
                }

                getChatId(context, sign, device_id);
            }
        } else {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        }

    }


    private void getChatId(final Context context, final String sign, final String device_id) {
        ApiFactory.createApiService().getChatId(sign, device_id)
                .compose(TransformUtils.<BaseObjectModle<Integer>>mainThread())
                .subscribe(new CallBack<BaseObjectModle<Integer>>() {
                    @Override
                    public void successful(BaseObjectModle<Integer> body) {

                        String msg = body.getMsg();
                        // A response counts as a success only when its msg equals AppConfig.CODE.
                        // Any other msg is shown to the user as the error text.
                        if (TextUtils.equals(msg, AppConfig.CODE)) {
                            // The integer id is kept as text, which is the form getChatList and
                            // the handler pass on.
                            String id = String.valueOf(body.getData());
                            // These fields are filled before the first getChatList call, so that
                            // every later handler re-poll targets the same room and chat.
                            WacherPresenter.this.context = context;
                            WacherPresenter.this.sign = sign;
                            WacherPresenter.this.device_id = device_id;
                            WacherPresenter.this.chatId = id;
                            getChatList(context, sign, device_id, id);
                        } else {
                            getView().showErrorMessage(msg);
                        }

                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        // The raw exception message goes through handlerErro before it is shown.
                        erro = HanlerErroPresenter.handlerErro(erro);
                        getView().showErrorMessage(erro);
                    }
                });
    }

    /**
     * Called both from getChatId and from the handler, so it checks its arguments again each time.
     * Every early return, including the offline branch, schedules no further message, which ends
     * the polling loop.
     */
    private void getChatList(Context context, String sign, String device_id, String chatId) {
        if (NetUtils.isInternetConnection(context)) {

            if (TextUtils.isEmpty(sign)) {
                getView().showErrorMessage("用户异常");
                return;
            }

            if (TextUtils.isEmpty(device_id)) {
                getView().showErrorMessage("娃娃机异常");
                return;
            }

            // An empty chat id returns silently, unlike the sign and device checks above, which
            // show a message.
            if (TextUtils.isEmpty(chatId)) {
                return;
            }

            if (!isViewBind()) {
                return;
            }

            ApiFactory.createApiService().getChatListById(sign, device_id, chatId)
                    .compose(TransformUtils.<BaseObjectModle<ChatBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<ChatBase>>() {
                        @Override
                        public void successful(BaseObjectModle<ChatBase> body) {

                            try {

                                String msg = body.getMsg();
                                if (TextUtils.equals(msg, AppConfig.CODE)) {

                                    ChatBase data = body.getData();
                                    ArrayList<ChatModdle> chats = data.getList();

                                    String count = data.getCount();
                                    // The response carries a single user record, and it is wrapped
                                    // in a one-element list for the view.
                                    WatcherModdle watcherModdle = data.getUserinfo();
                                    ArrayList<WatcherModdle> watchers = new ArrayList<>();
                                    watchers.add(watcherModdle);

                                    getView().getGameWacherSucess(chats, count, watchers);

                                    // The next poll is scheduled only after the view call
                                    // succeeds. If reading the data throws first, the catch below
                                    // logs it and no poll follows. A non-success msg also
                                    // schedules nothing.
                                    handler.sendEmptyMessageDelayed(1000, 2000);

                                } else {
                                    getView().showErrorMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            try {
                                // On a request error the next poll is scheduled before the message
                                // is shown, so a failure while showing it does not stop polling.
                                handler.sendEmptyMessageDelayed(1000, 2000);
                                String erro = e.getMessage();
                                erro = HanlerErroPresenter.handlerErro(erro);
                                getView().showErrorMessage(erro);
                            } catch (Exception exe) {
                                exe.printStackTrace();
                            }

                        }
                    });
        } else {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        }
    }

    // Re-polls the chat list with the last known room parameters
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message 1000 is acted on; any other what value is ignored.
            switch (msg.what) {
                case 1000:
                    getChatList(context, sign, device_id, chatId);
                    break;
            }
        }
    };


}
