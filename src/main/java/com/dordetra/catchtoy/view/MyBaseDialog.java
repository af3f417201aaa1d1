/*
 * Shows a centered, non-cancelable message dialog with a confirm button and, when buttonCount is
 * 2, a cancel button with a divider line. All views are bound in the constructor. Both buttons
 * only dismiss the dialog, so callers attach their own confirm action through getTextSure.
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
import android.widget.TextView;

import com.dordetra.catchtoy.R;

public class MyBaseDialog extends Dialog {
    private Context context;
    private TextView textContent;
    private TextView textSure;
    private TextView textCancle;
    private View line;
    private int buttonCount = 1;//1是只显示一个按钮，2是显示两个按钮


    public MyBaseDialog(@NonNull Context context, @StyleRes int themeResId, int buttonCount) {
        super(context, themeResId);
        this.context = context;
        this.buttonCount = buttonCount;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound in the constructor, so setTextContent and getTextSure work before
        // the first show().
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base, null);
        setContentView(view);
        textContent = (TextView) findViewById(R.id.text_dialog_base_content);
        textSure = (TextView) findViewById(R.id.text_dialog_base_sure);
        textCancle = (TextView) findViewById(R.id.text_dialog_base_cancle);
        line = findViewById(R.id.text_dialog_base_line);
        Window dialogWindow = getWindow();
        // Requires an Activity context for the cast; the width is 80% of that activity's display
        // width, so 720 pixels yield 576.
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); 	//获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); 							// 获取屏幕宽、高
        p.width = (int) (d.getWidth() * 0.80);
        dialogWindow.setAttributes(p);

        // The back key and outside taps cannot close the dialog, which leaves the buttons and
        // dismisDialog.
        setCancelable(false);

        // Any other buttonCount keeps whatever visibility the layout gives the cancel button and
        // the line.
        if (buttonCount == 1) {
            textCancle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else if (buttonCount == 2) {
            textCancle.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisDialog();
            }
        });
        // A caller that sets its own listener on getTextSure replaces this one, so that listener
        // must dismiss the dialog itself.
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisDialog();
            }
        });

    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void setTextContent(String content) {
        textContent.setText(content);
    }

    /**
     * Returns the same view the dialog displays, so changes made to it appear in the dialog.
     */
    public TextView getTextSure() {
        return textSure;
    }

    /**
     * Checks isShowing first, so it may be called when the dialog is already closed.
     */
    public void dismisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

}
