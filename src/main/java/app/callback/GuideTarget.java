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

    /**
     * Targets are stored untyped; kind tells handlers how to read them, and the argument order
     * differs from field order.
     */
    public GuideTarget(Object target1, Object target2, Object target3, Object target4, int kind) {
        this.kind = kind;
        this.first = target1;
        this.second = target2;
        this.third = target3;
        this.fourth = target4;
    }

}
