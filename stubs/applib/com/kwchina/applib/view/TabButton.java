// Stand-in for the com.kwchina.applib app framework library: bottom tab button with a checked state.
package com.kwchina.applib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class TabButton extends TextView {

    public TabButton(Context context) {
        super(context);
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setPadding(pad, pad, pad, pad);
        setChecked(false);
    }

    public void setTxtContent(String text) {
        setText(text);
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        setTextColor(checked ? 0xFFC62828 : 0xFF888888);
    }
}
