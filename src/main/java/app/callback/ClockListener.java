package app.callback;

/**
 * 时钟回调监听器
 */
public interface ClockListener {
}
