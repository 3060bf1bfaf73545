/*
 * Smooth scroller whose pace comes from a caller-given milliseconds-per-inch value instead of the
 * default in LinearSmoothScroller.
 */
package app.list;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 自定义 RecyclerView 平滑滚动器
 * <p>
 * 允许设置自定义滚动速度因子，用于控制平滑滚动的速度。
 * 速度因子越大，滚动越慢；速度因子越小，滚动越快。
 */
public final class SpeedScroller extends LinearSmoothScroller {
  /**
   * 速度因子，控制滚动速度
   * 值越大滚动越慢，值越小滚动越快
   */
  public final float speedFactor;

  /**
   * 构造函数
   *
   * @param context       上下文
   * @param millisPerInch 每英寸滚动毫秒数，用于计算滚动速度
   */
  public SpeedScroller(Context context, float millisPerInch) {
    super(context);
    this.speedFactor = millisPerInch;
  }

  /**
   * 计算滚动速度
   * <p>
   * 该方法计算每像素的滚动毫秒数，用于控制平滑滚动的速度。
   * 计算公式：speedFactor / displayMetrics.densityDpi
   * </p>
   *
   * @param displayMetrics 显示度量信息，提供屏幕密度
   * @return 每像素滚动所需的毫秒数
   */
  @Override
  public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
    // Dividing by densityDpi keeps the time per inch the same on every screen: with 100 ms per
    // inch and 400 dpi this returns 0.25 ms per pixel, so a 1000-pixel scroll takes about 250 ms.
    return this.speedFactor / (float) displayMetrics.densityDpi;
  }
}
