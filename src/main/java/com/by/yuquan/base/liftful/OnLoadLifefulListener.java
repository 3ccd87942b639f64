package com.by.yuquan.base.liftful;

/**
 * Hands a result on only while its owner is alive, so a closed screen gets no callback.
 */
public class OnLoadLifefulListener<T> implements OnLoadListener<T> {
    private OnLoadListener<T> listener;
    private Lifeful lifeful;

    public OnLoadLifefulListener(OnLoadListener<T> listener, Lifeful lifeful) {
        this.listener = listener;
        this.lifeful = lifeful;
    }

    @Override
    public void success(T t) {
        if (listener != null && (lifeful == null || lifeful.isAlive())) {
            listener.success(t);
        }
    }

    @Override
    public void fail(T t) {
        if (listener != null && (lifeful == null || lifeful.isAlive())) {
            listener.fail(t);
        }
    }
}
