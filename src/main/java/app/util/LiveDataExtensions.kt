@file:JvmName("LiveDataExtensions")

package app.util

import androidx.lifecycle.MutableLiveData

// Kotlin forms of LiveDataKt's helpers: replace the current value with block(value), by setValue
// or by postValue; nothing happens while the value is null.

fun <T> MutableLiveData<T>.transformValue(block: (T) -> T) = LiveDataKt.transformValue(this, block)

fun <T> MutableLiveData<T>.postTransformedValue(block: (T) -> T) = LiveDataKt.postTransformedValue(this, block)
