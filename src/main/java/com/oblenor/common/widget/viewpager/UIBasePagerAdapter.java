/*
 * Caches pager pages by position, so each position's page is built once through createItem and
 * re-added to the container whenever the pager instantiates that position again. A page object
 * must be a View, because it is cast to one and matched by identity.
 */
package com.oblenor.common.widget.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.oblenor.lib.log.LogUtil;

public abstract class UIBasePagerAdapter extends PagerAdapter {

    public final SparseArray<Object> items = new SparseArray<>();

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.d("destroyItem container:{} position:{} object:{}", container, position, object);
        // Only detaches the view; its entry stays in items, so a later instantiateItem at this
        // position reuses it.
        container.removeView((View) object);
        onItemDestroyed();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object item = items.get(position);
        // Cache miss: the page is created once and kept for this position.
        if (item == null) {
            LogUtil.d("hydrate container:{} position:{}", container, position);
            item = createItem();
            items.put(position, item);
        }
        LogUtil.d("populate container:{} item:{} position:{}", container, item, position);
        container.addView((View) item);
        onItemPopulated();
        return item;
    }

    public abstract void onItemDestroyed();

    public abstract Object createItem();

    public abstract void onItemPopulated();

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
