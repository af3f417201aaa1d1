/*
 * Fills the home grid with doll machines behind a fixed header at position 0, so adapter position
 * p shows doll p-1. Each tile shows an image, a status label with its colour, a name and a price
 * per play. Its height comes from the screen width so tiles come out square, and its margins
 * depend on position parity. Tapping a tile opens the play screen for that doll.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.modle.response.DollList;
import com.dordetra.catchtoy.ui.activity.PlayActivity;
import com.dordetra.catchtoy.utils.GlideUtil;
import com.dordetra.catchtoy.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private Context context;
    private List<DollList> dollLists = new ArrayList<>();
    private View header;
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    /**
     * Fields are set only when a header is given; otherwise context and header stay null and the
     * list stays the empty default.
     */
    public HomeAdapter(Context context, List<DollList> dollLists, View header) {
        if (header != null) {
            this.context = context;
            this.dollLists = dollLists;
            this.header = header;
        }
    }

    /**
     * Position 0 is reserved for the header; every other position is a doll.
     */
    public boolean isHeader(int i) {
        return i == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER:
                // The same header view instance is wrapped every time a header holder is created.
                return new ViewHolder(header);
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_home_doll, parent, false);
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!isHeader(position)) {
            // Minus one because the header takes adapter position 0.
            final DollList dollBean = dollLists.get(position - 1);
            if (dollBean != null) {
                GlideUtil.getInstance().displayImageFromUrl(context, dollBean.getImg(), holder.imageViewLogo);
                int color;
                String status = dollBean.getStatus();
                String name;
                // "0" shows the idle label in blue and "1" the in-play label in red; anything
                // else, null included, falls through to the faulty-machine label in yellow.
                if (TextUtils.equals(status, "0")) {
                    name = "空闲中";
                    color = R.color.textColor_blue;
                } else if (TextUtils.equals(status, "1")) {
                    name = "抓取中";
                    color = R.color.textColor_red;
                } else {
                    name = "故障机";
                    color = R.color.textColor_yellow;
                }
                holder.textViewStatus.setText(name);
                holder.textViewStatus.setTextColor(ResUtils.getColor(color));
                holder.textViewName.setText(dollBean.getName());
                holder.textViewMoney.setText(dollBean.getGold()+"币/次");
            }
            int[] WH = ResUtils.getScreenWH();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.width =LinearLayout.LayoutParams.MATCH_PARENT;
            // With padding p and first screen value W, a tile is (W - 3p) / 2 wide: p outside, p/2
            // inside, twice. Using that as the height makes it square; for example, W = 1080 and p
            // = 30 give (1080 - 90) / 2 = 495.
            params.height=(WH[0]-(int)ResUtils.getDimension(R.dimen.content_padding)*3)/2;
            holder.layoutParent.setLayoutParams(params);

            LinearLayout.LayoutParams baseParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Odd positions get a full left and half right margin, even ones the reverse, so two
            // neighbours meet with p/2 + p/2 = p between them.
            if (isOdd(position)) {
                // Positions 1 and 2 are the first doll row and get a full top margin; later rows
                // get half, which adds to the row above's half bottom.
                if (position == 1) {
                    baseParam.setMargins((int) ResUtils.getDimension(R.dimen.content_padding), (int) ResUtils.getDimension(R.dimen.content_padding), (int) ResUtils.getDimension(R.dimen.content_padding)/2, (int) ResUtils.getDimension(R.dimen.content_padding)/2);
                } else {
                    baseParam.setMargins((int) ResUtils.getDimension(R.dimen.content_padding), (int) ResUtils.getDimension(R.dimen.content_padding)/2, (int) ResUtils.getDimension(R.dimen.content_padding)/2, (int) ResUtils.getDimension(R.dimen.content_padding)/2);
                }
            } else {
                if (position == 2) {
                    baseParam.setMargins((int) ResUtils.getDimension(R.dimen.content_padding)/2,(int) ResUtils.getDimension(R.dimen.content_padding), (int) ResUtils.getDimension(R.dimen.content_padding), (int) ResUtils.getDimension(R.dimen.content_padding)/2);
                } else {
                    baseParam.setMargins((int) ResUtils.getDimension(R.dimen.content_padding)/2, (int) ResUtils.getDimension(R.dimen.content_padding)/2, (int) ResUtils.getDimension(R.dimen.content_padding), (int) ResUtils.getDimension(R.dimen.content_padding)/2);
                }
            }
            holder.layoutBase.setLayoutParams(baseParam);
            holder.layoutBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayActivity.jumpTo(context, dollBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty list still shows the header.
        return dollLists.size() + 1;
    }

    /**
     * Positions are never negative here, so % 2 yields only 0 or 1.
     */
    public boolean isOdd(int num) {
        return num % 2 == 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutBase;
        private FrameLayout layoutParent;
        private AppCompatImageView imageViewLogo;
        private AppCompatTextView textViewStatus;
        private AppCompatTextView textViewName;
        private AppCompatTextView textViewMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutBase = (LinearLayout) itemView.findViewById(R.id.layout_item_grid_doll_base);
            layoutParent = (FrameLayout) itemView.findViewById(R.id.layout_item_grid_doll_parent);
            imageViewLogo = (AppCompatImageView) itemView.findViewById(R.id.image_item_grid_home_doll_logo);
            textViewStatus = (AppCompatTextView) itemView.findViewById(R.id.text_item_grid_home_doll_status);
            textViewName = (AppCompatTextView) itemView.findViewById(R.id.text_item_grid_home_doll_name);
            textViewMoney = (AppCompatTextView) itemView.findViewById(R.id.text_item_grid_home_doll_money);
        }
    }
}
