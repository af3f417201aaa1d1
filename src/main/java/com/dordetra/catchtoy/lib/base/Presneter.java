/*
 * Pairs attachView, which receives a view of type V, with detachView.
 */
package com.dordetra.catchtoy.lib.base;

public interface Presneter<V> {


    void attachView(V view);

    void detachView();

}
