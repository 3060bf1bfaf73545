/*
 * Callbacks a pager tab title gets: onSelected and onDeselected when it gains or loses focus, and
 * onLeave and onEnter with a scroll fraction.
 */
package indicator;

/**
 * Follows a pager tab title: selection, and how far it is leaving or entering (0 to 1) while the
 * pages scroll.
 */
public interface TitleAnimationListener {

    void onSelected();

    void onDeselected();

    void onLeave(float fraction);

    void onEnter(float fraction);
}
