/*
 * Lets callers show and hide a loading state on a view.
 */
package com.dordetra.catchtoy.lib.base;

public interface BaseView {

    void showLoading();

    void hideLoading();
}
