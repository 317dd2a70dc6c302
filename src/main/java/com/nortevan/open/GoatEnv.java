package com.nortevan.open;

/**
 * Server environment. The names, in any case, are the GOAT_ENV meta-data values and the keys of
 * network.Domain's URLs.
 */
public enum GoatEnv {
    SANDBOX,
    FEATURE,
    PREPARE,
    RELEASE
}
