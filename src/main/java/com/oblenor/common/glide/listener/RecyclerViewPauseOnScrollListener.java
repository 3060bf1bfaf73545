/*
 * A scroll listener that pauses image requests while a RecyclerView is dragged or flung and
 * resumes them when it comes to rest, scoped to the Activity or Fragment it was built with. The
 * host is held weakly so the listener does not keep it alive. Once the host is collected, only the
 * optional delegate still receives events. Each callback is forwarded to the delegate after this
 * listener's own handling.
 */
package com.oblenor.common.glide.listener;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageLoader;

import com.oblenor.lib.log.LogUtil;

import java.lang.ref.WeakReference;

public class RecyclerViewPauseOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * A raw WeakReference holding either an Activity or a Fragment. onScrollStateChanged tells
     * them apart with instanceof.
     */
    public final WeakReference hostRef;
    /**
     * These flags only decide pausing. Resuming on idle happens whatever they are set to.
     */
    public final boolean pauseOnDrag;
    public final boolean pauseOnFling;
    /**
     * May be null. It receives every callback after this listener's own handling.
     */
    public final RecyclerView.OnScrollListener delegate;

    public RecyclerViewPauseOnScrollListener(Activity activity, boolean pauseOnDrag, boolean pauseOnFling) {
        this(activity, pauseOnDrag, pauseOnFling, null);
    }

    public RecyclerViewPauseOnScrollListener(Activity activity, boolean pauseOnDrag, boolean pauseOnFling, RecyclerView.OnScrollListener delegate) {
        this.hostRef = new WeakReference<>(activity);
        this.pauseOnDrag = pauseOnDrag;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    public RecyclerViewPauseOnScrollListener(Fragment fragment, boolean pauseOnDrag, boolean pauseOnFling) {
        this(fragment, pauseOnDrag, pauseOnFling, null);
    }

    public RecyclerViewPauseOnScrollListener(Fragment fragment, boolean pauseOnDrag, boolean pauseOnFling, RecyclerView.OnScrollListener delegate) {
        this.hostRef = new WeakReference<>(fragment);
        this.pauseOnDrag = pauseOnDrag;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // Read once per event. A null result means the host is gone, so pausing and resuming are
        // skipped but the delegate is still called.
        Object host = hostRef.get();
        LogUtil.d("scrollState:{}", scrollState);
        if (host != null) {
            switch (scrollState) {
                // 0 is RecyclerView's idle state: requests resume unless the activity is finishing
                // or the fragment is not visible.
                case 0:
                    LogUtil.d("onScrollStateChanged resumeRequestsRecursive");
                    if (host instanceof Activity) {
                        Activity activity = (Activity) host;
                        if (!activity.isFinishing()) {
                            ImageLoader.fromActivity(activity).resumeRequestsRecursive();
                        }
                    } else if (host instanceof Fragment) {
                        Fragment fragment = (Fragment) host;

                        if (fragment.isVisible()) {
                            ImageLoader.fromFragment(fragment).resumeRequestsRecursive();
                        }
                    }
                    break;
                // 1 is the dragging state. Unlike resuming, pausing does not check whether the
                // host is finishing or visible.
                case 1:
                    if (pauseOnDrag) {
                        LogUtil.d("onScrollStateChanged pauseRequestsRecursive");
                        if (host instanceof Activity) {
                            Activity activity = (Activity) host;
                            ImageLoader.fromActivity(activity).pauseRequestsRecursive();
                        } else if (host instanceof Fragment) {
                            Fragment fragment = (Fragment) host;
                            ImageLoader.fromFragment(fragment).pauseRequestsRecursive();
                        }
                    }
                    break;
                // 2 is the settling state after a fling, handled the same way under pauseOnFling.
                case 2:
                    if (pauseOnFling) {
                        LogUtil.d("onScrollStateChanged pauseRequestsRecursive");
                        if (host instanceof Activity) {
                            Activity activity = (Activity) host;
                            ImageLoader.fromActivity(activity).pauseRequestsRecursive();
                        } else if (host instanceof Fragment) {
                            Fragment fragment = (Fragment) host;
                            ImageLoader.fromFragment(fragment).pauseRequestsRecursive();
                        }
                    }
                    break;
                // Other values change nothing here but still reach the delegate.
                default:
                    break;
            }
        }

        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, scrollState);
        }

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scroll deltas trigger no image work and are only passed on.
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
    }
}
