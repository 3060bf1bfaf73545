/*
 * Mutable settings holder: callers write fields on menu directly, then call build() to get an
 * ActionMenu that uses the context given here.
 */
package com.oblenor.common.widget;

import android.content.Context;

/**
 * Collects the settings of an ActionMenu in menu, then builds it.
 */
public class ActionMenuBuilder {

    private final Context context;
    /**
     * Public and mutable; build() passes this same instance, so the ActionMenu it creates shares
     * it.
     */
    public final ActionMenu.Menu menu = new ActionMenu.Menu();

    public ActionMenuBuilder(Context context) {
        this.context = context;
    }

    public ActionMenu build() {
        return new ActionMenu(context, menu);
    }
}
