/*
 * Feeds winner rows, each a title plus an 18dp image, to a recycler that looks endless: the row
 * count is inflated and positions wrap onto the real list. Each row fades its alpha as it is
 * attached, with pollType setting the range and intervalMillis the length. RNAutoWinnerRecycleView
 * writes items, pollType and intervalMillis directly, so a change only reaches rows bound or
 * attached after it.
 */
package com.oblenor.app.react.winner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageLoader;

import com.facebook.react.uimanager.ThemedReactContext;
import com.oblenor.lib.utils.DensityUtil;
import com.oblenor.melvilia.R;

import java.util.ArrayList;
import java.util.List;

import viewutil.ViewHelper;
import viewutil.WinnerInfo;
import viewutil.WinnerInfoHolder;

/**
 * Description: 自动轮播适配器
 */

public class AutoPollAdapter extends RecyclerView.Adapter {
    public final ThemedReactContext reactContext;
    public List items;
    public int intervalMillis = 1500;
    public int pollType = 1;

    /**
     * One animation object of each kind is shared by every row, so the setDuration call made on
     * attach changes the length for all rows running it.
     */
    public final AlphaAnimation fadeOutAnimation = new AlphaAnimation(0.2f, 0.4f);
    public final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.3f,  0.65f);

    public AutoPollAdapter(ThemedReactContext reactContext, ArrayList<WinnerInfo> items) {
        this.reactContext = reactContext;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // An empty list gives 0 rows, so onBindViewHolder never sees an empty list; any other size
        // gives MAX_VALUE so scrolling can go on without end.
        if (items.size() == 0) {
            return items.size();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        WinnerInfoHolder infoHolder = (WinnerInfoHolder) holder;

        WinnerInfo item;
        if (i != 0 && items.size() != 0) {
            // Wraps the huge position onto the list: with 3 items, position 7 binds item 7 % 3 =
            // 1.
            int position = (i) % items.size();
            item = (WinnerInfo) items.get(position);
        } else {
            item = (WinnerInfo) items.get(i);
        }
        infoHolder.titleView.setText(item.title);
        Activity activity = reactContext.getCurrentActivity();
        // The title is already set at this point; only the image load is skipped when there is no
        // live activity to tie it to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ImageLoader.fromActivity(activity)
                .load(item.imageUrl)
                .override(DensityUtil.dp2px(18.0F))
                .into(infoHolder.imageView);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelper.inflateFromGroup(parent, R.layout.rn_winner_info_item, parent, false);
        return new WinnerInfoHolder(this, view);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        WinnerInfoHolder winnerHolder = (WinnerInfoHolder) holder;
        super.onViewAttachedToWindow(winnerHolder);
        // Type 0 rows rest at 0.65 alpha and other types at 0.4; the poll task then brightens the
        // rows near the top.
        if(pollType != 0) {
            winnerHolder.itemLayout.setAlpha(0.4f);
            winnerHolder.itemLayout.clearAnimation();
            fadeOutAnimation.setDuration(intervalMillis);
            winnerHolder.itemLayout.startAnimation(fadeOutAnimation);
        }else {
            winnerHolder.itemLayout.setAlpha(0.65f);
            fadeInAnimation.setDuration(intervalMillis);
            winnerHolder.itemLayout.startAnimation(fadeInAnimation);
        }

    }
}
