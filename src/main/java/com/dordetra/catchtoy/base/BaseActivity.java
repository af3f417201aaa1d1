/*
 * Base activity that pairs with a presenter and gives every subclass one shared title bar and a
 * loading text. onCreate asks the subclass for its presenter. setContentView(int) puts the title
 * layout in place, nests the subclass layout inside its content area and then calls setTitle, so
 * the title setters work only from that call onward. Each title setter makes its own bar view
 * visible, and onDestroy detaches the presenter.
 */
package com.dordetra.catchtoy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.lib.base.BaseView;
import com.dordetra.catchtoy.utils.ToastUtils;

public abstract class BaseActivity<P extends BasePresneter> extends AppCompatActivity implements BaseView {
    protected P mPresenter;
    private View imageLeft;
    private TextView textCenter;
    private ImageView imageRight;
    private TextView textCoin;
    private TextView textLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so a subclass that calls setContentView later in its own
        // onCreate already has the presenter when setTitle runs.
        mPresenter = onInitLogicImpl();
    }

    protected abstract P onInitLogicImpl();

    /**
     * Called once the subclass's layout sits under the title bar.
     */
    public abstract void setTitle();

    @Override
    public void setContentView(int layoutResID) {
        // The given layoutResID is not set directly: the shared title layout becomes the window
        // content, and the subclass layout is added inside it below.
        super.setContentView(R.layout.layout_base_title);
        imageLeft = findViewById(R.id.image_base_title_left);
        textCenter = (TextView) findViewById(R.id.text_base_title_center);
        imageRight = (ImageView) findViewById(R.id.image_base_title_right);
        textCoin = (TextView) findViewById(R.id.text_base_title_coin);
        textLoading = (TextView) findViewById(R.id.text_base_loading);
        ViewGroup content = (ViewGroup) findViewById(R.id.layout_base_content);
        // attachToRoot is true, so the inflated views join the content group at once.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        // Moves the loading text to the end of its parent's child order, so it draws over siblings
        // that were added before it.
        textLoading.bringToFront();
        // Runs last, because the subclass's title calls need the view fields found above.
        setTitle();
    }

    public void setTitleLeftImageOnClick() {
        imageLeft.setVisibility(View.VISIBLE);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleCenter(String title) {
        textCenter.setVisibility(View.VISIBLE);
        textCenter.setText(title);
    }

    public void setTitleRightImageOnClick(int resId, View.OnClickListener listener) {
        imageRight.setVisibility(View.VISIBLE);
        imageRight.setImageResource(resId);
        imageRight.setOnClickListener(listener);
    }

    public void setTitleRightCoinText(String coins, View.OnClickListener listener) {
        textCoin.setVisibility(View.VISIBLE);
        textCoin.setText(coins);
        textCoin.setOnClickListener(listener);
    }

    public void setToolbarRightHide() {
        imageRight.setVisibility(View.GONE);
        textCoin.setVisibility(View.GONE);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        // The field is null until setContentView(int) has run, for example when loading is
        // reported before the layout is set; the call then does nothing.
        if (textLoading != null)
            textLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (textLoading != null)
            textLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference, so its later callbacks can check isViewBind and
        // skip an activity that has finished.
        if (mPresenter != null)
            mPresenter.detachView();
    }
}
