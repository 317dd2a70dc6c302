package com.nortevan.network.service;

/**
 * Marker for the Retrofit service interfaces that RetrofitApi builds and hands out.
 */
public interface RetrofitService {
}
