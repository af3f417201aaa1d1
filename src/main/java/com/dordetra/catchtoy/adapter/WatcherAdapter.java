/*
 * Shows watchers as rows, each with a circular avatar and a name. Each WatcherModdle is shown with
 * its own nickname and head image URL, with fixed fallbacks for either. When the id is "0", the
 * row instead shows the name and avatar of the WXUserInfo from WXUserHelper. Any exception while
 * binding also falls back to that same WXUserInfo.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.helper.WXUserHelper;
import com.dordetra.catchtoy.modle.response.WatcherModdle;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;
import com.dordetra.catchtoy.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class WatcherAdapter extends RecyclerView.Adapter<WatcherAdapter.ChatViewHolder> {

    private Context context;
    private List<WatcherModdle> watchers = new ArrayList<>();

    public WatcherAdapter(Context context, List<WatcherModdle> watchers) {
        this.context = context;
        this.watchers = watchers;
    }


    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, and from the constructor's Context rather than
        // the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_play_watcher, null);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        WatcherModdle moddle = watchers.get(position);
        if (moddle != null) {
            try {
                String name = moddle.getNickname();
                String headUrl = moddle.getHeadimgurl();
                // TextUtils.equals treats a null id as not equal to "0", so watchers without an id
                // take this branch.
                if (!TextUtils.equals(moddle.getId(), "0")) {
                    if (TextUtils.isEmpty(name))
                        name = "游客";
                    // A missing head URL is replaced by a fixed default image URL.
                    if (TextUtils.isEmpty(headUrl))
                        headUrl = "http://img.hb.aicdn.com/1f3bc7ffa3597d7977086b6779639445527aa8b232b211-CSEEJb_fw658";
                    holder.textName.setText(name);
                    GlideUtil.getInstance().displayCircleImageFromUrl(context, headUrl, holder.imageLogo);
                } else {
                    WXUserInfo userInfo = WXUserHelper.getWXUserInfo();
                    holder.textName.setText(userInfo.getNickname());
                    GlideUtil.getInstance().displayCircleImageFromUrl(context, userInfo.getHeadimgurl(), holder.imageLogo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                WXUserInfo userInfo = WXUserHelper.getWXUserInfo();
                holder.textName.setText(userInfo.getNickname());
                GlideUtil.getInstance().displayCircleImageFromUrl(context, userInfo.getHeadimgurl(), holder.imageLogo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return watchers.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView imageLogo;
        private AppCompatTextView textName;

        public ChatViewHolder(View itemView) {
            super(itemView);
            imageLogo = (AppCompatImageView) itemView.findViewById(R.id.image_item_list_watcher_logo);
            textName = (AppCompatTextView) itemView.findViewById(R.id.image_item_list_watcher_name);
        }
    }
}
