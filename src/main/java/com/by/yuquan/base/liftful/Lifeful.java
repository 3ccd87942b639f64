package com.by.yuquan.base.liftful;

/**
 * An owner of a request: a screen answers whether it is still alive to take the result.
 */
public interface Lifeful {
    boolean isAlive();
}
