/*
 * Wraps a UIBasePagerAdapter so a UIViewPager can scroll in a loop. When looping is on and the
 * wrapped adapter has more than three pages, the reported count is multiplied by
 * viewPager.loopMultiplier. Positions are folded back with modulo before reaching the wrapped
 * adapter. Observers, saved state and update callbacks go straight to the wrapped adapter.
 */
package ui.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.oblenor.common.widget.viewpager.UIBasePagerAdapter;
import com.oblenor.common.widget.viewpager.UIViewPager;

public final class LoopPagerAdapter extends PagerAdapter {
    public final UIViewPager viewPager;
    public final UIBasePagerAdapter adapter;

    public LoopPagerAdapter(UIViewPager viewPager, UIBasePagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 4 real pages, position 9 becomes 9 % 4 = 1; a zero count skips the modulo, which
        // would divide by zero, and with looping off positions pass unchanged.
        if (viewPager.loopEnabled && adapter.getCount() != 0) { // 设置循环模式
            position = position % adapter.getCount();
        }
        return adapter.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Folded the same way as in instantiateItem, so a page is destroyed under the real index
        // it was created with.
        if (viewPager.loopEnabled && adapter.getCount() != 0) { // 设置循环模式
            position = position % adapter.getCount();
        }
        adapter.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Notifies this adapter's observers and then the wrapped adapter's.
        super.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Folds even with looping off; positions below the count stay unchanged.
        position = position % adapter.getCount();
        return adapter.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(position);
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // 设置循环模式,且当前count大于3,才真正让页面循环.
        if (viewPager.loopEnabled && count > 3) {
            // With 5 pages and a multiplier of 3 the pager sees 15; with 3 or fewer it sees the
            // real count, and the modulo in instantiateItem then changes nothing.
            count = count * viewPager.loopMultiplier;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers attach to the wrapped adapter, so its own notifyDataSetChanged reaches the
        // pager directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
