package com.dordetra.catchtoy.lib.http;

import rx.Subscriber;

/**
 * beginStart runs when the request is subscribed, successful for each answer; onError is left to
 * the presenters.
 */
public abstract class CallBack<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
        beginStart();
    }

    @Override
    public void onNext(T t) {
        successful(t);
    }

    @Override
    public void onCompleted() {
    }

    public abstract void beginStart();

    public abstract void successful(T t);
}
