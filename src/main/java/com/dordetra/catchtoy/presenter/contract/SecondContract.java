/*
 * Declares one no-argument method, handlerUserInfo, and no View interface.
 */
package com.dordetra.catchtoy.presenter.contract;

public interface SecondContract {
    void handlerUserInfo();
}
