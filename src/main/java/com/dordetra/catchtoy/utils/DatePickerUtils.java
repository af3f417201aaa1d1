/*
 * Recolours the divider lines of a DatePicker. It walks the view tree and, in each NumberPicker
 * found, replaces the private mSelectionDivider drawable through reflection.
 */
package com.dordetra.catchtoy.utils;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class DatePickerUtils {
    /**
     * Paints the divider lines of the picker's spinners with the colour resource colorId.
     */
    public static void setDatePickerDividerColor(DatePicker datePicker, int colorId) {
        setDividerColor(datePicker, ContextCompat.getColor(datePicker.getContext(), colorId));
    }

    private static void setDividerColor(View view, int color) {
        // NumberPicker is tested before ViewGroup because it is itself a ViewGroup; matching it
        // first ends the walk there.
        if (view instanceof NumberPicker) {
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(view, new ColorDrawable(color));
                view.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDividerColor(group.getChildAt(i), color);
            }
        }
    }
}
