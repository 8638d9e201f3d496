/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch is released on that icon. init takes the existing right drawable, or
 * a looked-up one, hides it, and registers the view as its own focus and text listener. The
 * focused flag set in onFocusChange then decides whether onTextChanged updates the icon.
 */
package com.meta.android.internal.sdk.realname.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.ResourceLookup;

@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    public Drawable clearIcon;
    public boolean focused = false;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // drawable.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ResourceLookup.getDrawable(getContext(), "m233_delete_input");
        }
        // setCompoundDrawables uses the drawable's current bounds, so without intrinsic bounds set
        // here the icon would draw at zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right slot is null whenever setClearIconVisible hides the icon, so a hidden icon
            // cannot clear text.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone runs from 20 px left of the right padding's inner edge to the
                // view's width; for example, width 300 and total right padding 40 gives x between
                // 240 and 300.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight() - 20) && event.getX() < getWidth();

                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event still reaches super, so focus and cursor handling keep working after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        // On focus gain the icon appears only if there is text; on focus loss it always hides.
        setClearIconVisible(hasFocus && getText().toString().length() > 0);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    private void setClearIconVisible(boolean visible) {
        // The other three slots are passed back unchanged, so only the right drawable toggles.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Text set while the view is unfocused leaves the icon as it is.
        if (focused) {
            setClearIconVisible(!TextUtils.isEmpty(s));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
