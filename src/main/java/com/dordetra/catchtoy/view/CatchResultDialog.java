/*
 * Shows a centered, non-cancelable result dialog with a message, an image, a time label and one or
 * two buttons. It is built entirely in the constructor, so the setters can fill it before
 * showDialog. Tapping either button first dismisses the dialog and then calls the matching method
 * of the OnCatchClickLister given to setClickLister, so that listener must be set before the
 * dialog is shown.
 */
package com.dordetra.catchtoy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dordetra.catchtoy.R;

public class CatchResultDialog extends Dialog {
    private Context context;
    private TextView textContent;
    private AppCompatImageView imageContent;
    private TextView textTime;
    private TextView textSure;
    private TextView textCancle;
    /**
     * Number of buttons: 1 hides the cancel button, 2 shows it, and any other value leaves the
     * visibility the layout gives it.
     */
    private int buttonCount = 1;
    private OnCatchClickLister clickLister;

    public CatchResultDialog(@NonNull Context context, @StyleRes int themeResId, int buttonCount) {
        super(context, themeResId);
        this.context = context;
        this.buttonCount = buttonCount;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound in the constructor, so setTextContent, setImageContent and
        // setTextTime work before the first show().
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_catch_result, null);
        setContentView(view);
        textContent = (TextView) findViewById(R.id.text_dialog_catch_result_content);
        imageContent = (AppCompatImageView) findViewById(R.id.image_dialog_catch_result_content);
        textTime = (TextView) findViewById(R.id.text_dialog_catch_result_time);
        textSure = (TextView) findViewById(R.id.text_dialog_catch_result_sure);
        textCancle = (TextView) findViewById(R.id.text_dialog_catch_result_cancle);
        Window dialogWindow = getWindow();
        // The context must be an Activity, since the cast throws otherwise; the dialog is sized
        // from that activity's display.
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); 	//获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); 							// 获取屏幕宽、高
        // The width is 80% of the display width, truncated: a 1080-pixel display gives 864.
        p.width = (int) (d.getWidth() * 0.80);
        dialogWindow.setAttributes(p);

        // With cancelable off, neither the back key nor a tap outside closes the dialog; only the
        // buttons or dismisDialog do.
        setCancelable(false);

        if (buttonCount == 1) {
            textCancle.setVisibility(View.GONE);
        } else if (buttonCount == 2) {
            textCancle.setVisibility(View.VISIBLE);
        }

        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already gone when the listener runs, so the listener sees
                // isShowing() as false.
                dismisDialog();
                clickLister.onCancleClick();
            }
        });
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismisDialog();
                clickLister.onSureClick();
            }
        });
    }

    /**
     * Calling this while the dialog is already showing does nothing.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void setTextContent(String content) {
        textContent.setText(content);
    }

    public void setImageContent(int drawbleId) {
        imageContent.setImageResource(drawbleId);
    }

    public void setTextTime(String time) {
        textTime.setText(time);
    }

    /**
     * Does nothing when the dialog is not showing, so the button handlers and outside callers can
     * both call it.
     */
    public void dismisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setClickLister(OnCatchClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public interface OnCatchClickLister {
        void onSureClick();

        void onCancleClick();
    }

}
