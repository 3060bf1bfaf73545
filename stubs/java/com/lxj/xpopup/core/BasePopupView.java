// Stand-in for XPopup (com.lxj.xpopup, not served): a popup view that shows its content layout over a mask in a full-screen dialog, with enter and leave animations.
package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;

public abstract class BasePopupView extends FrameLayout {
    private static final int DEFAULT_SHADOW_BG_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    public FullScreenDialog dialog;
    protected boolean isCreated = false;
    /** The container the implementation layout is inflated into. */
    protected FrameLayout popupContentContainer;
    private final Rect contentRect = new Rect();

    /** Puts the popup into its dialog and shows it; posted by show(). */
    protected final Runnable attachTask = new Runnable() {
        @Override
        public void run() {
            if (dialog == null) {
                dialog = new FullScreenDialog(getContext(), BasePopupView.this);
            }
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                popupStatus = PopupStatus.Dismiss;
                return;
            }
            dialog.show();
            init();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        popupContentContainer = new FrameLayout(context);
        addView(popupContentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The layout shown as the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Width of the content in pixels; 0 wraps the content. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Called once, after the content layout is inflated. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Gives the content its light background; subclasses may replace it. */
    protected void applyLightTheme() {
    }

    public View getPopupContentView() {
        return popupContentContainer.getChildCount() > 0 ? popupContentContainer.getChildAt(0) : popupContentContainer;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || popupInfo == null) {
            return this;
        }
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Dismissing) {
            return this;
        }
        popupStatus = PopupStatus.Showing;
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        activity.getWindow().getDecorView().findViewById(android.R.id.content).post(attachTask);
        return this;
    }

    private void init() {
        if (!isCreated) {
            isCreated = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, popupContentContainer, true);
            }
            ViewGroup.LayoutParams lp = popupContentContainer.getLayoutParams();
            int width = getPopupWidth();
            if (width > 0) {
                lp.width = width;
                popupContentContainer.setLayoutParams(lp);
                View content = getPopupContentView();
                if (content != popupContentContainer) {
                    content.getLayoutParams().width = width;
                }
            }
            onCreate();
            applyLightTheme();
        }
        popupContentContainer.setTranslationX(popupInfo.offsetX);
        popupContentContainer.setTranslationY(popupInfo.offsetY);
        post(this::doShowAnimation);
    }

    private int shadowBgColor() {
        if (!Boolean.TRUE.equals(popupInfo.hasShadowBg)) {
            return 0;
        }
        return popupInfo.shadowBgColor != 0 ? popupInfo.shadowBgColor : DEFAULT_SHADOW_BG_COLOR;
    }

    private void doShowAnimation() {
        animate(0f, 1f, () -> {
            popupStatus = PopupStatus.Show;
            onShow();
        });
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        animate(1f, 0f, () -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            popupStatus = PopupStatus.Dismiss;
            onDismiss();
        });
    }

    /** Runs the mask fade and the content animation from one progress to the other. */
    private void animate(float from, float to, Runnable end) {
        final View content = popupContentContainer;
        final int maskColor = shadowBgColor();
        final ArgbEvaluator argb = new ArgbEvaluator();
        final PopupAnimation animation = popupInfo.popupAnimation == null
                ? PopupAnimation.ScaleAlphaFromCenter : popupInfo.popupAnimation;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(popupInfo.animationDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float progress = (float) a.getAnimatedValue();
            setBackgroundColor((Integer) argb.evaluate(progress, 0, maskColor));
            // Only the two translate animations are handled apart; every other value plays the
            // centred scale-and-alpha fade, whereas XPopup runs a separate animator for each
            // animation.
            switch (animation) {
                case TranslateFromTop:
                    content.setTranslationY(popupInfo.offsetY - (1f - progress) * (content.getBottom()));
                    break;
                case TranslateFromBottom:
                    content.setTranslationY(popupInfo.offsetY + (1f - progress) * (getHeight() - content.getTop()));
                    break;
                default:
                    content.setAlpha(progress);
                    content.setScaleX(0.85f + 0.15f * progress);
                    content.setScaleY(0.85f + 0.15f * progress);
                    break;
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                end.run();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap outside the content dismisses the popup when popupInfo allows it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            popupContentContainer.getHitRect(contentRect);
            if (!contentRect.contains((int) event.getX(), (int) event.getY())
                    && popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
        }
        return true;
    }
}
