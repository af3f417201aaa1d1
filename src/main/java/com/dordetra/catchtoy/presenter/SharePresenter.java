/*
 * Drives a share-to-WeChat flow for a bound view. showShareButton must run first: it checks the
 * network, builds a bottom-sheet dialog from the share layout and wires the supplied button. On
 * that button, a non-VIP user gets an error, while anyone else starts an asynchronous fetch of
 * share text and sees the dialog. The two dialog entries route through this presenter's onClick,
 * which dismisses the dialog and calls shareFriend or shareCircle. Both recheck the network and
 * end in shareWebUrl, which builds a webpage message from the fetched text or fixed defaults and
 * sends it through the shared WeChat API object.
 */
package com.dordetra.catchtoy.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.constant.AppConfig;
import com.dordetra.catchtoy.lib.api.ApiFactory;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.lib.http.CallBack;
import com.dordetra.catchtoy.lib.http.TransformUtils;
import com.dordetra.catchtoy.modle.base.BaseObjectModle;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.ShareContent;
import com.dordetra.catchtoy.presenter.contract.ShareContract;
import com.dordetra.catchtoy.utils.NetUtils;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.utils.ToastUtils;
import com.dordetra.catchtoy.wxapi.WXManager;

public class SharePresenter extends BasePresneter<ShareContract.View> implements ShareContract, android.view.View.OnClickListener {

    /**
     * Built in showShareButton and dismissed in onClick, so showShareButton must have run before
     * any dialog entry can be clicked.
     */
    private BottomSheetDialog shareDialog;

    /**
     * Filled only by a successful getShareContent reply; while it is null, shareWebUrl uses
     * built-in title and description text instead.
     */
    private ShareContent shareContent;

    /**
     * Context captured by showShareButton and reused by onClick, whose callback receives only the
     * clicked view.
     */
    private Context context;

    public SharePresenter(ShareContract.View view) {
        attachView(view);
    }

    @Override
    public void showShareButton(Context context, TextView shareButton) {
        this.context = context;
        // Without a connection nothing is wired, so the button keeps whatever listener it had
        // before.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else {
            if (shareButton == null) {
                getView().showErrorMessage("分享失败");
            } else {
                shareDialog = new BottomSheetDialog(context);
                // Inflated with a null parent and handed to the dialog; the two share entries are
                // looked up in this view below.
                android.view.View shareView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
                shareDialog.setContentView(shareView);
                shareButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // A vip value of exactly "0" blocks sharing; any other value fetches the
                        // content and opens the dialog.
                        String vip = UserInfoHelper.getUserInfo().getVip();
                        if (TextUtils.equals(vip,"0")) {
                            getView().showErrorMessage("您还不是VIP，您还不能分享...");
                        } else {
                            // The fetch is asynchronous and the dialog opens at once, so a target
                            // picked before the reply arrives uses content stored by an earlier
                            // tap, or the defaults.
                            getShareContent();
                            shareDialog.show();
                        }
                    }
                });
                TextView shareCircle = (TextView) shareView.findViewById(R.id.text_dialog_share_circle);
                TextView shareFriend = (TextView) shareView.findViewById(R.id.text_dialog_base_friend);
                // Both entries share this presenter as their listener; onClick tells them apart by
                // view id.
                shareCircle.setOnClickListener(this);
                shareFriend.setOnClickListener(this);
            }
        }
    }

    private void getShareContent() {
        // Skipped with no message when the view is detached or no sign is cached.
        if (isViewBind()) {
            String sign = UserInfoHelper.getSign();
            if (!TextUtils.isEmpty(sign)) {
                ApiFactory
                        .createApiService()
                        .getShareContent(sign)
                        .compose(TransformUtils.<BaseObjectModle<ShareContent>>mainThread())
                        .subscribe(new CallBack<BaseObjectModle<ShareContent>>() {
                            @Override
                            public void beginStart() {

                            }

                            @Override
                            public void successful(BaseObjectModle<ShareContent> body) {
                                String msg = body.getMsg();
                                // Only a reply whose msg equals AppConfig.CODE replaces the stored
                                // content; other replies are ignored without telling the user.
                                if (TextUtils.equals(msg, AppConfig.CODE)) {
                                    SharePresenter.this.shareContent = body.getData();
                                }
                            }

                            @Override
                            public void onError(final Throwable e) {
                                String erro = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().showErrorMessage(erro);
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.text_dialog_share_circle:
                // The dialog is closed first, then the share runs with the context stored by
                // showShareButton.
                shareDialog.dismiss();
                shareCircle(context);
                break;
            case R.id.text_dialog_base_friend:
                shareDialog.dismiss();
                shareFriend(context);
                break;
        }
    }

    @Override
    public void shareCircle(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else {
            if (isViewBind()) {
                // Flag 1 makes shareWebUrl pick the timeline scene.
                shareWebUrl(context, 1);
            }

        }
    }

    @Override
    public void shareFriend(Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
        } else {
            if (isViewBind()) {
                // Flag 0 makes shareWebUrl pick the one-to-one session scene.
                shareWebUrl(context, 0);
            }
        }

    }

    private void shareWebUrl(Context context, int flag) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        // The link is the share base URL with the current user id appended, so the shared link
        // differs per user.
        webpageObject.webpageUrl = AppConfig.WEB_URL_SHARE + UserInfoHelper.getUserId();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        if (shareContent != null) {
            msg.title = shareContent.getTitle();
            msg.description = shareContent.getDescription();
        }else{
            msg.title = "娃娃机联盟";
            msg.description = "娃娃机联盟描述介绍";
        }
        // The app launcher icon, decoded from resources, serves as the message thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 0 selects the chat session; every other flag value selects the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 检测注册App
        IWXAPI wxapi = WXManager.getInstance().getWxapi();
        if(wxapi != null){
            // Registration with the app id runs on every share. Only a true result sends the
            // request; otherwise a failure toast appears, as it also does when no API object
            // exists.
            boolean apiFlag = wxapi.registerApp(AppConfig.WX_APP_ID);
            if (apiFlag){
                wxapi.sendReq(req);
            }else{
                ToastUtils.showToast("分享失败");
            }
        }else{
            ToastUtils.showToast("分享失败");
        }

    }
}
