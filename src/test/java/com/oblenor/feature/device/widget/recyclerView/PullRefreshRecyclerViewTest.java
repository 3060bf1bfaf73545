/*
 * Builds a PullRefreshRecyclerView on a 3-column GridLayoutManager and replaces a 5-item adapter
 * with a 2-item one. It then checks that the span lookup gives the last adapter position all 3
 * columns. This shows the span rule still holds after the adapter is swapped.
 */
package com.oblenor.feature.device.widget.recyclerView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The pull-refresh list on a grid: its header and footer rows take the whole row.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshRecyclerViewTest {

    /** A second adapter with fewer items: its footer still spans the whole grid. */
    @Test
    public void theFooterOfASecondAdapterSpansTheWholeGrid() {
        PullRefreshRecyclerView list = new PullRefreshRecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        list.setLayoutManager(grid);
        list.setAdapter(items(5));
        list.setAdapter(items(2));

        // The count comes from the list's own adapter, which includes its header and footer rows,
        // so the last position is the footer and not item 2.
        int footer = list.getAdapter().getItemCount() - 1;
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(footer));
    }

    /**
     * Returns an adapter of count blank views. Binding does nothing because only positions and
     * spans are checked.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> items(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }
}
