/*
 * Scrolls the list up by one row per run and highlights the rows near the top. Each run reads the
 * top child, animates a scroll by that child's height and starts the row fades. When the scroll
 * ends, AutoScrollEndListener posts this task again, so the loop lasts until scrolling is cleared
 * or the view is gone.
 */
package com.oblenor.app.react.winner;

import android.animation.ValueAnimator;
import android.view.View;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.melvilia.R;

import java.lang.ref.WeakReference;

/**
 * Description: 自动滚动任务
 */

public final class AutoPollTask implements Runnable {
    public final WeakReference viewRef;
    public final AutoPollRecyclerView view;

    public AutoPollTask(AutoPollRecyclerView view) {
        this.view = view;
        this.viewRef = new WeakReference(view);
    }

    @Override
    public void run() {
        // Returning here without a repost ends the loop; it restarts only when the task is posted
        // again.
        AutoPollRecyclerView recyclerView = (AutoPollRecyclerView)this.viewRef.get();
        if (recyclerView != null && recyclerView.scrolling && recyclerView.autoPollEnabled) {
            if (recyclerView.getChildCount() > 0) {
                // Kept on the view so that a later run which finds no children can still use the
                // last seen top row.
                this.view.currentChildView = recyclerView.getChildAt(0);
            }

            View currentChild = this.view.currentChildView;
            // With no child seen yet (the data has not come), the poll is tried again one step
            // later.
            if (currentChild == null) {
                recyclerView.postDelayed(this, recyclerView.scrollDuration);
            } else {
                int height = currentChild.getHeight();
                LogUtil.d("播报移动高度--:{}", height);
                // Example: a top row 102 px high with scrollDuration 400 scrolls 102 px over 400
                // ms.
                recyclerView.scrollAnimator = ValueAnimator.ofInt(0, height);
                recyclerView.scrollAnimator.setTarget(recyclerView);
                recyclerView.scrollAnimator.setDuration(recyclerView.scrollDuration);

                // A fresh animator and fresh listeners are made on each run, so the update
                // listener's running offset starts at 0 for every scroll.
                recyclerView.scrollAnimator.addUpdateListener(new AutoScrollUpdateListener(recyclerView, recyclerView));
                recyclerView.scrollAnimator.addListener(new AutoScrollEndListener(recyclerView, recyclerView));

                int childCount = recyclerView.getChildCount();
                if (childCount > 1) {
                    View firstView = recyclerView.getChildAt(0);
                    // winner_info_ly 背景色 背景透明度
                    firstView
                            .findViewById(R.id.winner_info_ly)
                            .setAlpha(1.0f);
                    // The row about to scroll out is shown at full alpha on the dark background.
                    firstView.findViewById(R.id.winner_info_ly)
                            .setBackgroundResource(R.drawable.rn_winner_rect_gray_dark);

                    View secondView = recyclerView.getChildAt(1).findViewById(R.id.winner_info_ly);
                    // Type 0 fills two rows, so only the second row is brightened; other types
                    // also dim the third row to 0.7 as it comes up.
                    if(recyclerView.pollType == 0) {
                        secondView.setAlpha(1.0f);
                        secondView.clearAnimation();
                        secondView.startAnimation(recyclerView.fullAnimation);

                    }else {
                        secondView.setAlpha(1.0f);
                        secondView.clearAnimation();
                        secondView.startAnimation(recyclerView.activeAnimation);
                        if (childCount > 2) {
                            View threeView = recyclerView.getChildAt(2).findViewById(R.id.winner_info_ly);
                            threeView.clearAnimation();
                            threeView.setAlpha(0.7f);
                            threeView.startAnimation(recyclerView.dimAnimation);
                        }
                    }
                }

                recyclerView.scrollAnimator.start();
            }
        }

    }
}
