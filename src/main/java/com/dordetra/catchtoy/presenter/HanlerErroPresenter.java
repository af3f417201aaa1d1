/*
 * Maps a Throwable message from the presenters' onError handlers to the text shown to the user,
 * reading every comparison string from string resources.
 */
package com.dordetra.catchtoy.presenter;

import android.text.TextUtils;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.utils.ResUtils;

/**
 * 统一把HTTP错误信息转换成提示文字，其他信息原样返回
 */

public class HanlerErroPresenter {


    /**
     * Checks run in order and the first match wins. A null or empty message, one ending in
     * HTTP_no_address, or one equal to HTTP404 gives HTTPServiceException; one starting with
     * HTTP_Timeout gives timeout.
     */
    public static String handlerErro(String message) {
        String erro = "";
        if (TextUtils.isEmpty(message)) {
            erro = ResUtils.getString(R.string.HTTPServiceException);

        } else if (message.endsWith(ResUtils.getString(R.string.HTTP_no_address))) {
            erro = ResUtils.getString(R.string.HTTPServiceException);
        } else if (TextUtils.equals(message, ResUtils.getString(R.string.HTTP404))) {
            erro = ResUtils.getString(R.string.HTTPServiceException);
        } else if (message.startsWith(ResUtils.getString(R.string.HTTP_Timeout))) {
            erro = ResUtils.getString(R.string.timeout);
        } else {
            erro = message;
        }
        return erro;
    }


}
