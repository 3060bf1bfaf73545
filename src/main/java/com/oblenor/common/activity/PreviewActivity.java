/*
 * The image list is copied from the station once in onCreate and backs both the pager adapter and
 * the position label. Each bound image gets the activity as its click listener, and onClick closes
 * the screen for that view id. The label follows page changes through the pager callback.
 */
package com.oblenor.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.router.common.PreviewStation;
import com.oblenor.melvilia.R;

import java.util.ArrayList;

import app.image2.ImageLoader;

/**
 * 图片预览: the station's images, paged, starting at its position; a tap on an image closes it.
 */
public class PreviewActivity extends BaseCompatActivity {
    /**
     * Owned by this screen; filled once in onCreate and not changed after.
     */
    private final ArrayList<String> images = new ArrayList<>();
    private TextView indexView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        PreviewStation station = new PreviewStation();
        station.parseIntent(getIntent());
        // When the station has no images, the pager is left empty.
        if (station.images != null) {
            images.addAll(station.images);
        }
        indexView = findViewById(R.id.tv_index);
        ViewPager2 pager = findViewById(R.id.vp_preview);
        pager.setAdapter(new PreviewAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamped into the list: position 5 with 3 images gives 2, -1 gives 0, and an empty list
        // gives 0.
        int position = Math.max(0, Math.min(station.position, images.size() - 1));
        pager.setCurrentItem(position, false);
        // Set directly because selecting the page that is already current, such as position 0,
        // fires no page callback.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Position 1 of 5 images shows "2/5"; with a single image the label is hidden.
        indexView.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        indexView.setText((position + 1) + "/" + images.size());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_image) {
            finish();
        }
    }

    private final class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_preview_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass holds the item view.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = holder.itemView.findViewById(R.id.iv_image);
            imageView.setOnClickListener(PreviewActivity.this);
            // fitCenter scales the whole image into the view without cropping.
            ImageLoader.fromActivity(PreviewActivity.this)
                    .loadUrl(images.get(position))
                    .fitCenter()
                    .into(imageView);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
