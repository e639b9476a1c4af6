/*
 * A toolbar view that inflates view_action_bar into itself, with a left image button, a title, and
 * a bold edit field that can take the title's place. The android:title and android:icon XML
 * attributes fill the title and the button. Without an icon, the button is hidden but kept at a
 * fixed width, so the title keeps the same indent. setEditMode switches between title and edit
 * field and shows or hides the soft keyboard. setEditChangeListener attaches text watchers to the
 * field.
 */
package com.meldatra.smartapp.arm64.main.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatra.smartapp.arm64.R;

public class ActionBar extends LinearLayout {
    private Context context;

    private int state;
    public ImageButton leftButton;
    public TextView titleView;
    private EditText editText;
    private LinearLayout actionContainer;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        state = 0;
    }

    public ActionBar(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, final AttributeSet attrs) {
        this.context = context;
        // Passing this as the root attaches the layout's children directly to this LinearLayout.
        inflate(context, R.layout.view_action_bar, this);

        leftButton = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        editText = findViewById(R.id.edit_text);
        editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        actionContainer = findViewById(R.id.action_container);

        if (attrs != null) {
            // The TypedArray must be recycled, which happens after both attributes are read.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.action_bar);
            String title = ta.getString(R.styleable.action_bar_android_title);
            if (title != null)
                titleView.setText(title);

            Drawable icon = ta.getDrawable(R.styleable.action_bar_android_icon);
            if (icon != null){
                leftButton.setImageDrawable(icon);
            } else {
                // INVISIBLE rather than GONE keeps the button's slot in the layout, and its width
                // is then set to activity_left_margin.
                leftButton.setVisibility(INVISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
                // getDimension returns pixels as a float; the cast truncates the fraction.
                params.width = (int)getResources().getDimension(R.dimen.activity_left_margin);
                leftButton.setLayoutParams(params);
                requestLayout();
            }

            ta.recycle();
        }

    }

    public void setEditChangeListener(TextWatcher l){
        // Listeners are added, never replaced, so repeated calls stack watchers on the same field.
        editText.addTextChangedListener(l);
    }

    public void setEditMode(boolean enabled){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (enabled){
            editText.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            editText.requestFocus();
            // toggleSoftInput flips the keyboard state, so enabling while the keyboard is already
            // shown can hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            editText.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
            editText.clearFocus();
            // Hiding uses the edit field's window token, which is valid only while the view is
            // attached.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }
}
