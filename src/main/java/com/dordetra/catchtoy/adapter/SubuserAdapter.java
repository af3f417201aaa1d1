/*
 * Lists UserInfo entries as rows, each showing a nickname and an image loaded from the user's head
 * image URL, with both values read from the entry at bind time. The list from the constructor is
 * held by reference, and its size is the row count.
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
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SubuserAdapter extends RecyclerView.Adapter<SubuserAdapter.SubuserHolder> {

    private List<UserInfo> list = new ArrayList<>();
    private Context context;

    public SubuserAdapter(Context context, List<UserInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SubuserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sub_user, parent, false);
        return new SubuserHolder(view);
    }

    @Override
    public void onBindViewHolder(SubuserHolder holder, int position) {
        UserInfo moddle = list.get(position);
        if (moddle != null) {
            String name = moddle.getNickname();
            String logo = moddle.getHeadimgurl();
            // Empty or null names are replaced by a fixed placeholder label, so the row never
            // shows blank text.
            if (TextUtils.isEmpty(name)) {
                name = "暂无姓名";
            }
            // An empty image URL is replaced by fixed placeholder text, and that text, not a URL,
            // is what GlideUtil receives, so the loader is still called on every bind.
            if (TextUtils.isEmpty(logo)) {
                logo = "头像为空";
            }
            holder.textName.setText(name);
            GlideUtil.getInstance().displayImageFromUrl(context, logo, holder.imageLogo);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SubuserHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textName;
        private AppCompatImageView imageLogo;

        public SubuserHolder(View itemView) {
            super(itemView);
            textName = (AppCompatTextView) itemView.findViewById(R.id.text_item_list_sub_user_name);
            imageLogo = (AppCompatImageView) itemView.findViewById(R.id.image_item_list_sub_user_logo);
        }
    }
}
