/*
 * Base for presenters that hold a view and an optional model and tie the model's cleanup to the
 * view's lifecycle. When the view is a LifecycleOwner, the presenter registers itself as an
 * observer during construction. The lifecycle callbacks only log, except onDestroy, which
 * unregisters and then releases the model's binding on the main thread. The callbacks are final,
 * so subclasses cannot change this sequence.
 */
package com.oblenor.common.framwork;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.support.AppInfo;

import com.oblenor.lib.log.LogUtil;

import app.base.BaseRepository2;
import app.base.DeviceSettingBase;
import app.base.LifecycleCallbacks;
import app.base.PresenterView;

public class BasePresenter<V extends PresenterView, R extends DeviceSettingBase> implements LifecycleCallbacks {
    public final R model;
    /**
     * Typed as PresenterView rather than V, so subclasses must cast to reach V's own methods.
     */
    public final PresenterView view;

    public BasePresenter(V v, R m) {
        this.view = v;
        this.model = m;
        // Once registered, the presenter receives callbacks until onDestroy removes it.
        if (v instanceof LifecycleOwner) {
            ((LifecycleOwner) v).getLifecycle().addObserver(this);
        }
    }

    /**
     * Assumes any non-null model is a BaseRepository2; another DeviceSettingBase type throws
     * ClassCastException here.
     */
    public void releaseModel() {
        if (model != null) {
            BaseRepository2 repository = (BaseRepository2) model;
            // Posted to the main thread, so releaseBinding runs there whichever thread calls
            // releaseModel.
            AppInfo.runOnMainThread(repository::releaseBinding);
        }
    }

    /**
     * With no model, releaseModel does nothing on destroy.
     */
    public BasePresenter(V v) {
        this.view = v;
        this.model = null;
        if (v instanceof LifecycleOwner) {
            ((LifecycleOwner) v).getLifecycle().addObserver(this);
        }
    }

    /**
     * view is null here, so the instanceof test fails and no observer is added; this presenter
     * receives no lifecycle callbacks from its constructor.
     */
    public BasePresenter() {
        this.view = null;
        this.model = null;
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        LogUtil.d("onCreate:{}", owner.getClass().getSimpleName());
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        LogUtil.d("onDestroy:{}", owner.getClass().getSimpleName());
        // The observer is removed before the model is released, so no later events reach this
        // presenter.
        owner.getLifecycle().removeObserver(this);
        releaseModel();
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        LogUtil.d("onPause:{}", owner.getClass().getSimpleName());
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        LogUtil.d("onResume:{}", owner.getClass().getSimpleName());
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        LogUtil.d("onStart:{}", owner.getClass().getSimpleName());
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LogUtil.d("onStateChanged:{} event:{}", source.getClass().getSimpleName(), event);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        LogUtil.d("onStop:{}", owner.getClass().getSimpleName());
    }

}
