/*
 * Shows one doll's name, description and picture. The doll arrives through the static dollBean set
 * by jumpTo, not through the Intent. onCreate shows its name at once and asks DollDetailPresenter
 * for the detail by goods id; getDollDetailSucess then overwrites the name with goods_name, fills
 * the description and loads the picture with GlideUtil.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.response.DollDetail;
import com.dordetra.catchtoy.modle.response.DollList;
import com.dordetra.catchtoy.presenter.DollDetailPresenter;
import com.dordetra.catchtoy.presenter.contract.DollDetailContract;
import com.dordetra.catchtoy.utils.GlideUtil;

/**
 * 娃娃详情
 */
public class DollDetailActivity extends BaseActivity<DollDetailPresenter> implements DollDetailContract.View {
    private Context context;
    /**
     * Set by jumpTo before onCreate runs, as PlayActivity does.
     */
    private static DollList dollBean;
    private ImageView imageDoll;
    private TextView textName, textDesc;

    public static void jumpTo(Context context, DollList dollList) {
        Intent intent = new Intent(context, DollDetailActivity.class);
        context.startActivity(intent);
        // Assigned after startActivity returns; when called on the main thread this still precedes
        // onCreate, since startActivity only queues the launch.
        dollBean = dollList;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("娃娃详情");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_doll_detail);
        imageDoll = (ImageView) findViewById(R.id.image_activity_doll_detail);
        textName = (TextView) findViewById(R.id.text_activity_doll_detail_name);
        textDesc = (TextView) findViewById(R.id.text_activity_doll_detail_desc);
        // Without a doll nothing is requested and the views keep their layout values. The static
        // value also outlives this screen until the next jumpTo replaces it.
        if (dollBean != null) {
            textName.setText(dollBean.getName());
            mPresenter.getDollDetailById(context, dollBean.getGoods_id());
        }
    }

    @Override
    protected DollDetailPresenter onInitLogicImpl() {
        return new DollDetailPresenter(this);
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void getDollDetailSucess(DollDetail dollDetail) {
        // A null detail leaves the screen as onCreate set it, with the name from dollBean.
        if (dollDetail == null) {
            return;
        }
        textName.setText(dollDetail.getGoods_name());
        textDesc.setText(dollDetail.getDesc());
        GlideUtil.getInstance().displayImageFromUrl(context, dollDetail.getImg(), imageDoll);
    }
}
