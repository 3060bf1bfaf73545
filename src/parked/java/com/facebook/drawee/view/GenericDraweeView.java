/*
 * Image view whose drawee hierarchy is either passed in directly or built from XML attributes.
 * Each constructor that takes attributes calls inflateHierarchy. It walks the styled attributes
 * into a fresh GenericDraweeHierarchyBuilder and merges the start/end corner flags into the
 * physical corners by layout direction. Then it sets the aspect ratio and the built hierarchy.
 * Auto-rotation and corner radii are decided only after the loop, because each depends on more
 * than one attribute.
 */
package com.facebook.drawee.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.infer.annotation.Nullsafe;

import d2.AutoRotateDrawable;

import e2.GenericDraweeHierarchy;
import e2.GenericDraweeHierarchyBuilder;
import e2.DraweeAttributes;
import e2.RoundingParams;

import java.util.Arrays;

import javax.annotation.Nullable;

import l3.Trace;

import t6.StyleableAttrs;

/**
 * A simple subclass of DraweeView that has a generic hierarchy.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GenericDraweeView extends DraweeView<GenericDraweeHierarchy> {

  /**
   * With no attributes, inflateHierarchy skips parsing, and the hierarchy comes from the builder's
   * defaults alone.
   */
  public GenericDraweeView(Context context) {
    super(context);
    inflateHierarchy(context,null);
  }

  /**
   * Uses the given hierarchy as it is, with no attribute parsing.
   */
  public GenericDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
    super(context);
    setHierarchy(hierarchy);
  }

  public GenericDraweeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflateHierarchy(context, attrs);
  }

  public GenericDraweeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateHierarchy(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GenericDraweeView(
    Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    inflateHierarchy(context, attrs);
  }

  /**
   * Each call starts from a new builder, so settings never carry over between calls, and a null
   * attrs leaves all eight corner flags true and the radius 0.
   */
  public void inflateHierarchy(Context context, @Nullable AttributeSet attrs) {
    Trace.b();
    Trace.b();
    Resources resources = context.getResources();
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources);
    // -- 角：默认情况下，四个角全为圆角
    boolean isTopLeftRounded = true;
    boolean isTopRightRounded = true;
    boolean isBottomRightRounded = true;
    boolean isBottomLeftRounded = true;
    // -- 角：默认情况下，四个角全为圆形
    boolean isTopStartRounded = true;
    boolean isTopEndRounded = true;
    boolean isBottomStartRounded = true;
    boolean isBottomEndRounded = true;
    // While this stays 0, no corner radii are set, whatever the eight flags say.
    int roundedCornerRadius = 0;
    // Stays 0 unless index 9 is present, and only a positive value wraps builder.j after the loop.
    int autoRotateInterval = 0;

    if (attrs != null) {
      // The TypedArray must be recycled, and the finally block does so even if reading an
      // attribute throws.
      TypedArray gdv = context.obtainStyledAttributes(attrs, StyleableAttrs.GenericDraweeView);
      try {
        // getIndexCount counts only the attributes actually set, so unset ones keep the defaults
        // chosen above.
        int indexCount = gdv.getIndexCount();
        // attribute indices follow the styleable declaration order
        for (int index = 0; index < indexCount; index++) {
          int attr = gdv.getIndex(index);
          // The numbers are positions in StyleableAttrs.GenericDraweeView, and an index that
          // matches no branch is ignored.
          if (attr == 0) {
            builder.l = DraweeAttributes.b(gdv, attr);
          } else if (attr == 6) {
            builder.d = DraweeAttributes.a(context, gdv, attr);
          } else if (attr == 8) {
            Drawable drawable = DraweeAttributes.a(context, gdv, attr);
            if (drawable == null) {
              builder.o = null;
            } else {
              // The drawable is wrapped so that it shows only in the pressed state, and a null
              // drawable clears builder.o.
              StateListDrawable stateListDrawable = new StateListDrawable();
              stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable);
              builder.o = stateListDrawable;
            }
          } else if (attr == 10) {
            builder.j = DraweeAttributes.a(context, gdv, attr);
          } else if (attr == 2) {
            builder.b = gdv.getInt(attr, 0);
          } else if (attr == 28) {
            builder.c = gdv.getFloat(attr, 0);
          } else if (attr == 7) {
            builder.e = DraweeAttributes.b(gdv, attr);
          } else if (attr == 12) {
            builder.f = DraweeAttributes.a(context, gdv, attr);
          } else if (attr == 13) {
            builder.g = DraweeAttributes.b(gdv, attr);
          } else if (attr == 3) {
            builder.h = DraweeAttributes.a(context, gdv, attr);
          } else if (attr == 4) {
            builder.i = DraweeAttributes.b(gdv, attr);
          } else if (attr == 11) {
            builder.k = DraweeAttributes.b(gdv, attr);
          } else if (attr == 9) {
            autoRotateInterval = gdv.getInteger(attr, autoRotateInterval);
          } else if (attr == 1) {
            builder.m = DraweeAttributes.a(context, gdv, attr);
          } else if (attr == 5) {
            Drawable drawable = DraweeAttributes.a(context, gdv, attr);
            if (drawable == null) {
              builder.n = null;
            } else {
              // Arrays.asList gives a fixed-size list with this one drawable.
              builder.n = Arrays.asList(drawable);
            }
          } else if (attr == 14) {
            // The RoundingParams in builder.p is created on first need by any rounding attribute.
            // Later attributes then add to the same instance instead of replacing the earlier
            // settings.
            if (builder.p == null) {
              builder.p = new RoundingParams();
            }
            builder.p.b = gdv.getBoolean(attr, false);
          } else if (
            attr == 24) {
            // The radius is read in pixels and applied only after the loop, once every corner flag
            // is known, so attribute order does not matter.
            roundedCornerRadius =
              gdv.getDimensionPixelSize(attr, roundedCornerRadius);
          }
          else if (attr == 20) {
            // Each corner flag uses its current value, true, as the default for getBoolean.
            isTopLeftRounded = gdv.getBoolean(attr, isTopLeftRounded);
          } else if (attr == 21) {
            isTopRightRounded = gdv.getBoolean(attr, isTopRightRounded);
          } else if (attr == 16) {
            isBottomLeftRounded = gdv.getBoolean(attr, isBottomLeftRounded);
          } else if (attr == 17) {
            isBottomRightRounded = gdv.getBoolean(attr, isBottomRightRounded);
          } else if (attr == 22) {
            isTopStartRounded = gdv.getBoolean(attr, isTopStartRounded);
          } else if (attr == 19) {
            isTopEndRounded = gdv.getBoolean(attr, isTopEndRounded);
          } else if (attr == 18) {
            isBottomStartRounded = gdv.getBoolean(attr, isBottomStartRounded);
          } else if (attr == 15) {
            isBottomEndRounded = gdv.getBoolean(attr, isBottomEndRounded);
          }
          else if (attr == 23) {
            if (builder.p == null) {
              builder.p = new RoundingParams();
            }
            builder.p.setOverlayColor(gdv.getColor(attr, 0));
          } else if (attr == 27) {
            if (builder.p == null) {
              builder.p = new RoundingParams();
            }
            builder.p.setBorderWidth(gdv.getDimensionPixelSize(attr, 0));
          }
          else if (attr == 25) {
            if (builder.p == null) {
              builder.p = new RoundingParams();
            }
            builder.p.setBorderColor(gdv.getColor(attr, 0));
          } else if (attr == 26) {
            if (builder.p == null) {
              builder.p = new RoundingParams();
            }
            builder.p.setPadding(gdv.getDimensionPixelSize(attr, 0));
          }
        }
      } finally {
        // Recycling happens before the configuration is read, which needs only the resources.
        gdv.recycle();
      }
      Configuration configuration = context.getResources().getConfiguration();
      // The direction comes from the resource configuration, not from the view's own resolved
      // layout direction.
      boolean isRtl = configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
      if (isRtl) {
        // A corner stays rounded only when both its physical flag and its start/end flag allow it.
        // For example, isTopStartRounded=false clears top-right in RTL but top-left in LTR.
        isTopLeftRounded = isTopLeftRounded && isTopEndRounded;
        isTopRightRounded = isTopRightRounded && isTopStartRounded;
        isBottomRightRounded = isBottomRightRounded && isBottomStartRounded;
        isBottomLeftRounded = isBottomLeftRounded && isBottomEndRounded;
      } else {
        isTopLeftRounded = isTopLeftRounded && isTopStartRounded;
        isTopRightRounded = isTopRightRounded && isTopEndRounded;
        isBottomRightRounded = isBottomRightRounded && isBottomEndRounded;
        isBottomLeftRounded = isBottomLeftRounded && isBottomStartRounded;
      }
    }

    // Wrapping happens only when builder.j was set and the interval is positive, so a zero or
    // negative interval leaves builder.j unwrapped.
    if (builder.j != null && autoRotateInterval > 0) {
      builder.j = new AutoRotateDrawable(builder.j, autoRotateInterval);
    }
    // Example: a radius of 16 with both bottom flags false gives radii 16, 16, 0, 0, in the order
    // top-left, top-right, bottom-right, bottom-left.
    if (roundedCornerRadius > 0) {
      if (builder.p == null) {
        builder.p = new RoundingParams();
      }
      builder.p.setCornersRadii(
        isTopLeftRounded ? roundedCornerRadius : 0,
        isTopRightRounded ? roundedCornerRadius : 0,
        isBottomRightRounded ? roundedCornerRadius : 0,
        isBottomLeftRounded ? roundedCornerRadius : 0
      );
    }
    Trace.b();

    // builder.c holds the float read at index 28 when that attribute was present, and it is
    // applied before the hierarchy is set.
    setAspectRatio(builder.c);
    setHierarchy(builder.a());
    Trace.b();
  }
}
