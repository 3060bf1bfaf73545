/*
 * Stores the fragment, entry component name and optional launch options for a fragment-hosted
 * React screen; the constructor only logs and keeps them.
 */
package app.reactnative;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oblenor.lib.log.LogUtil;

/**
 * Fragment的Delegate
 */
public final class FragmentReactDelegate {

    public final Fragment fragment;

    public final String mainComponentName;

    @Nullable
    public final Bundle launchOptions;

    /**
     * The constructor does not set this, so it stays null until assigned from outside.
     */
    public ReactDelegate delegate;

    public FragmentReactDelegate(@NonNull Fragment fragment, @Nullable String mainComponentName, @Nullable Bundle launchOptions) {
        LogUtil.d("fragment:{} mainComponentName:{} launchOptions:{}", fragment, mainComponentName, launchOptions);
        this.fragment = fragment;
        this.mainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
    }

}
