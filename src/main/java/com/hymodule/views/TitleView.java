/*
 * Red title bar built in code, with a centred title and optional left and right buttons. Both
 * buttons start hidden. Each appears only after setLeftButton or setRightButton gives it a
 * background drawable and a click listener.
 */
package com.hymodule.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleView extends LinearLayout {
    private final TextView leftButton;
    private final TextView titleText;
    private final TextView rightButton;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFC62828);
        // The order of addView calls fixes the layout: left button, then title, then right button.
        leftButton = addButton("返回");
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the title fill whatever space the buttons leave.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightButton = addButton("菜单");
    }

    private TextView addButton(String word) {
        TextView button = new TextView(getContext());
        // The word stays as the button's text, and showButton later adds the drawable as a
        // background behind it, so both are drawn.
        button.setText(word);
        button.setTextColor(Color.WHITE);
        // The padding values are raw pixels.
        button.setPadding(24, 24, 24, 24);
        // GONE rather than INVISIBLE lets the title use the button's space until the button is
        // shown.
        button.setVisibility(GONE);
        addView(button);
        return button;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLeftButton(int drawable, OnClickListener listener) {
        showButton(leftButton, drawable, listener);
    }

    public void setRightButton(int drawable, OnClickListener listener) {
        showButton(rightButton, drawable, listener);
    }

    private static void showButton(TextView button, int drawable, OnClickListener listener) {
        button.setBackgroundResource(drawable);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
