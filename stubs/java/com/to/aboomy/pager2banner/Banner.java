// Stand-in for pager2banner (com.to.aboomy, not served): a ViewPager2 that pages its adapter endlessly, turns by itself and feeds an Indicator.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends RelativeLayout {
    private static final int NORMAL_COUNT = 2;
    private static final long AUTO_PLAY_INTERVAL = 2500;

    private final ViewPager2 viewPager2;
    private final CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
    private final BannerAdapterWrapper adapterWrapper = new BannerAdapterWrapper();
    private Indicator indicator;
    private boolean isAutoPlay = true;
    private boolean isTaskPostDelayed;
    /**
     * This stays at 2500 ms because no setter exists here, unlike the library's Banner, which has
     * setAutoTurningTime.
     */
    private long autoTurningTime = AUTO_PLAY_INTERVAL;
    /** Extra pages added at each end so the pager can loop: needPage in all, sidePage per side. */
    private int needPage = NORMAL_COUNT;
    private int sidePage = needPage / NORMAL_COUNT;
    private int tempPosition;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay()) {
                tempPosition++;
                if (tempPosition == getRealCount() + sidePage + 1) {
                    viewPager2.setCurrentItem(sidePage, false);
                    post(task);
                } else {
                    viewPager2.setCurrentItem(tempPosition);
                    postDelayed(task, autoTurningTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        viewPager2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager2.setPageTransformer(compositePageTransformer);
        viewPager2.registerOnPageChangeCallback(new OnPageChangeCallback());
        viewPager2.setAdapter(adapterWrapper);
        addView(viewPager2);
    }

    public Banner setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        if (isAutoPlay && getRealCount() > 1) {
            startTurning();
        } else {
            stopTurning();
        }
        return this;
    }

    public boolean isAutoPlay() {
        return isAutoPlay && getRealCount() > 1;
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getView());
        }
        this.indicator = indicator;
        if (indicator != null) {
            addView(indicator.getView(), indicator.getParams());
            indicator.initIndicatorCount(getRealCount());
        }
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        compositePageTransformer.addTransformer(transformer);
        return this;
    }

    /** Shows multiWidth of each neighbouring page, with pageMargin between pages. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        if (pageMargin < 0) {
            pageMargin = 0;
        }
        addPageTransformer(new MarginPageTransformer(pageMargin));
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        if (viewPager2.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            recyclerView.setPadding(viewPager2.getPaddingLeft(), multiWidth + Math.abs(pageMargin),
                    viewPager2.getPaddingRight(), multiWidth + Math.abs(pageMargin));
        } else {
            recyclerView.setPadding(multiWidth + Math.abs(pageMargin), viewPager2.getPaddingTop(),
                    multiWidth + Math.abs(pageMargin), viewPager2.getPaddingBottom());
        }
        recyclerView.setClipToPadding(false);
        needPage = NORMAL_COUNT + NORMAL_COUNT;
        sidePage = NORMAL_COUNT;
        return this;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(RecyclerView.Adapter adapter, int startPosition) {
        adapterWrapper.setAdapter(adapter);
        startPager(startPosition);
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public void startTurning() {
        stopTurning();
        postDelayed(task, autoTurningTime);
        isTaskPostDelayed = true;
    }

    public void stopTurning() {
        if (isTaskPostDelayed) {
            removeCallbacks(task);
            isTaskPostDelayed = false;
        }
    }

    private void startPager(int startPosition) {
        tempPosition = startPosition + sidePage;
        viewPager2.setUserInputEnabled(getRealCount() > 1);
        viewPager2.setCurrentItem(tempPosition, false);
        if (indicator != null) {
            indicator.initIndicatorCount(getRealCount());
        }
        if (isAutoPlay()) {
            startTurning();
        }
    }

    private int getRealCount() {
        return adapterWrapper.getRealCount();
    }

    private int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        return (position - sidePage + realCount) % realCount;
    }

    /**
     * Touches here only pause turning and resume it; the library's Banner also intercepts moves
     * past the touch slop, so that a scrolling parent does not take over the swipe.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (isAutoPlay()) {
                startTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoPlay()) {
            startTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTurning();
    }

    /**
     * Page changes reach only the indicator here, whereas the library's Banner also forwards them
     * to a callback set through setOuterPageChangeListener.
     */
    private class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (indicator != null) {
                indicator.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (getRealCount() > 1) {
                tempPosition = position;
            }
            if (indicator != null) {
                indicator.onPageSelected(toRealPosition(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest on a copy page past either end, jump to the real page it copies.
            if (state == ViewPager2.SCROLL_STATE_IDLE && getRealCount() > 1) {
                if (tempPosition < sidePage) {
                    tempPosition = getRealCount() + tempPosition;
                    viewPager2.setCurrentItem(tempPosition, false);
                } else if (tempPosition >= getRealCount() + sidePage) {
                    tempPosition = tempPosition - getRealCount();
                    viewPager2.setCurrentItem(tempPosition, false);
                }
            }
            if (indicator != null) {
                indicator.onPageScrollStateChanged(state);
            }
        }
    }

    /** Shows the real adapter's pages with sidePage copies before the first and after the last. */
    private class BannerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter adapter;
        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                startPager(0);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        };

        void setAdapter(RecyclerView.Adapter adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterAdapterDataObserver(observer);
            }
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }
            notifyDataSetChanged();
        }

        int getRealCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            int count = getRealCount();
            return count > 1 ? count + needPage : count;
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(toRealPosition(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, toRealPosition(position));
        }
    }
}
