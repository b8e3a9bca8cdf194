package com.huawei.chaspark.net;

/**
 * How a call marked for caching uses the local response cache.
 */
public enum CacheMode {
    /** Ask the network and store the reply. */
    NETWORK_PUT_CACHE,
    /** Answer from the cache only. */
    ONLY_CACHE,
    /** Ask the network only; nothing is stored. */
    ONLY_NETWORK,
    /** Answer from a fresh cache entry, else ask the network and store the reply. */
    READ_CACHE_NETWORK_PUT,
    /** Ask the network and store the reply; when the network fails, answer from a fresh cache entry. */
    NETWORK_PUT_READ_CACHE
}
