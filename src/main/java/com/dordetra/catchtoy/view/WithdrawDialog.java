/*
 * A dialog that asks for a withdrawal amount. onCreate inflates the layout, sets the window to 80%
 * of the screen width and wires the two buttons. The amount is not checked here: any text, even an
 * empty string, is trimmed and passed on.
 */
package com.dordetra.catchtoy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dordetra.catchtoy.R;

/**
 * Withdrawal dialog: an amount field, a cancel and a confirm button; confirm dismisses and hands
 * the amount to the OnWithdrawClickLister.
 */
public class WithdrawDialog extends Dialog {
    /**
     * init() inflates the layout with this context and casts it to Activity to reach the window
     * manager, so the dialog must be built with an Activity.
     */
    private Context context;
    private EditText editMoney;
    private TextView textSure;
    private TextView textCancle;
    private OnWithdrawClickLister clickLister;

    public WithdrawDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw, null);
        setContentView(view);
        editMoney = (EditText) findViewById(R.id.edit_dialog_withdraw_money);
        textSure = (TextView) findViewById(R.id.text_dialog_withdraw_sure);
        textCancle = (TextView) findViewById(R.id.text_dialog_withdraw_cancle);
        Window dialogWindow = getWindow();
        // This throws ClassCastException if the dialog was created with a context that is not an
        // Activity.
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay();
        // For example, a display 1080 pixels wide gives a dialog 864 pixels wide.
        p.width = (int) (d.getWidth() * 0.80);
        dialogWindow.setAttributes(p);

        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisDialog();
            }
        });
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not clear the field, so the text read next is still what the
                // user typed.
                dismisDialog();
                // With no listener set, confirm only closes the dialog.
                if (clickLister != null) {
                    clickLister.withdrawByDialog(editMoney.getText().toString().trim());
                }
            }
        });
    }

    /**
     * The guard makes repeated calls harmless; dismisDialog is guarded the same way.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setClickLister(OnWithdrawClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public interface OnWithdrawClickLister {
        void withdrawByDialog(String money);
    }
}
