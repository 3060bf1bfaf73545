/*
 * Runs fragment transactions chosen by a type constant, passing per-fragment settings through each
 * fragment's arguments Bundle. add and replace write the target container id into the arguments,
 * and operate reads it back when it builds the add or replace. setHidden and show write a hide
 * flag that operate reads, so an add can hide the fragment in the same transaction. Every change
 * ends in operate, which opens one transaction, applies the type's actions and commits it allowing
 * state loss. findTopFragment scans a manager's list from the end.
 */
package com.oblenor.lib.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment transactions by operation type. A fragment's wish to be hidden when added is kept in its
 * arguments.
 */
public final class FragmentUtil {

    /**
     * Each type is its own bit, but operate switches on exact values, so types combined with |
     * match no case and change nothing.
     */
    public static final int TYPE_ADD_FRAGMENT = 1;
    public static final int TYPE_SHOW_FRAGMENT = 1 << 1;
    public static final int TYPE_HIDE_FRAGMENT = 1 << 2;
    public static final int TYPE_SHOW_HIDE_FRAGMENT = 1 << 3;
    public static final int TYPE_REPLACE_FRAGMENT = 1 << 4;
    public static final int TYPE_REMOVE_FRAGMENT = 1 << 5;

    /**
     * Keys stored in the fragment's arguments next to whatever the caller put there; a caller
     * entry with the same key is overwritten.
     */
    private static final String ARGS_IS_HIDE = "args_is_hide";
    private static final String ARGS_CONTAINER_ID = "args_container_id";

    private FragmentUtil() {
    }

    /**
     * Writes the hide flag and creates the arguments when missing; setArguments is not allowed
     * once the fragment's state is saved, so in that case the flag is dropped and nothing is
     * stored.
     */
    private static void putHide(Fragment fragment, boolean hide) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            if (fragment.isStateSaved()) {
                return;
            }
            fragment.setArguments(args);
        }
        args.putBoolean(ARGS_IS_HIDE, hide);
    }

    /**
     * A fragment without arguments or without the key counts as not hidden.
     */
    private static boolean isHide(Fragment fragment) {
        Bundle args = fragment.getArguments();
        return args != null && args.getBoolean(ARGS_IS_HIDE, false);
    }

    /** Marks the fragment to be hidden (or shown) when it is next added. */
    public static void setHidden(Fragment fragment, boolean hide) {
        putHide(fragment, hide);
    }

    public static void setHideState(Fragment fragment, boolean hide) {
        putHide(fragment, hide);
    }

    /** Adds the fragment to the container, hidden if it was marked so; nothing if already added. */
    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        // An already added fragment is left alone, so its container id and hide flag are not
        // rewritten.
        if (fm == null || fragment == null || fragment.isAdded()) {
            return;
        }
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        // operate only receives the fragment, so the container id travels in its arguments to
        // reach ft.add.
        args.putInt(ARGS_CONTAINER_ID, containerId);
        operate(fm, TYPE_ADD_FRAGMENT, null, fragment);
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        add(fm, fragment, containerId);
    }

    public static void show(Fragment fragment) {
        // Clearing the flag first keeps a later re-add from hiding the fragment again; a fragment
        // with no manager gets a null manager, and operate then does nothing.
        putHide(fragment, false);
        operate(fragment.getFragmentManager(), TYPE_SHOW_FRAGMENT, null, fragment);
    }

    public static void showFragment(Fragment fragment) {
        show(fragment);
    }

    /** Puts {@code dest} in the container that {@code src} is in, in its place. */
    public static void replace(Fragment src, Fragment dest) {
        FragmentManager fm = src.getFragmentManager();
        if (fm == null) {
            return;
        }
        Bundle args = dest.getArguments();
        if (args == null) {
            args = new Bundle();
            dest.setArguments(args);
        }
        // The transaction uses src's manager, and src.getId() gives the container id src was added
        // with, which becomes dest's container.
        args.putInt(ARGS_CONTAINER_ID, src.getId());
        operate(fm, TYPE_REPLACE_FRAGMENT, src, dest);
    }

    public static void showHide(FragmentManager fm, int type, Fragment src, Fragment... dest) {
        operate(fm, type, src, dest);
    }

    public static void removeFragment(FragmentManager fm, int type, Fragment src, Fragment... dest) {
        operate(fm, type, src, dest);
    }

    /**
     * One transaction of the given type: add, show or hide {@code dest}; show {@code src} and hide
     * the others; replace by the first of {@code dest}; or remove {@code dest}.
     */
    public static void operate(FragmentManager fm, int type, Fragment src, Fragment... dest) {
        // A destroyed manager cannot begin a transaction, so the call is dropped silently.
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        switch (type) {
            case TYPE_ADD_FRAGMENT:
                for (Fragment fragment : dest) {
                    Bundle args = fragment.getArguments();
                    // A missing container id falls back to 0, which adds the fragment without a
                    // view container; the class name is the tag, so two fragments of one class
                    // share a tag.
                    int containerId = args != null ? args.getInt(ARGS_CONTAINER_ID, 0) : 0;
                    ft.add(containerId, fragment, fragment.getClass().getName());
                    // Hiding in the same transaction as the add keeps the fragment from appearing
                    // before it is hidden.
                    if (isHide(fragment)) {
                        ft.hide(fragment);
                    }
                }
                break;
            case TYPE_SHOW_FRAGMENT:
                for (Fragment fragment : dest) {
                    ft.show(fragment);
                }
                break;
            case TYPE_HIDE_FRAGMENT:
                for (Fragment fragment : dest) {
                    ft.hide(fragment);
                }
                break;
            case TYPE_SHOW_HIDE_FRAGMENT:
                // src is shown and every other non-null entry of dest is hidden, so src may also
                // appear in dest; for example showHide(fm, TYPE_SHOW_HIDE_FRAGMENT, b, a, b, c)
                // shows b and hides a and c.
                if (src != null) {
                    ft.show(src);
                }
                for (Fragment fragment : dest) {
                    if (fragment != null && fragment != src) {
                        ft.hide(fragment);
                    }
                }
                break;
            case TYPE_REPLACE_FRAGMENT:
                // Only dest[0] is used, with the container id that replace wrote; the replace
                // removes the fragments already in that container.
                if (dest.length > 0) {
                    Bundle args = dest[0].getArguments();
                    int containerId = args != null ? args.getInt(ARGS_CONTAINER_ID, 0) : 0;
                    ft.replace(containerId, dest[0], dest[0].getClass().getName());
                }
                break;
            case TYPE_REMOVE_FRAGMENT:
                for (Fragment fragment : dest) {
                    // src is spared even when it appears in dest, so it can name the fragment to
                    // keep.
                    if (fragment != null && fragment != src) {
                        ft.remove(fragment);
                    }
                }
                break;
            default:
                // Returns before commit, so the begun transaction changes nothing.
                return;
        }
        // commitAllowingStateLoss runs the transaction even after the state is saved instead of
        // throwing, and those changes may be lost if the activity is restored; like commit, it
        // runs later on the main thread, not right here.
        ft.commitAllowingStateLoss();
    }

    /**
     * The fragment added last to the manager (within {@code parent}'s children when given), only
     * among visible ones when {@code visibleOnly}; null when there is none.
     */
    public static Fragment findTopFragment(FragmentManager fm, Fragment parent, boolean visibleOnly) {
        // With a parent, only the parent's child manager is searched and fm is ignored.
        FragmentManager manager = parent != null ? parent.getChildFragmentManager() : fm;
        if (manager == null) {
            return null;
        }
        List<Fragment> fragments = manager.getFragments();
        // Scans the list from the end, so the last listed fragment that is added, and visible when
        // asked, wins.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && (!visibleOnly || fragment.isVisible())) {
                return fragment;
            }
        }
        return null;
    }
}
