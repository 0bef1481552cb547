/*
 * Selects a radio button nested one level down, inside a child LinearLayout of a RadioGroupLayout,
 * when the finger lifts. It checks the button, unchecks every other button in the group, then
 * reports the button's id to the group's listener.
 */
package com.qualanex.base.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

/**
 * 用于负责设置子LinearLayout中的RadioButton
 * 
 */
class GroupedRadioTouchListener implements View.OnTouchListener {
    
    final RadioGroupLayout group;
    
    private final RadioButton button;
    
    /**
     * 构造方法
     * 
     * @param radioGroupLayout
     * @param radioButton
     */
    GroupedRadioTouchListener(RadioGroupLayout radioGroupLayout, RadioButton radioButton) {
        group = radioGroupLayout;
        button = radioButton;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event is consumed, but only an ACTION_UP inside the view's own bounds selects, so
        // a press dragged off the button and released changes nothing.
        if (event.getActionMasked() != MotionEvent.ACTION_UP
                || event.getX() < 0 || event.getY() < 0
                || event.getX() > view.getWidth() || event.getY() > view.getHeight()) {
            return true;
        }
        button.setChecked(true);
        // 取消其他的选择
        group.uncheckOthers(button);
        if (group.checkedListener != null) {
            group.checkedListener.onCheckedChanged2(group, button.getId());
        }
        return true;
    }
    
}
