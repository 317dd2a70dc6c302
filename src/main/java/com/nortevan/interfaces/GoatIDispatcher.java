package com.nortevan.interfaces;

/**
 * Base type of every SDK callback. GoatIDispatcherManager delivers a result to whichever of
 * GoatIDispatcherSuccess or GoatIDispatcherCallback the given dispatcher implements.
 *
 * @param <T> type of the data handed to onSuccess
 */
public interface GoatIDispatcher<T> {
}
