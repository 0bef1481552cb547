/*
 * Footer for a pull-up list that shows a hint or a progress bar according to a numeric state.
 * While the user pulls, the list can stretch it through the content's bottom margin. hide and show
 * collapse and restore the content height; all size changes go through the inner content view's
 * layout params.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualanex.base.R;

/**
 * XListView的加载更多尾部。上拉时增大底部外边距。
 * 状态：0 查看更多，1 松开载入更多，2 正在加载（只显示进度条）。
 */
public class XListViewFooter extends LinearLayout {
    
    private View contentView;
    private View progressBar;
    private TextView hintView;
    
    public XListViewFooter(Context context) {
        super(context);
        // Inflated with no parent, so the root's XML layout params are dropped and replaced by the
        // MATCH_PARENT and WRAP_CONTENT params passed to addView.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_xlistview_footer, null);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = layout.findViewById(R.id.xlistview_footer_content);
        progressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
    }
    
    public void setState(int state) {
        // State 2 swaps the hint for the progress bar. Any other value shows the hint, with the
        // ready text only for state 1, so an unknown value such as 5 looks like state 0.
        hintView.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        hintView.setText(state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }
    
    public void setBottomMargin(int margin) {
        // A negative margin is ignored and the earlier margin stays, so a pull that computes -10
        // leaves the footer unchanged.
        if (margin < 0) {
            return;
        }
        // The cast requires the content view's parent in the inflated layout to be a LinearLayout.
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.bottomMargin = margin;
        contentView.setLayoutParams(params);
    }
    
    public int getBottomMargin() {
        return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
    }
    
    /** 高度设为0，不占列表空间 */
    public void hide() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        // Height 0 keeps the footer in the list but takes up no space, and show reverses it with
        // WRAP_CONTENT.
        params.height = 0;
        contentView.setLayoutParams(params);
    }
    
    public void show() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);
    }
}
