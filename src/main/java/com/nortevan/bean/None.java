package com.nortevan.bean;

/**
 * Data type of a callback whose success carries nothing.
 */
public class None {
}
