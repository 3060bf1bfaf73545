/*
 * Native view that hosts the auto-scrolling list. Whichever of setData, setType or setAutoInterval
 * is called first builds the recycler, adds it and starts its poll loop; later calls only update
 * fields on the recycler and its adapter. The height, two or three rows, is fixed at that build
 * and follows the type passed then, so a type that arrives after the data or the interval does not
 * change it.
 */
package com.oblenor.app.react.winner;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.oblenor.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import viewutil.WinnerInfo;

/**
 * Description: 自动轮播View
 */

public class RNAutoWinnerRecycleView extends LinearLayout {
    public final ThemedReactContext reactContext;
    public AutoPollRecyclerView recyclerView;
    /**
     * Static, the one created by the latest setupRecyclerView call; each instance works on its own
     * recycler's adapter.
     */
    public static AutoPollAdapter adapter;
    public final ArrayList dataList = new ArrayList();
    // 重新测量并布局
    public final Runnable layoutRunnable = () -> {
        // Measures and lays out at the current size, so changes to child views made outside a
        // normal layout pass are still placed.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    @Override
    public final void requestLayout() {
        super.requestLayout();
        // Posted rather than run directly, so the pass runs after the current call returns.
        this.post(this.layoutRunnable);
    }

    public RNAutoWinnerRecycleView(ThemedReactContext context) {
        super(context);
        this.reactContext = context;
    }

    public void setData(List<WinnerInfo> data) {
        if (this.recyclerView == null) {
            this.setupRecyclerView(0);
            // 添加 recycler 到 线性布局中
            addView(recyclerView);
        }

        AutoPollAdapter pollAdapter = (AutoPollAdapter) this.recyclerView.getAdapter();
        // Replaces the adapter's list; notifyDataSetChanged rebinds the rows, and a non-empty list
        // switches the count to endless.
        pollAdapter.items = data;
        pollAdapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        if (this.recyclerView == null) {
            this.setupRecyclerView(type);
            // 添加 recycler 到 线性布局中
            addView(recyclerView);
        }

        recyclerView.pollType = type;

        ((AutoPollAdapter) recyclerView.getAdapter()).pollType = type;
    }

    public void setAutoInterval(long time) {
        if (this.recyclerView == null) {
            this.setupRecyclerView(0);
            // 添加 recycler 到 线性布局中
            addView(recyclerView);
        }

        // Seconds to milliseconds: 2 gives 2000 ms, used for both the scroll and the row fades.
        recyclerView.scrollDuration = time * 1000;

        ((AutoPollAdapter) recyclerView.getAdapter()).intervalMillis = (int) time * 1000;
    }

    public final void setupRecyclerView(int type) {
        ThemedReactContext context = this.reactContext;
        this.recyclerView = new AutoPollRecyclerView(context);
        // 类型 0 显示两行，其他显示三行
        int test = type == 0 ? 2 : 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DensityUtil.dp2px(test * 34.0F));
        this.recyclerView.setLayoutParams(layoutParams);
        // Starts on the empty dataList; setData later swaps in the real list.
        adapter = new AutoPollAdapter(context, dataList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
        AutoPollRecyclerView view = this.recyclerView;
        // 开始滚动
        if (view.scrolling) {
            view.scrolling = false;
            view.removeCallbacks(view.pollTask);
        }

        view.autoPollEnabled = true;
        view.scrolling = true;
        if (view.pollTask == null) {
            view.pollTask = new AutoPollTask(view);
        }

        // The first poll runs one scrollDuration after setup; if the list is still empty then, the
        // task finds no child and tries again one scrollDuration later.
        view.postDelayed(view.pollTask, view.scrollDuration);
    }
}
