package com.qualanex.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 在LinearLayout上增加单选组功能
 * 
 */
public class RadioGroupLayout extends LinearLayout {
    
    /**
     * -1 (View.NO_ID) means no button is checked.
     */
    private int checkedId = -1;
    
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    
    private HierarchyChangeForwarder hierarchyListener;
    
    /**
     * Set while this class checks or unchecks buttons itself, so CheckedChangeListener ignores the
     * resulting callbacks.
     */
    private boolean suppressCallback = false;
    
    /**
     * Package-visible so the touch listeners can notify it.
     */
    OnCheckedListener checkedListener;
    
    /**
     * 被选择监听
     */
    public interface OnCheckedListener {
        void onCheckedChanged2(RadioGroupLayout radioGroup, int checkedId);
    }
    
    /**
     * 子View修改树层次监听
     */
    private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
        
        private ViewGroup.OnHierarchyChangeListener delegate;
        
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct RadioButton children get the internal listener. Buttons without an id
            // get one from hashCode, so findViewById and checkedId can refer to them.
            if (parent == RadioGroupLayout.this && child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    child.setId(child.hashCode());
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            }
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }
        
        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RadioGroupLayout.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }
    
    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }
    
    public RadioGroupLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initListeners();
    }
    
    public RadioGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkedId = View.NO_ID;
        setOrientation(VERTICAL);
        initListeners();
    }
    
    private void initListeners() {
        checkedChangeListener = new CheckedChangeListener();
        hierarchyListener = new HierarchyChangeForwarder();
        // Set through super because the override below only stores a delegate and never replaces
        // this listener.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }
    
    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.delegate = listener;
    }
    
    /**
     * Handles onFinishInflate as a final step in view inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Applies a selection made before inflation finished, with callbacks suppressed, then
        // records it.
        if (checkedId != -1) {
            suppressCallback = true;
            setChildChecked(checkedId, true);
            suppressCallback = false;
            setCheckedId(checkedId);
        }
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Touch listeners go on direct RadioButtons and on RadioButtons one level inside a
        // LinearLayout. Deeper buttons, or buttons added to that layout later, get none.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            button.setOnTouchListener(new RadioTouchListener(this, child));
        } else if (child instanceof LinearLayout) {
            LinearLayout group = (LinearLayout) child;
            int maxIndex = group.getChildCount();
            for (int i = 0; i < maxIndex; i++) {
                View subChild = group.getChildAt(i);
                if (subChild instanceof RadioButton) {
                    final RadioButton button = (RadioButton) subChild;
                    button.setOnTouchListener(new GroupedRadioTouchListener(this, button));
                }
            }
        }
        super.addView(child, index, params);
        
    }
    
    /**
     * Scans the same two levels as addView. checkedId is not changed here.
     */
    void uncheckOthers(RadioButton target) {
        int maxIndex = getChildCount();
        for (int i = 0; i < maxIndex; i++) {
            View child = this.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button != target) {
                    button.setChecked(false);
                }
            } else if (child instanceof LinearLayout) {
                LinearLayout group = (LinearLayout) child;
                int maxSubIndex = group.getChildCount();
                for (int j = 0; j < maxSubIndex; j++) {
                    View subChild = group.getChildAt(j);
                    if (subChild instanceof RadioButton) {
                        RadioButton button = (RadioButton) subChild;
                        if (button != target) {
                            button.setChecked(false);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * <p>
     * Sets the selection to the radio button whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection;
     * such an operation is equivalent to invoking {@link #clearCheck()}.
     * </p>
     * 
     * @param id the unique id of the radio button to select in this group
     * 
     * @see #getCheckedRadioButtonId()
     * @see #clearCheck()
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == checkedId)) {
            return;
        }
        
        // Unchecks the old button before checking the new one. An id of -1 only clears the
        // selection.
        if (checkedId != -1) {
            setChildChecked(checkedId, false);
        }
        
        if (id != -1) {
            setChildChecked(id, true);
        }
        
        setCheckedId(id);
    }
    
    /** 当child发生变化时的处理函数 */
    private void setCheckedId(int id) {
        this.checkedId = id;
    }
    
    /**
     * 
     * @param id 子RadioButton的id
     * @param checked
     */
    private void setChildChecked(int id, boolean checked) {
        // findViewById searches the whole subtree, unlike uncheckOthers, and views that are not
        // RadioButtons are ignored.
        View view = findViewById(id);
        if (view != null && view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }
    
    /**
     * <p>
     * Returns the identifier of the selected radio button in this group. Upon
     * empty selection, the returned value is -1.
     * </p>
     * 
     * @return the unique id of the selected radio button in this group
     * 
     * @see #check(int)
     * @see #clearCheck()
     * 
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }
    
    /**
     * <p>
     * Clears the selection. When the selection is cleared, no radio button
     * in this group is selected and {@link #getCheckedRadioButtonId()} returns
     * -1.
     * </p>
     * 
     * @see #check(int)
     * @see #getCheckedRadioButtonId()
     */
    public void clearCheck() {
        check(-1);
    }
    
    /**
     * 设置RadioButton被点击选择时的监听
     * 
     * @param listener the listener to be called on RadioButtons in this group.
     * 
     */
    public void setOnCheckedChangeListener(OnCheckedListener listener) {
        checkedListener = listener;
    }
    
    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class uses the value read from the XML file.</p>
     * 
     *
     * @see android.widget.LinearLayout.LayoutParams
     * @see android.R.styleable#LinearLayout_Layout
     */
    public static class RadioLayoutParams extends LinearLayout.LayoutParams {
        public RadioLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
        
        public RadioLayoutParams(int w, int h) {
            super(w, h);
        }
        
        public RadioLayoutParams(int w, int h, float initWeight) {
            super(w, h, initWeight);
        }
        
        public RadioLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
        
        public RadioLayoutParams(MarginLayoutParams source) {
            super(source);
        }
        
        /**
         * A missing layout_width or layout_height falls back to WRAP_CONTENT instead of failing
         * inflation.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                int widthAttr, int heightAttr) {
            
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }
            
            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }
    
    public RadioLayoutParams createLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }
    
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof RadioLayoutParams;
    }
    
    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name to accessibility services instead of LinearLayout's.
        event.setClassName(RadioGroupLayout.class.getName());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RadioGroupLayout.class.getName());
    }
    
    /**
     * 自身child发生变化的监听
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // While the previous button is unchecked, suppressCallback stops that button's own
            // callback from re-entering here. Afterwards, the changed button's id becomes
            // checkedId.
            if (!isChecked) {
                if (!suppressCallback && buttonView.getId() == checkedId) {
                    setCheckedId(-1);
                }
                return;
            }
            if (!suppressCallback) {
                suppressCallback = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                suppressCallback = false;
                
                int id = buttonView.getId();
                setCheckedId(id);
            }
        }
    }
    
}
