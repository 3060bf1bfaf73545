/*
 * Base Fragment that logs lifecycle callbacks under the runtime class name, keeps one root view
 * across view recreation, and tracks whether the fragment is visible to the user. Subclasses build
 * content in createContentView and may wrap it in wrapContentView. onCreateView builds that view
 * once, then detaches it and returns the same view on each later call. onResume, onPause,
 * onHiddenChanged and setUserVisibleHint all feed setVisibleToUser, which updates visibleToUser
 * and calls notifyVisibleToUserChanged only on a real change; the first such change also calls
 * onWindowFirstShow. onActivityResult sets a flag on ActivityRegistry.INSTANCE.
 */
package com.oblenor.common.base;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

public abstract class BaseFragment extends Fragment {
    public final String mClassName = getClass().getSimpleName();

    /**
     * Set true by the first onCreateView; nothing in this class clears it, so it stays true after
     * onDestroyView.
     */
    public boolean viewCreated = false;
    /**
     * This flag and isHiddenChanged record whether setUserVisibleHint or onHiddenChanged has run
     * since the last onPause, which clears both; in this class they are read only by onPause's log
     * line.
     */
    public boolean isSetUserVisibleHint = false;
    public boolean isHiddenChanged = false;
    /**
     * onDestroyView does not clear this, so later onCreateView calls reuse the same view tree
     * together with any state already in it.
     */
    public View mRootView = null;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtil.v("{}:onAttach Context:{}", mClassName, context);
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        LogUtil.v("{}:onAttach Activity:{}", mClassName, activity);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.v("{}:onActivityCreated", mClassName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("{}:onActivityResult requestCode:{} resultCode:{} data:{}", mClassName, requestCode, resultCode, data);
        getActivity();
        // Sets the shared registry flag for every delivered result, whatever the requestCode or
        // resultCode; this class never resets it.
        ActivityRegistry.INSTANCE.onActivityResultBack = true;
    }

    @Override
    public final void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogUtil.v("{}:onAttachFragment childFragment:{}", mClassName, childFragment);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.v("{}:onConfigurationChanged", mClassName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("{}:onCreate", mClassName);
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LogUtil.v("{}:onCreateAnimation", mClassName);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public final Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        LogUtil.v("{}:onCreateAnimator", mClassName);
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * The first call builds the content and passes it through wrapContentView, caching the result;
     * later calls return that cached root, wrapper included.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.v("{}:onCreateView", mClassName);
        viewCreated = true;
        if (mRootView == null) {
            // The content view is built and wrapped only while mRootView is null; the wrapped view
            // is what gets cached.
            mRootView = wrapContentView(createContentView(inflater, container, savedInstanceState));
            return mRootView;
        } else {
            // A cached view may still be attached to the container of an earlier view. Ending its
            // pending transition and removing it lets the framework add it to a new parent; adding
            // a View that still has a parent throws IllegalStateException.
            if (mRootView.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
                if (viewGroup != null) {
                    viewGroup.endViewTransition(mRootView);
                    viewGroup.removeView(mRootView);
                }
            }
            return mRootView;
        }
    }

    /**
     * Called from onCreateView only while mRootView is null, and its result goes through
     * wrapContentView before it is cached.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState);

    /**
     * Hook for decorating the content; the default returns it unchanged, and whatever is returned
     * becomes mRootView.
     */
    public View wrapContentView(View contentView) {
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.v("{}:onDestroy", mClassName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.v("{}:onDestroyView", mClassName);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        LogUtil.v("{}:onDetach", mClassName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.v("{}:onHiddenChanged hidden:{}", mClassName, hidden);
        // Records the change, then maps hidden to not visible; setChild is true, so
        // isLastVisibleToUser also follows unless the value repeats.
        isHiddenChanged = true;
        setVisibleToUser(!hidden);
        LogUtil.v("{}:onHiddenChanged hidden:{} isVisibleToUser:{} isLastVisibleToUser:{}", mClassName, hidden, visibleToUser, isLastVisibleToUser);
    }

    @Override
    public final void onInflate(@NonNull Context context, @NonNull AttributeSet attrs, @Nullable Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        LogUtil.v("{}:onInflate", mClassName);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        LogUtil.v("{}:onLowMemory", mClassName);
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtil.v("{}:onMultiWindowModeChanged isInMultiWindowMode:{}", mClassName, isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.v("{}:onPause", mClassName);

        if (isHiddenChanged) {
            isHiddenChanged = false;
        }
        if (isSetUserVisibleHint) {
            isSetUserVisibleHint = false;
        }
        // Pausing always reports not visible. If visibleToUser was already false and the fragment
        // is ready, the early return leaves isLastVisibleToUser as it was; otherwise
        // isLastVisibleToUser becomes false.
        setVisibleToUser(false);
        LogUtil.v("{}:onPause isHiddenChanged:{} isSetUserVisibleHint:{} isFirstResume:{} isLastVisibleToUser:{}", mClassName, isHiddenChanged, isSetUserVisibleHint, mFirstResume, isLastVisibleToUser);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        LogUtil.v("{}:onPictureInPictureModeChanged isInPictureInPictureMode:{}", mClassName, isInPictureInPictureMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.v("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", mClassName, requestCode, permissions, grantResults);
    }

    /**
     * Used by onHiddenChanged, onPause and setUserVisibleHint, and always passes setChild true.
     */
    private void setVisibleToUser(boolean isVisibleToUser) {
        setVisibleToUser(isVisibleToUser, true);
    }

    /**
     * Stays true until the first onResume finishes; this class only logs it, in onPause.
     */
    public boolean mFirstResume = true;
    /**
     * Counts calls to notifyVisibleToUserChanged; a value of zero means no change has been
     * reported yet, which triggers onWindowFirstShow.
     */
    public int visibilityChangeCount = 0;

    /**
     * Skips repeated values, so notifyVisibleToUserChanged runs only on a real change. If there is no
     * view, activity or parent, the state stays as it is and only isLastVisibleToUser may change,
     * and only when setChild is true.
     */
    public final void setVisibleToUser(boolean isVisibleToUser, boolean setChild) {
        LogUtil.v("{}:setVisibleToUser:{} isViewCreated:{} isAdded:{} getActivity:{} getParentFragment:{}", mClassName, isVisibleToUser, viewCreated, isAdded(), getActivity() != null ? getActivity().getClass().getSimpleName() : null, getParentFragment());
        // The fragment counts as ready once a view has been created or it has an activity or a
        // parent fragment. For example, with visibleToUser false and a view created, the call
        // (true, false) sets isLastVisibleToUser and visibleToUser to true and notifies, and a
        // repeat of (true, false) then returns at the check below.
        if (viewCreated || getActivity() != null || getParentFragment() != null) {
            if (this.visibleToUser == isVisibleToUser) {
                LogUtil.w("{}:setVisibleToUser:{} old isVisibleToUser:{}", mClassName, isVisibleToUser, this.visibleToUser);
                return;
            }
            // Only a switch to visible sets isLastVisibleToUser here; a switch to not visible
            // leaves it to the setChild step.
            if (isVisibleToUser) {
                isLastVisibleToUser = true;
            }
            this.visibleToUser = isVisibleToUser;
            notifyVisibleToUserChanged(this.visibleToUser);
        }
        // Also runs when the fragment is not ready, so a hint delivered before attachment still
        // stores the requested value in isLastVisibleToUser.
        if (setChild) {
            isLastVisibleToUser = isVisibleToUser;
        }
    }

    /**
     * Starts false, so on a ready fragment the first report of visible is a change, and a first
     * report of not visible is skipped.
     */
    public boolean visibleToUser = false;
    public boolean isLastVisibleToUser = false;

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    /**
     * Public hook called after visibleToUser has changed; an override that skips super loses the
     * onWindowFirstShow call and the counter update.
     */
    public void notifyVisibleToUserChanged(boolean visibleToUser) {
        LogUtil.v("{}:onVisibleToUserChanged:{} isAdded:{} isVisible:{} null != getActivity():{}", mClassName, visibleToUser, isAdded(), isVisible(), null != getActivity());
        // When reached from setVisibleToUser, the first change goes from the initial false to
        // true, so this normally marks the first time the fragment becomes visible.
        if (visibilityChangeCount == 0) {
            onWindowFirstShow();
        }
        setChildVisibleToUser(visibleToUser);
        visibilityChangeCount++;
    }

    private void setChildVisibleToUser(boolean isVisibleToUser) {
        LogUtil.v("{}:setChildVisibleToUser visibleToUser:{}", mClassName, isVisibleToUser);
        // getChildFragmentManager throws when the fragment has no host, so it is reached only
        // while the fragment is added and not detached.
        if (isAdded() && !isDetached()) {
            getChildFragmentManager().getFragments();
        }
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.v("{}:onResume", mClassName);
        LogUtil.v("{}:setVisibleToUser:{} isViewCreated:{} isAdded:{} getActivity:{} getParentFragment:{}", mClassName, true, viewCreated, isAdded(), getActivity() != null ? getActivity().getClass().getSimpleName() : null, getParentFragment());
        // setChild is false, so a resume on its own leaves isLastVisibleToUser unchanged unless
        // the view actually becomes visible; a hidden page or one with a false user-visible hint
        // stays not visible.
        setVisibleToUser(!isHidden() && getUserVisibleHint(), false);
        // Cleared after the first resume; nothing in this class sets it back to true.
        mFirstResume = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.v("{}:onStart", mClassName);
    }

    @Override
    public final void onStop() {
        super.onStop();
        LogUtil.v("{}:onStop", mClassName);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.v("{}:onViewCreated", mClassName);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.v("{}:setUserVisibleHint isVisibleToUser:{}", mClassName, isVisibleToUser);

        // Recorded before the visibility update, and cleared again by onPause.
        isSetUserVisibleHint = true;

        // The hint maps directly to visibility with setChild true; a hint that arrives with no
        // view, activity or parent updates only isLastVisibleToUser.
        setVisibleToUser(isVisibleToUser);

        LogUtil.v("{}:setUserVisibleHint isVisibleToUser:{} isLastVisibleToUser:{}", mClassName, isVisibleToUser, isLastVisibleToUser);
    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        LogUtil.v("{}:startActivity intent:{}", mClassName, intent);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        LogUtil.v("{}:startActivityForResult intent:{} requestCode:{}", mClassName, intent, requestCode);
    }

    @Override
    public final void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        LogUtil.v("{}:startActivity intent:{} options:{}", mClassName, intent, options);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        LogUtil.v("{}:startActivityForResult intent:{} requestCode:{} options:{}", mClassName, intent, requestCode, options);
    }

    /**
     * Called from notifyVisibleToUserChanged while visibilityChangeCount is zero, so normally once
     * per fragment instance; the default only logs.
     */
    public void onWindowFirstShow() {
        LogUtil.v("{}:onWindowFirstShow", mClassName);
    }
}
