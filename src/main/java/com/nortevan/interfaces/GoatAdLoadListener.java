/*
 * Callbacks for an ad load's start, its success with an id, or failure.
 */
package com.nortevan.interfaces;

public interface GoatAdLoadListener {
    void onAdLoadStart();

    void onAdLoadSuccess(String adId);

    void onAdLoadFail(String error);
}
