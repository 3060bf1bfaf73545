/*
 * Hosts a stack of BaseMoreFragment pages inside one activity whose content frame is fg_content.
 * onCreate inflates the layout, adds the fragment from createRootFragment as the primary
 * navigation fragment on the back stack, and pushes it onto fragmentStack. onKeyDown gives the top
 * of fragmentStack the first chance at each key. It turns an unconsumed back key into popping one
 * page, or into finishing the activity when only one page remains.
 */
package com.oblenor.common.app;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import calibrate.FragmentTransitionAnim;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.FragmentUtil;
import com.oblenor.lib.utils.KeyboardUtil;
import com.oblenor.melvilia.R;

import java.util.Stack;

/**
 * 多个Fragment共享一个Activity
 */
public abstract class BaseMoreFragmentActivity extends BaseCompatActivity {
    /**
     * Mirror of the fragment back stack whose top onKeyDown treats as the current page, so entries
     * must be pushed and removed together with back-stack changes.
     */
    public final Stack fragmentStack = new Stack<>();
    public FrameLayout contentLayout;
    public FrameLayout topLayout, bottomLayout;
    
    /**
     * Final and only calls super, so subclasses cannot override this overload.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_more_fragment);
        contentLayout = findViewById(R.id.fg_content);
        topLayout = findViewById(R.id.fg_top);
        bottomLayout = findViewById(R.id.fg_bottom);
        LogUtil.d("onCreate savedInstanceState:{}", savedInstanceState);
        BaseMoreFragment newFragment = createRootFragment();
        LogUtil.d("addFragment fragment:{} animation:{}", newFragment, true);
        if (newFragment != null) {
            // A primary navigation fragment already present is hidden behind the new page with
            // push animations; when none exists, the root page gets only the pop animations.
            Fragment toHideFragment = this.getSupportFragmentManager().getPrimaryNavigationFragment();

            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

            int enterAnim = 0;
            int exitAnim = 0;
            int enterPop = 0;
            int exitPop = 0;

            if (toHideFragment != null) {
                FragmentTransitionAnim animation = new FragmentTransitionAnim(newFragment, R.anim.fragment_push_left_in, R.anim.fragment_push_left_out,
                        R.anim.fragment_push_right_in, R.anim.fragment_push_right_out);
                enterAnim = animation.enterAnim;
                exitAnim = animation.exitAnim;
                enterPop = animation.popEnterAnim;
                exitPop = animation.popExitAnim;
                
                fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, enterPop, exitPop);
                fragmentTransaction.hide(toHideFragment);
            } else {
                //第一个页面，只设置返回时的动画
                fragmentTransaction.setCustomAnimations(0, 0, R.anim.fragment_push_right_in, R.anim.fragment_push_right_out);
            }
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost of losing it if the activity is then restored.
            fragmentTransaction.add(R.id.fg_content, newFragment).setPrimaryNavigationFragment(newFragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            fragmentStack.push(newFragment);
        }
    }

    /**
     * A key the top page consumes returns true at once, and that includes any key while the page
     * is not visible. An unconsumed back key hides the keyboard and finishes the activity when one
     * page is left, or pops the top page otherwise. Keys reaching an empty stack or a top that is
     * not a BaseMoreFragment fall through to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        final Stack stack = fragmentStack;
        final Fragment curFragment = !stack.isEmpty() ? (Fragment) stack.peek() : null;
        final boolean isFragmentPage = (curFragment instanceof BaseMoreFragment);
        if (isFragmentPage && ((BaseMoreFragment) curFragment).onFragmentKeyDown(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isFragmentPage) {
            final BaseMoreFragment fragment = (BaseMoreFragment) curFragment;

            KeyboardUtil.hideKeyboard(this);

            final int stackSize = stack.size();
            if (stackSize <= 1) {
                //只剩一个页面，直接退出
                finish();
            } else {
                // The top page leaves both the FragmentManager back stack and fragmentStack, so
                // the two keep the same depth.
                getSupportFragmentManager().popBackStack();

                LogUtil.d("removeFragment fragment:{}", fragment);
                if (fragment != null) {
                    stack.remove(fragment);

                    FragmentUtil.removeFragment(fragment.getFragmentManager(), 32, null, fragment);
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Supplies the first page; returning null leaves the activity with no page and an empty
     * fragmentStack.
     */
    public abstract BaseMoreFragment createRootFragment();
}
