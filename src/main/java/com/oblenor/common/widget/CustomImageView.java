/*
 * Clips the image view to a rounded rectangle with 8dp corners. A ViewOutlineProvider sets the
 * outline, and clipping to it is turned on.
 */
package com.oblenor.common.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a rounded rectangle (8dp corners), as the device icons are shown.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels once at construction: 8dp at density 3 is 24 px.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow, and the image would still draw into the
        // square corners.
        setClipToOutline(true);
    }
}
