/*
 * Signals a failed local database lookup, putting the missing bookmark id into the exception
 * message.
 */
package com.cytaren.android.provider

class NoBookmarkFoundException(bookmarkId: Long) :
    Exception("Bookmark ($bookmarkId) not found in local database!")
