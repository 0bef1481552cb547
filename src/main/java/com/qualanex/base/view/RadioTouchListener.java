package com.qualanex.base.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

/**
 * Attached by RadioGroupLayout.addView to direct RadioButton children, which is why target is cast
 * to RadioButton.
 */
class RadioTouchListener implements View.OnTouchListener {
    
    final RadioGroupLayout group;
    private final View target;
    
    /**
     * 构造方法
     * 
     * @param radioGroupLayout
     * @param child
     */
    RadioTouchListener(RadioGroupLayout radioGroupLayout, View child) {
        group = radioGroupLayout;
        target = child;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        ((RadioButton) target).setChecked(true);
        group.uncheckOthers((RadioButton) target);
        if (group.checkedListener != null) {
            group.checkedListener.onCheckedChanged2(group, target.getId());
        }
        // Consuming the touch means the button's own click handling does not run. Checking happens
        // here instead, once when the finger is lifted.
        return true;
    }
    
}
