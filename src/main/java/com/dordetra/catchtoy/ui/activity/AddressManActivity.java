/*
 * A form for adding or editing one address. jumpTo stores a title and an optional AddressModdle in
 * static fields, which setTitle and onCreate then read. A null address means add mode; a non-null
 * one means edit mode, with the form prefilled. Tapping the confirm text sends addAddress or
 * updateAddress through AddressPresenter. Each success callback shows a message and finishes,
 * which returns the user to the previous screen.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.modle.helper.UserInfoHelper;
import com.dordetra.catchtoy.modle.response.AddressModdle;
import com.dordetra.catchtoy.presenter.AddressPresenter;
import com.dordetra.catchtoy.presenter.contract.AddressContrat;

import java.util.List;

public class AddressManActivity extends BaseActivity<AddressPresenter> implements View.OnClickListener, AddressContrat.View {
    private Context context;
    /**
     * Every jumpTo call sets this field and nothing here clears it, so a launch that bypasses
     * jumpTo reuses the last address and title.
     */
    private static AddressModdle addressModdle;

    private static String titleName;

    private AppCompatEditText editName, editPhone, editAddress;
    private AppCompatTextView textSure;

    public static void jumpTo(Context context, String title, AddressModdle address) {
        Intent intent = new Intent(context, AddressManActivity.class);
        context.startActivity(intent);
        // These are assigned after startActivity, which returns before the new activity's onCreate
        // and setTitle run, so both values are in place when they are read.
        titleName = title;
        addressModdle = address;
    }


    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_address_manager);

        editName = (AppCompatEditText) findViewById(R.id.edit_activity_man_address_name);
        editPhone = (AppCompatEditText) findViewById(R.id.edit_activity_man_address_phone);
        editAddress = (AppCompatEditText) findViewById(R.id.edit_activity_man_address_detail);
        textSure = (AppCompatTextView) findViewById(R.id.text_activity_man_address_sure);

        if (addressModdle != null) {//为空 为添加 不为空 为修改
            editName.setText(addressModdle.getName());
            editPhone.setText(addressModdle.getPhone());
            editAddress.setText(addressModdle.getDetails());
        }

        textSure.setOnClickListener(this);
    }



    @Override
    protected AddressPresenter onInitLogicImpl() {
        return new AddressPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // Inputs are trimmed but not validated here, so blank fields reach the presenter as empty
        // strings.
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String address = editAddress.getText().toString().trim();
        switch (view.getId()) {
            case R.id.text_activity_man_address_sure:
                if (addressModdle == null) {
                    // Kept out of addressModdle, so a tap after a refusal still adds.
                    mPresenter.addAddress(context,UserInfoHelper.getUserInfo().getSign(),new AddressModdle(name,phone,address));
                }else {
                    // The edit changes the object passed to jumpTo before the request is sent, so
                    // any other holder of that reference sees the new values, whatever the
                    // outcome.
                    addressModdle.setName(name);
                    addressModdle.setPhone(phone);
                    addressModdle.setDetails(address);
                    mPresenter.updateAddress(context, UserInfoHelper.getUserInfo().getSign(),addressModdle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorMessage(String erroMsg) {
        showToast(erroMsg);
    }

    @Override
    public void addAddressSucess() {
        showErrorMessage("添加地址成功");
        // When this screen was opened from AddressActivity, finishing resumes that screen, and its
        // onResume reloads the list with the new entry.
        finish();
    }

    @Override
    public void deleteAddressSucess() {
        showErrorMessage("删除地址成功");
        finish();
    }

    @Override
    public void updateAddressSucess() {
        showErrorMessage("修改地址成功");
        finish();
    }

    @Override
    public void getAddressSucess(List<AddressModdle> list) {

    }
}
