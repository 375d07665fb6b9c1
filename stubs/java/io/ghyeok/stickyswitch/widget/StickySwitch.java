// Stands in for the StickySwitch library's view: a two-way switch that reports LEFT (off) or RIGHT (on) with that side's text.
package io.ghyeok.stickyswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class StickySwitch extends Switch {
    private OnSelectedChangeListener listener;

    public StickySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && listener != null) {
            CharSequence text = checked ? getTextOn() : getTextOff();
            listener.onSelectedChange(checked ? Direction.RIGHT : Direction.LEFT, text == null ? "" : text.toString());
        }
    }

    public enum Direction {
        LEFT, RIGHT
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(Direction direction, String text);
    }
}
