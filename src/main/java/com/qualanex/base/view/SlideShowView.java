/*
 * Shows a paged image carousel that advances on its own, with a row of indicator dots.
 * setmSlideShowInfoList starts a background task; when it finishes on the main thread, it inflates
 * the layout, creates one ImageView and one dot per item, and attaches the pager. A single-thread
 * scheduler advances currentPage every 3 seconds and posts to handler, which moves the pager. Page
 * selection, by the user or by the timer, updates currentPage and the dots, and a tap on a page
 * reports its index. The timer stops when the view is detached and restarts when it is attached
 * again.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualanex.base.R;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 幻灯片展示控件
 * 
 */
public class SlideShowView extends FrameLayout {
    
    /**
     * Compile-time true, so slide loading, auto-scroll and image display always run.
     */
    private static final boolean ENABLED = true;
    
    /**
     * Set in buildSlides; its monitor guards the timer's increment of currentPage and the write in
     * onPageSelected.
     */
    ViewPager viewPager;
    
    /**
     * One ImageView per slide, in slide order; each keeps its image URL as its tag until the pager
     * displays it.
     */
    private List<ImageView> pageImages;
    
    private List<View> dotViews;
    
    private ScheduledExecutorService scheduler;
    
    private Context context;
    
    private OnSlideClickListener clickListener;
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    private ArrayList<SlideItem> slides;
    
    /**
     * Written from the scheduler thread and from the main thread, hence volatile.
     */
    volatile int currentPage = 0;
    
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    public void setOnVPItemClickListener(OnSlideClickListener onVPItemClickListener) {
        this.clickListener = onVPItemClickListener;
    }
    
    public SlideShowView(Context context) {
        this(context, null);
        this.context = context;
    }
    
    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
    
    public void setmSlideShowInfoList(ArrayList<SlideItem> slides) {
        // The loader is configured before loading starts, and each call rebuilds the pages and
        // restarts the timer.
        this.slides = slides;
        initImageLoader(context);
        if (ENABLED) {
            startLoading();
            startAutoScroll();
        }
    }
    
    public interface OnSlideClickListener {
        
        /**
         * 
         * @param location 点击图片的位置,Integer（0,1,2...）
         */
        public void onSlideClick(int location);
    }
    
    private void startAutoScroll() {
        // Stopping the previous executor before creating a new one keeps only one timer advancing
        // pages.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 3, 3, TimeUnit.SECONDS);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a scheduler already stopped by onDetachedFromWindow is restarted; before any slides
        // are set, the scheduler is null and nothing starts.
        if (scheduler != null && scheduler.isShutdown()) {
            startAutoScroll();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks while detached, so the timer does not keep posting for a view that is
        // off screen.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDetachedFromWindow();
    }
    
    private class AutoScrollTask implements Runnable {
        
        @Override
        public void run() {
            // The timer runs off the main thread, so it only computes the next index and posts an
            // empty message for handler to act on. With 3 pages, currentPage 2 becomes (2 + 1) % 3
            // = 0, wrapping to the first page.
            synchronized (viewPager) {
                // 自动向后滚动一页。
                currentPage = (currentPage + 1) % pageImages.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }
    
    private void startLoading() {
        pageImages = new ArrayList<ImageView>();
        dotViews = new ArrayList<View>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, plain execute runs tasks one at a time on a shared serial
            // executor; the thread pool lets this task run without waiting behind others.
            new SlideLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new SlideLoadTask().execute(new String[0]);
        }
    }
    
    @SuppressWarnings("unchecked")
    class SlideLoadTask extends AsyncTask {
        
        @Override
        protected Object doInBackground(Object... params) {
            return loadSlides((String[]) params);
        }
        
        @Override
        protected void onPostExecute(Object result) {
            onLoadFinished((Boolean) result);
        }
        
        protected Boolean loadSlides(String... args) {
            try {
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        
        protected void onLoadFinished(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                buildSlides(context);
            }
        }
    }
    
    private void buildSlides(Context context) {
        // A null or empty slide list leaves the view without pages or a pager.
        if (slides == null || slides.size() == 0) {
            return;
        }
        // 将图片布局到界面上
        if (findViewById(R.id.rl_slideshow_background) == null) {
            LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
            RelativeLayout rlSlideShowBg = (RelativeLayout) findViewById(R.id.rl_slideshow_background);
            ScreenAdapter.adaptViewTree(rlSlideShowBg);
        }
        // 将小圆点布局到界面上
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.ll_layout_slideshow_dot_background);
        dotLayout.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            ImageView view = new ImageView(context);
            // The image URL is kept as the tag and read back in instantiateItem, so each image
            // loads only when the pager creates its page.
            view.setTag(slides.get(i).getImage());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pageImages.add(view);
            ImageView dotView = new ImageView(context);
            // The first dot starts with the selected drawable, to match page 0.
            dotView.setBackgroundResource(i == 0 ? R.drawable.icon_recommend_slide_point1 : R.drawable.icon_recommend_slide_point2);
            
            // Sizes and margins are raw pixels: each dot is 15 by 15 with 15 px on either side, so
            // dot centres sit 45 px apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 15;
            params.rightMargin = 15;
            dotLayout.addView(dotView, params);
            dotViews.add(dotView);
        }
        
        viewPager = (ViewPager) findViewById(R.id.layout_slideshow_viewPager);
        viewPager.setFocusable(true);
        viewPager.setAdapter(new SlideAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }
    
    /**
     * Builds the loader configuration and hands it to ImageLoader.getInstance(). It is called before the load task
     * starts, so the configuration is set before pages request images.
     */
    public static void initImageLoader(Context context) {
        // LIFO processing loads the most recently requested image first. The MD5 generator names
        // disk-cache files from a hash of each URL, and only one size of each image is kept in
        // memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }
    
    /**
     * onPageScrollStateChanged receives the ViewPager scroll state. onPageSelected receives a page index and stores it in
     * currentPage, so auto-scroll continues from the page the user left.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        
        /**
         * Set true on SETTLING and false on DRAGGING; the wraparound on IDLE below runs only while
         * it is false.
         */
        boolean isDragging = false;
        
        @Override
        public void onPageScrollStateChanged(int state) {
            
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // When the pager comes to rest with isDragging false, the last page jumps to
                    // page 0 and page 0 jumps to the last page; with 4 pages, resting on index 3
                    // moves to 0.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                            && !isDragging) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isDragging) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    
                    isDragging = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    
                    isDragging = true;
                    break;
            }
        }
        
        @Override
        public void onPageScrolled(int pos, float positonOffset, int positionOffsetPixels) {
            
        }
        
        @Override
        public void onPageSelected(int pos) {
            // 焦点圆点选中效果
            synchronized (viewPager) {
                // Written under the same lock as the timer's increment, so a tick cannot fall
                // between that increment's read and its write.
                currentPage = pos;
            }
            // Only the dot at pos gets the selected drawable; all the others are reset.
            for (int i = 0; i < dotViews.size(); i++) {
                if (i == pos) {
                    dotViews.get(pos).setBackgroundResource(R.drawable.icon_recommend_slide_point1);
                } else {
                    dotViews.get(i).setBackgroundResource(R.drawable.icon_recommend_slide_point2);
                }
            }
        }
    }
    
    private class SlideAdapter extends android.support.v4.view.PagerAdapter {
        
        @Override
        public int getCount() {
            return pageImages.size();
        }
        
        @Override
        public void destroyItem(View container, int position, Object object) {
            if (position < pageImages.size()) {
                ((ViewPager) container).removeView(pageImages.get(position));
            }
        }
        
        @Override
        public Object instantiateItem(View container, final int position) {
            final ImageView pagerImage = pageImages.get(position);
            if (ENABLED) {
                try {
                    DisplayImageOptions recommendSlideItemOption = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.common_default_background).showImageForEmptyUri(R.drawable.common_default_background)
                            .showImageOnFail(R.drawable.common_default_background).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
                    // Concatenating with an empty string turns the tag into a string, giving
                    // "null" when no tag is set. The options show the default background while
                    // loading, for an empty URL and on failure, and cache images in memory and on
                    // disk.
                    imageLoader.displayImage(pagerImage.getTag() + "", pagerImage, recommendSlideItemOption);
                } catch (Exception e) {
                    
                }
            }
            pagerImage.setOnClickListener(new ItemClickListener(position));
            ((ViewPager) container).addView(pageImages.get(position));
            // The view itself is the page key, which isViewFromObject matches by identity.
            return pageImages.get(position);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader loader) {
            
        }
        
        @Override
        public Parcelable saveState() {
            return null;
        }
        
        @Override
        public void startUpdate(View arg0) {
            
        }
        
        @Override
        public void finishUpdate(View arg0) {
            
        }
    }
    
    private class ItemClickListener implements OnClickListener {
        
        private int position;
        
        public ItemClickListener(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onSlideClick(position);
            }
        }
        
    }
    
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the view and moves the pager to currentPage as read
            // when the message is handled.
            viewPager.setCurrentItem(currentPage);
        }
    };
}
