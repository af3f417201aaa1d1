/*
 * Declares room presence and watcher queries keyed by device_id. inOutRoom has no view callback of
 * its own. getGameWacher delivers chat entries, playNum as a String and watcher entries together
 * in one callback.
 */
package com.dordetra.catchtoy.presenter.contract;

import android.content.Context;

import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.modle.response.ChatModdle;
import com.dordetra.catchtoy.modle.response.WatcherModdle;

import java.util.ArrayList;

public interface WatcherContract {
    interface View extends BaseView {

        void showErrorMessage(String erroMsg);

        void getGameWacherSucess(ArrayList<ChatModdle> chat, String playNum, ArrayList<WatcherModdle> watcher);
    }
    /**
     * Both take the machine's device_id.
     */
    void inOutRoom(Context context, String device_id);

    void getGameWacher(Context context, String device_id);
}
