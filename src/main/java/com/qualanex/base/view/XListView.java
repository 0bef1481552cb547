/*
 * Adds pull-to-refresh at the top of a ListView and pull-to-load-more at the bottom. onTouchEvent
 * grows the header at the top, or the footer's bottom margin at the end, by the finger distance
 * divided by PULL_RATIO. On release it starts a refresh or a load if the pull passed its
 * threshold, then animates the header or footer with a Scroller whose frames computeScroll
 * applies. refreshing and loadingMore stay set until stopRefresh or stopLoadMore is called. The
 * list's scroll callbacks come to this class, which records the row count and forwards them to the
 * caller's listener.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.qualanex.base.R;

/**
 * 带下拉刷新与加载更多的列表
 * 
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    
    /**
     * -1 means no previous y is known, so the next touch event starts tracking from its own y.
     */
    private float lastY = -1;
    private Scroller scroller;
    
    // 滚动监听器
    private AbsListView.OnScrollListener scrollListener;
    
    // 列表监听器
    private XListViewListener xListViewListener;
    
    // 下拉刷新与加载更多View
    private XListViewHeader headerView;
    /**
     * Holds the header's content; setPullRefreshEnable hides it with INVISIBLE, which keeps its
     * space.
     */
    RelativeLayout headerContent;
    private TextView headerTimeView;
    private XListViewFooter footerView;
    
    // 下拉刷新与加载更多的使能
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    
    // 头部尺寸
    int measuredHeight;
    
    // 刷新中和加载更多中的标记
    private boolean refreshing = false;
    private boolean loadingMore;
    
    // 尾部标记
    private boolean footerAdded = false;
    
    // List总数
    private int totalItemCount;
    
    // 滚动时间
    private static final int SCROLL_DURATION = 400;
    
    // 滚动的模式
    private int scrollMode;
    
    // 头部滚动模式标记
    private static final int MODE_HEADER = 0;
    
    // 尾部滚动模式标记
    private static final int MODE_FOOTER = 1;
    
    // 尾部加载的偏移
    private static final int FOOTER_TRIGGER = 50;
    
    /**
     * Finger travel is divided by this, so a 90 px drag moves the header or footer by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;
    
    // 滚动监听器接口
    public interface OnHeaderScrollListener extends AbsListView.OnScrollListener {
        void onHeaderScroll(View view);
    }
    
    // 列表监听器接口
    public interface XListViewListener {
        void onRefresh();
        
        void onLoadMore();
    }
    
    public XListView(Context context) {
        super(context);
        init(context);
    }
    
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The overridden setOnScrollListener only stores the caller's listener, so super is called
        // here to make this view the list's real listener.
        super.setOnScrollListener(this);
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);
        footerView = new XListViewFooter(context);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter is set, since older ListView versions
        // accept footer views only before setAdapter.
        if (footerAdded == false) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }
    
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }
    
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears any load in progress and puts the footer back to state 0.
            loadingMore = false;
            footerView.show();
            footerView.setState(0);
            // 既是使能加载更多，也要设置加载更多监听
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }
    
    public void stopRefresh() {
        if (refreshing == true) {
            refreshing = false;
            // Called after refreshing is cleared, so the header animates back to height 0.
            resetHeaderHeight();
        }
    }
    
    public void stopLoadMore() {
        if (loadingMore == true) {
            loadingMore = false;
            footerView.setState(0);
        }
    }
    
    public void setRefreshTime(String time) {
        headerTimeView.setText(time);
    }
    
    private void notifyScrollListener() {
        if (scrollListener instanceof OnHeaderScrollListener) {
            ((OnHeaderScrollListener) scrollListener).onHeaderScroll(this);
        }
    }
    
    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        // While no refresh is running, state 1 means the header is taller than measuredHeight, the
        // height a release must exceed to start a refresh.
        if (pullRefreshEnabled && refreshing == false) {
            if (headerView.getVisiableHeight() > measuredHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        // Keeps the list on its first row while the header changes size.
        setSelection(0);
    }
    
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // Height 0 does nothing, and a running refresh at or below measuredHeight stays put. A
        // running refresh above it animates down to measuredHeight; otherwise the header animates
        // to 0. With height 300, measuredHeight 100 and a refresh running, the scroll goes from
        // 300 by -200 to 100 over 400 ms.
        if (refreshing == true && height <= measuredHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing == true && height > measuredHeight) {
            finalHeight = measuredHeight;
        }
        scrollMode = MODE_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }
    
    private void updateFooterMargin(float delta) {
        int margin = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && loadingMore == false) {
            // Only a margin above 50 px counts as far enough for a release to start loading more.
            if (margin > FOOTER_TRIGGER) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(margin);
    }
    
    private void resetFooterHeight() {
        int margin = footerView.getBottomMargin();
        if (margin > 0) {
            scrollMode = MODE_FOOTER;
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }
    
    final void startLoadMore() {
        // Set before notifying, so releases made while loading do not start a second load.
        loadingMore = true;
        footerView.setState(2);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top, a pull down or any drag while the header is open resizes the header.
                // At the last row, a push up or any drag while the footer is open resizes the
                // footer, using -deltaY, so a 36 px upward drag adds 20 px of margin.
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / PULL_RATIO);
                    // 通知滚动监听器有事件发生
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterMargin(-deltaY / PULL_RATIO);
                }
                break;
            default:
                // Any action other than DOWN or MOVE, including UP and CANCEL, ends the drag and
                // decides on a refresh or a load from the current header height or footer margin.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > measuredHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    // The reset runs whether or not a refresh started; if one did, the header
                    // settles at measuredHeight.
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && loadingMore == false
                            && footerView.getBottomMargin() > FOOTER_TRIGGER) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }
    
    @Override
    public void computeScroll() {
        // The Scroller's y is the header height in MODE_HEADER and the footer margin otherwise;
        // postInvalidate asks for the next frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == MODE_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }
    
    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }
    
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Only stored; the list keeps this view as its listener and forwards each callback to the
        // stored one.
        scrollListener = l;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Saved for onTouchEvent, which treats the last visible position equal to totalItemCount -
        // 1 as the end of the list.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
