/*
 * Wraps a plain Dialog holding a DatePicker that slides up from the bottom at full screen width
 * and starts on today's date. Every date the user scrolls to is reported at once to the
 * DialogonDateChangedLister. Each report carries the text date, the value TimeUtils derives from
 * it, and the type passed to the most recent showDialog call.
 */
package com.dordetra.catchtoy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.utils.DatePickerUtils;
import com.dordetra.catchtoy.utils.TimeUtils;

public class DatePickerDialog {
    private Context context;
    private Dialog pickerDialog;
    private View contentView;
    private DatePicker datePicker;
    private String currentTime;
    private long timeSencond;
    private DialogonDateChangedLister changedLister;
    /**
     * Tag from the latest showDialog call, echoed back in each callback so that one dialog can
     * serve several fields.
     */
    private int type;


    public DatePickerDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        int year = TimeUtils.getCurrentYear();
        int month = TimeUtils.getCurrentMonth();
        int date = TimeUtils.getCurrentDate();
        pickerDialog = new Dialog(context, R.style.CustomDialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        pickerDialog.setContentView(contentView);
        datePicker = (DatePicker) contentView.findViewById(R.id.dialog_date_picker);
        DatePickerUtils.setDatePickerDividerColor(datePicker, R.color.colorLineNarrow);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickerDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        pickerDialog.setCanceledOnTouchOutside(true);

        // DatePicker months run from 0, so the current month from TimeUtils is lowered by one here
        // and raised again in the callback.
        datePicker.init(year, month - 1, date, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Nothing is zero-padded: year Y with monthOfYear 2 and dayOfMonth 5 gives
                // "Y-3-5".
                currentTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                timeSencond = TimeUtils.dateToStampByYYMMDDHHMMSS(currentTime);
                // This fires on each change, not on a confirm, so the listener must be set before
                // the user touches the picker.
                changedLister.getDate(currentTime, timeSencond,type);
            }
        });
    }

    public void showDialog(int type) {
        this.type = type;
        if (!pickerDialog.isShowing()) {
            pickerDialog.show();
        }
    }

    public void setChangedLister(DialogonDateChangedLister changedLister) {
        this.changedLister = changedLister;
    }
    public interface DialogonDateChangedLister {
        void getDate(String currentTime, long timeSencond,int type);
    }

}
