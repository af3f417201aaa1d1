/*
 * Declares sharing. showShareButton takes the TextView to wire up, while shareCircle and
 * shareFriend need only a Context and report data-less success to the view.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;
import android.widget.TextView;

import com.dordetra.catchtoy.lib.base.BaseView;

public interface ShareContract {
    interface View extends BaseView {

        void shareCircleSucess();

        void showErrorMessage(String erroMsg);

        void shareFriendSucess();
    }

    void showShareButton(Context context, TextView shareButton);

    void shareCircle(Context context);

    void shareFriend(Context context);
}
