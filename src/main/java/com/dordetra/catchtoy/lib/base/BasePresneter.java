/*
 * Holds at most one view, from attachView until detachView. isViewBind tells whether getView would
 * return null.
 */
package com.dordetra.catchtoy.lib.base;

public class BasePresneter<V> implements Presneter<V> {
    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewBind() {
        return mView != null;
    }
}
