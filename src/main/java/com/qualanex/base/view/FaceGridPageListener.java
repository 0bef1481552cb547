package com.qualanex.base.view;

import android.support.v4.view.ViewPager;

/**
 * 表情页面滑动监听
 * 
 */
class FaceGridPageListener implements ViewPager.OnPageChangeListener {
    
    final FaceGridView gridView;
    
    /**
     * 构造方法
     * 
     * @param faceGridView
     */
    FaceGridPageListener(FaceGridView faceGridView) {
        gridView = faceGridView;
    }
    
    /**
     * Only onPageSelected(int) does any work, moving the grid's current dot to the given position. The other
     * two callbacks do nothing.
     */
    @Override
    public void onPageSelected(int position) {
        gridView.setCurDot(position);
    }
    
    @Override
    public void onPageScrollStateChanged(int position) {
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
