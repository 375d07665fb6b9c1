/*
 * Watches text changes and calls the listener whenever the length equals maxLength. maxLength is
 * read once, in the constructor, from the android-namespace attribute.
 */
package com.torrivan.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText for a numeric code of android:maxLength digits (4 when not set) that reports the
 * code once the last digit is typed.
 */
public class PinEntryEditText extends AppCompatEditText {
    private int maxLength;
    private boolean animateText;
    private OnPinEnteredListener onPinEnteredListener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs is dereferenced here, so the view must be built with attributes, as from XML. A
        // missing attribute gives 4.
        maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
    }

    public void setAnimateText(boolean animateText) {
        this.animateText = animateText;
    }

    public void setOnPinEnteredListener(OnPinEnteredListener onPinEnteredListener) {
        this.onPinEnteredListener = onPinEnteredListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that leaves exactly maxLength characters, so editing one digit of
        // a full code reports it again. With no listener set, nothing happens.
        if (onPinEnteredListener != null && text.length() == maxLength) {
            onPinEnteredListener.onPinEntered(text);
        }
    }

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }
}
