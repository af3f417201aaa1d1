/*
 * Shows chat messages as "username:content" lines. Each row is a bare TextView created in code
 * with no layout file. Its size and green colour are set once, when the holder is built, so
 * binding only changes the text.
 */
package com.dordetra.catchtoy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.response.ChatModdle;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private List<ChatModdle> chats = new ArrayList<>();
    private Context context;

    public ChatAdapter(Context context, List<ChatModdle> chats) {
        this.context = context;
        this.chats = chats;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        return new ChatViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatModdle chat = chats.get(position);
        if (chat != null) {
            // A null entry skips the update, so a recycled row keeps the text it showed before.
            holder.textView.setText(chat.getUsername()+":"+chat.getContent());
        }

    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            // The one-argument setTextSize uses scaled pixels, so this follows the user's font
            // scale.
            textView.setTextSize(14);
            textView.setTextColor(ResUtils.getColor(R.color.textColor_green));
        }
    }
}
