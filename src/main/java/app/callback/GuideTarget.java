/*
 * Guide action that holds four untyped objects and an int kind, all fixed at construction; the
 * code here only stores them and never reads them.
 */
package app.callback;

import com.oblenor.common.widget.guide.GuideAction;

/**
 * 引导目标
 */
public final class GuideTarget implements GuideAction {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public GuideTarget(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

}
