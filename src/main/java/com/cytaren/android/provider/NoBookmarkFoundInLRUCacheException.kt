package com.cytaren.android.provider

/**
 * Exception to signal that the bookmark could not be found in the LRU cache
 */
class NoBookmarkFoundInLRUCacheException : Exception()
