/*
 * An EditText whose only change is how it handles the back key's release before the input method
 * sees it.
 */
package com.dordetra.catchtoy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

@Deprecated
public class InputEditext extends AppCompatEditText {


    public InputEditext(Context context) {
        super(context);
    }

    public InputEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写 onKeyPreIme
     * BACK 键抬起时仍交给父类处理, 但返回 false;
     */

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {


        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            // The superclass still sees the release, but returning false means this view never
            // reports it as consumed, so dispatch goes on to the input method and window.
            super.onKeyPreIme(keyCode, event);
            result = false;
        } else {
            result = super.onKeyPreIme(keyCode, event);
        }
        return result;

    }
}
