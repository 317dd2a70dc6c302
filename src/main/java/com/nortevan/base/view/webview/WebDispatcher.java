package com.nortevan.base.view.webview;

/**
 * Receives the events that the customer-service page sends through its JavaScript bridge; they
 * arrive on the UI thread.
 */
public interface WebDispatcher {

    void rechargeResult(String message);

    void gtEvent(String event);

    void jsAskConsume(String orderId);
}
