/*
 * Computes where a horizontal attach popup's content sits relative to its anchor point and applies
 * that as the content's translation when run. Horizontal placement depends on leftSide and on the
 * view's u flag or r() check; vertical placement centres the content on the anchor's y, and the
 * left branch reads the content's measured width.
 */
package app.popup;

import com.lxj.xpopup.core.HorizontalAttachPopupView;

public final class AttachPositionTask implements Runnable {
    public final HorizontalAttachPopupView attachView;
    public final boolean leftSide;
    public final int contentWidth;
    public final int contentHeight;

    public AttachPositionTask(HorizontalAttachPopupView attachView,
                              boolean leftSide,
                              int contentWidth,
                              int contentHeight) {
        this.attachView = attachView;
        this.leftSide = leftSide;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    @Override
    public final void run() {
        HorizontalAttachPopupView attachView = this.attachView;
        if (leftSide) {
            if (attachView.u) {
                attachView.z = -(com.lxj.xpopup.util.k_2.g(attachView.getContext()) - attachView.a.anchorPoint.x + attachView.r);
            } else {
                attachView.z =
                    -(com.lxj.xpopup.util.k_2.g(attachView.getContext()) - attachView.a.anchorPoint.x - attachView.getPopupContentView().getMeasuredWidth() - attachView.r);
            }
        } else {
            if (attachView.r()) {
                // For example, anchor x 300, contentWidth 120 and r 10 give 170; the other branch
                // would give 310.
                attachView.z = attachView.a.anchorPoint.x - contentWidth - attachView.r;
            } else {
                attachView.z = attachView.a.anchorPoint.x + attachView.r;
            }
        }
        //垂直居中于Atachview，再加上y坐标修正
        attachView.A = attachView.a.anchorPoint.y - contentHeight * 0.5f + 0;
        attachView.getPopupContentView().setTranslationX(attachView.z);
        attachView.getPopupContentView().setTranslationY(attachView.A);

        attachView.i();
        attachView.g();
        attachView.d();
    }
}
