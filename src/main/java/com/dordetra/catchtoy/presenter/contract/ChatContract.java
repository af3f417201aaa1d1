/*
 * Declares sending one chat message addressed by sign and deviceId, with a data-less success
 * callback or an error message.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;

public interface ChatContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void sendChatSuccess();
    }

    void sendChat(Context context, String sign, String deviceId, String content);
}
