/*
 * Shows a focusable popup with a list from a caller-supplied adapter, placed just below an anchor
 * view and right-aligned 10 px from the screen's right edge. The constructor inflates the layout
 * and routes the list's item clicks through PopupItemClickListener. That listener dismisses the
 * window and passes the row position to the listener set by setItemSelectListener.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualanex.base.R;
import com.qualanex.common.util.ScreenAdapter;

public class PopupListWindow extends PopupWindow {
    
    /**
     * Gap in pixels kept between the popup's right side and the screen's right edge.
     */
    protected final int margin = 10;
    
    private ListView listView;
    
    private Context context;
    
    /**
     * Read once at construction and used for the x position in every showAtAnchor call.
     */
    private int screenWidth;
    
    private Rect anchorRect = new Rect();
    
    private final int[] anchorLocation = new int[2];
    
    private int gravity = Gravity.NO_GRAVITY;
    
    /**
     * 选项点击监听
     */
    public interface ItemSelectListener {
        void onItemSelected(int postion);
    }
    
    /**
     * Package-visible so PopupItemClickListener can call it; when it is null, row taps only
     * dismiss the popup.
     */
    ItemSelectListener itemSelectListener;
    
    public PopupListWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    public PopupListWindow(Context context, int width, int height) {
        super();
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setWidth(width);
        setHeight(height);
        // A non-null background lets the popup close on outside touches and on the back key on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_popup_windows, null));
        initViews();
    }
    
    private void initViews() {
        LinearLayout llPopupWindowsBg = (LinearLayout) getContentView().findViewById(
                R.id.ll_popup_windows_background);
        ScreenAdapter.adaptViewTree(llPopupWindowsBg);
        listView = (ListView) getContentView().findViewById(R.id.lv_popup_windows_content);
        listView.setOnItemClickListener(new PopupItemClickListener(this));
    }
    
    public void showAtAnchor(View anchor, BaseAdapter adapter) {
        // Only the bottom of anchorRect is used below; it comes from the anchor's on-screen
        // position, so placement is in screen coordinates.
        anchor.getLocationOnScreen(anchorLocation);
        anchorRect.set(anchorLocation[0], anchorLocation[1],
                anchorLocation[0] + anchor.getWidth(), anchorLocation[1] + anchor.getHeight());
        listView.setAdapter(adapter);
        // With NO_GRAVITY, x and y are offsets from the screen's top-left, and y is the anchor's
        // bottom so the list opens just below it. For a 1080 px screen and a 400 px window, x =
        // 1080 - 10 - 400 = 670.
        int popupWidth = getWidth();
        // WRAP_CONTENT and MATCH_PARENT are negative, so for them the content is measured without
        // limits and its natural width is used instead.
        if (popupWidth <= 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            getContentView().measure(unspecified, unspecified);
            popupWidth = getContentView().getMeasuredWidth();
        }
        showAtLocation(anchor, gravity, screenWidth - margin - popupWidth, anchorRect.bottom);
    }
    
    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
}
