/*
 * A SwipeRefreshLayout that holds back its pull gesture while a vertical ViewPager2 child is on
 * its first page and can still scroll up. getChildView finds and caches the first ViewPager2 among
 * the direct children, and canChildScroll asks it whether it can move toward its top. When that is
 * true, onInterceptTouchEvent lets the event pass to the child. Setting nestedViewPager2Enable to
 * false stops the search, but a pager that is already cached is still returned.
 */
package com.oblenor.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.oblenor.lib.log.LogUtil;

public class SwipeRefreshOutViewPager2 extends SwipeRefreshLayout {

    public ViewPager2 viewPager;
    public boolean nestedViewPager2Enable = true;

    public SwipeRefreshOutViewPager2(@NonNull Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);

        configuration.getScaledTouchSlop();
    }

    public SwipeRefreshOutViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);

        configuration.getScaledTouchSlop();
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }



    /**
     * The search runs only while nothing is cached and the layout is enabled. Once found, the
     * pager is kept for all later calls.
     */
    private ViewPager2 getChildView(){
        if(nestedViewPager2Enable && viewPager == null && isEnabled()){
            for(int index = 0; index < getChildCount(); index++) {
                View view = getChildAt(index);
                if(view instanceof ViewPager2){
                    viewPager = (ViewPager2)view;
                    break;
                }
            }
        }
        return viewPager;
    }

    public final boolean canChildScroll(){

        boolean canScroll = false;
        ViewPager2 view = getChildView();

        // Only page 0 of a vertical pager can block the refresh. On other pages, or with a
        // horizontal pager, this returns false and SwipeRefreshLayout handles the pull.
        if(view != null && view.getChildCount() > 0) {
            if(view.getCurrentItem() == 0 && view.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
                    // This is true while the pager's content is not yet at its top.
                    canScroll = getChildView().canScrollVertically(-1);
                }

            LogUtil.d("child:{} canScrollVertically -1 :{}", view, view.canScrollVertically(-1));
            LogUtil.d("child:{} canScrollVertically 1  :{}", view, view.canScrollVertically(1));
            LogUtil.d("child:{} canScrollHorizontally-1 :{}", view, view.canScrollHorizontally(-1));
            LogUtil.d("child:{} canScrollHorizontally 1 :{}", view, view.canScrollHorizontally(1));


        }


       LogUtil.d("child:{} canScroll:{}", view, canScroll);
        return canScroll;
    }


    // Leaves the gesture to the nested ViewPager2 while it can still scroll up.
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean interceptFlag = false;
        ViewPager2 view = getChildView();
        if(view != null){
            if(canChildScroll() || canChildScroll()){
                interceptFlag = true;
            }else {
                LogUtil.d("handleInterceptTouchEvent parentView:{} event:{}", getChildView(), event);
            }
        }

        // When the child can scroll, nothing is intercepted and the touch goes to the pager;
        // otherwise SwipeRefreshLayout's own logic decides.
        return !interceptFlag && super.onInterceptTouchEvent(event);
    }


    /**
     * The flag only affects searches not yet done, so a pager that is already cached stays in use.
     */
    public void setNestedViewPager2Enable(boolean nestedViewPager2Enable) {
        this.nestedViewPager2Enable = nestedViewPager2Enable;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }
}
