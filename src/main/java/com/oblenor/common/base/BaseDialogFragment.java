/*
 * Extends DialogFragment so that every lifecycle callback and every dismiss and show call logs the
 * runtime subclass's simple name, and every override is final, so subclasses cannot override these
 * methods. Most overrides call super first and log afterwards. onCreateAnimation,
 * onCreateAnimator, onCreateDialog, onCreateView and show(FragmentTransaction, String) log first
 * and return the superclass result unchanged. show(FragmentManager, String) removes any fragment
 * already registered under the same tag, then commits through show(FragmentTransaction, String).
 * onHiddenChanged keeps one public flag that records the first time the fragment is reported
 * hidden.
 */
package com.oblenor.common.base;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oblenor.lib.log.LogUtil;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Set from getClass() for each instance, so it names the concrete subclass rather than
     * BaseDialogFragment.
     */
    public final String mClassName = getClass().getSimpleName();

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogUtil.v("{}:onAttach {}", mClassName, context);
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        LogUtil.v("{}:onAttach {}", mClassName, activity);
    }

    @Override
    public final void dismiss() {
        // The log line comes after super.dismiss, so it is written only when dismiss returned
        // without throwing.
        super.dismiss();
        LogUtil.v("{}:dismiss", mClassName);
    }

    @Override
    public final void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        LogUtil.v("{}:dismissAllowingStateLoss", mClassName);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.v("{}:onActivityCreated", mClassName);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("{}:onActivityResult requestCode:{} resultCode:{} data:{}", mClassName, requestCode, resultCode, data);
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
    public final void onCreate(Bundle savedInstanceState) {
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

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.v("{}:onCreateDialog", mClassName);
        // Because this method is final, the dialog is always the default one that DialogFragment
        // builds.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.v("{}:onCreateView", mClassName);
        // Also final, so subclasses cannot supply a content view through this method and get the
        // DialogFragment default.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LogUtil.v("{}:onDestroy", mClassName);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        LogUtil.v("{}:onDestroyView", mClassName);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        LogUtil.v("{}:onDetach", mClassName);
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.v("{}:onDismiss", mClassName);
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
    public final void onPause() {
        super.onPause();
        LogUtil.v("{}:onPause", mClassName);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        LogUtil.v("{}:onPictureInPictureModeChanged isInPictureInPictureMode:{}", mClassName, isInPictureInPictureMode);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.v("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", mClassName, requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
        LogUtil.v("{}:onResume", mClassName);
    }

    @Override
    public final void onStart() {
        super.onStart();
        LogUtil.v("{}:onStart", mClassName);
    }

    @Override
    public final void onStop() {
        super.onStop();
        LogUtil.v("{}:onStop", mClassName);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.v("{}:onViewCreated", mClassName);
    }

    @Override
    public final int show(@NonNull FragmentTransaction transaction, String tag) {
        LogUtil.v("{}:show tag:{}", mClassName, tag);
        // The int passed back is the commit identifier from super.show, unchanged.
        return super.show(transaction, tag);
    }

    @Override
    public final void showNow(@NonNull FragmentManager manager, String tag) {
        // Unlike show(FragmentManager, String), this path neither removes an existing fragment
        // with the same tag nor catches exceptions.
        super.showNow(manager, tag);
        LogUtil.v("{}:showNow tag:{}", mClassName, tag);
    }

    @Override
    public final void show(@NonNull FragmentManager manager, String tag) {
        LogUtil.v("{}:show tag:{}", mClassName, tag);
        try {
            // The transaction is begun before the tag lookup, so removing prev and adding this
            // fragment go into one commit.
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag(tag);
            if (prev != null) {
                //DialogFragment that was previously added to a transaction can no longer be reused in a new transaction. If you wish to reuse a DialogFragment, you must first call remove(Fragment) with that DialogFragment
                ft.remove(prev);
            }
            // Calls the final show(FragmentTransaction, String) above, which logs the tag a second
            // time and commits ft; the commit identifier it returns is dropped.
            show(ft, tag);
        } catch (Exception e) {
            // Any failure, such as a commit after the host's state was saved, is only printed, and
            // the caller gets no sign that the dialog was not shown.
            e.printStackTrace();
        }
    }

    /**
     * Starts false and becomes true the first time onHiddenChanged reports hidden; nothing in this
     * class resets it.
     */
    public boolean mIsWindowFirstShow = false;

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.v("{}:onHiddenChanged hidden:{}", mClassName, hidden);
        // Only a hide can trip the flag. For example, the calls hidden=false, true, true set it on
        // the second call only, so onWindowFirstShow is logged once.
        if (!mIsWindowFirstShow && hidden) {
            mIsWindowFirstShow = true;
            LogUtil.v("{}:onWindowFirstShow", mClassName);
        }
    }
}
