/*
 * Holds the model directly but the view only weakly, so the presenter does not keep a view alive.
 * getView returns null before attachView, after destroy, or once the view is collected, so callers
 * must check the result. destroy clears the reference and then calls releaseResources.
 */
package com.star.client.common.mvp;

import java.lang.ref.WeakReference;

/**
 * desc:由于我们要使View被垃圾回收, 我们不能持有View的强引用. Java & Android中有一个弱引用(WeakReference)的概念, 就是
 * 即便你持有该对象的引用, 你的引用也不会阻止GC. 由于这个引用(WeakReference)也是对象, 我们仍然能通过get()方法检查它是否已经
 * 被回收
 * 在destroy()方法中将viewRef设置为null
 */

public abstract class BasePresenter<M extends MvpModel, V extends MvpView> implements Presenter<M, V> {

    protected M model;
    protected WeakReference<V> viewRef;

    public BasePresenter() {
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void destroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        //释放其他资源
        releaseResources();
    }

    @Override
    public void setModel(M model) {
        this.model = model;
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * 释放资源，由子类实现
     */
    protected abstract void releaseResources();
}
