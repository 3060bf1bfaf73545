package listener;

/**
 * Listener a tips flipper takes for clicks on its notices.
 */
public interface NoticeClickListener {
}
