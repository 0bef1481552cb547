/*
 * Pull-down header whose visible height is the inner container's layout height, which the owning
 * list sets as the user drags. Bottom gravity keeps the content pinned to the lower edge while the
 * height grows. setState switches the arrow, progress bar and hint text among three states and
 * does nothing when the state is unchanged.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualanex.base.R;

/**
 * XListView的下拉头部。可见高度就是内部布局的高度，初始为0。
 * 状态：0 下拉可刷新，1 松开可刷新，2 正在刷新。
 */
public class XListViewHeader extends LinearLayout {
    
    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;
    private int state = 0;
    
    public XListViewHeader(Context context) {
        super(context);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_xlistview_header, null);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
    }
    
    public void setState(int state) {
        // The state field starts at 0, so repeating a state returns early, and a first setState(0)
        // keeps the look the layout starts with.
        if (state == this.state) {
            return;
        }
        arrowView.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
        // Only state 1 turns the arrow over to 180 degrees; every other state puts it back at 0.
        arrowView.setRotation(state == 1 ? 180 : 0);
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        if (state == 0) {
            hintView.setText(R.string.common_pull_to_refresh_pull_label);
        } else if (state == 1) {
            hintView.setText(R.string.common_pull_to_refresh_release_label);
        } else {
            hintView.setText(R.string.common_pull_to_refresh_refreshing_label);
        }
        this.state = state;
    }
    
    public void setVisiableHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Negative heights are clamped to 0, because -1 and -2 would be read as MATCH_PARENT and
        // WRAP_CONTENT and expand the header.
        params.height = Math.max(height, 0);
        container.setLayoutParams(params);
    }
    
    public int getVisiableHeight() {
        // Returns the stored layout height, which is the last clamped value set, not a measured
        // size.
        return container.getLayoutParams().height;
    }
}
