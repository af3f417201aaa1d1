/*
 * Shows a play room's audience and chat for one device: a horizontal list of watchers, a vertical
 * list of the latest chat messages, and a button that hides or shows the chat. On each resume it
 * asks WacherPresenter for the room's watchers and enters the room with device_id, and on pause it
 * calls inOutRoom again with null. The presenter reports back through getGameWacherSucess, which
 * refills the two lists the adapters hold and broadcasts the room's head count. Both adapters are
 * created in onLoadData2Remote, so results must not arrive before it has run.
 */
package com.dordetra.catchtoy.ui.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.ChatAdapter;
import com.dordetra.catchtoy.adapter.WatcherAdapter;
import com.dordetra.catchtoy.base.BaseFragment;
import com.dordetra.catchtoy.modle.response.ChatModdle;
import com.dordetra.catchtoy.modle.response.WatcherModdle;
import com.dordetra.catchtoy.presenter.WacherPresenter;
import com.dordetra.catchtoy.presenter.contract.WatcherContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏界面 观众列表 聊天 现有人数
 */
@SuppressLint("ValidFragment")
public class WatcherFragement extends BaseFragment<WacherPresenter> implements WatcherContract.View{
    private RecyclerView recyclerViewWatcher;
    private RecyclerView recyclerViewChat;
    /**
     * Backing list handed to ChatAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private List<ChatModdle>chatModdles=new ArrayList<>();
    private List<WatcherModdle>watcheres=new ArrayList<>();
    private ChatAdapter chatAdapter;
    private WatcherAdapter watcherAdapter;
    private AppCompatTextView textHide;
    private boolean chatShown=true;
    /**
     * Device whose room is queried and entered; it is set only by the constructor.
     */
    private String device_id;
    public WatcherFragement(String device_id) {
       this.device_id=device_id;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragemnt_play_watcher;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerViewWatcher= rootView.findViewById(R.id.recyclerView_watcher_list);
        // Watchers scroll side by side, while the chat list set up below scrolls vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false);
        recyclerViewWatcher.setItemAnimator(new DefaultItemAnimator());
        recyclerViewWatcher.setLayoutManager(layoutManager);
        recyclerViewChat= rootView.findViewById(R.id.recyclerView_chat_list);
        LinearLayoutManager chatManager=new LinearLayoutManager(mContext,OrientationHelper.VERTICAL,false);
        recyclerViewChat.setItemAnimator(new DefaultItemAnimator());
        recyclerViewChat.setLayoutManager(chatManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getGameWacher(mContext,device_id);
        // Called on every resume, so coming back to the fragment re-enters the room that onPause
        // left.
        mPresenter.inOutRoom(mContext,device_id);
    }

    @Override
    protected void onLoadData2Remote() {
        watcherAdapter=new WatcherAdapter(mContext,watcheres);
        recyclerViewWatcher.setAdapter(watcherAdapter);
        chatAdapter=new ChatAdapter(mContext,chatModdles);
        recyclerViewChat.setAdapter(chatAdapter);
        textHide= rootView.findViewById(R.id.text_fragment_watcher_hide);
        textHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chatShown starts true, so the first tap hides the chat list. INVISIBLE keeps the
                // list's space in the layout.
                if (chatShown) {
                    chatShown = false;
                    textHide.setText("显示聊天");
                    recyclerViewChat.setVisibility(View.INVISIBLE);
                } else {
                    textHide.setText("隐藏聊天");
                    recyclerViewChat.setVisibility(View.VISIBLE);
                    chatShown = true;
                }
            }
        });
    }

    @Override
    protected WacherPresenter onInitLogicImpl() {
        return new WacherPresenter(this);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getGameWacherSucess(ArrayList<ChatModdle> chats, String count, ArrayList<WatcherModdle> watchers) {
        // Only the last five messages are kept: with 8 chats, subList(3, 8) copies items 3 to 7.
        // An empty chat list leaves the old messages on screen.
        final int size = chats.size();
        if(chats.size()>0){
            chatModdles.clear();
            if(size>5){
                chatModdles.addAll(chats.subList(size-5,size));
            }else{
                chatModdles.addAll(chats);
            }
            chatAdapter.notifyDataSetChanged();
        }
        // An empty watcher list likewise keeps the previous watchers shown.
        if(watchers.size()>0){
            watcheres.clear();
            watcheres.addAll(watchers);
            watcherAdapter.notifyDataSetChanged();
        }
        // The count is broadcast on every result, even when both lists were empty, to any receiver
        // registered for play_room_count.
        Intent intent=new Intent("play_room_count");
        intent.putExtra("count",count);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null device id is what this fragment passes when leaving the room.
        mPresenter.inOutRoom(mContext,null);
    }
}
