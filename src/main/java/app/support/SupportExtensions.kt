/*
 * Each function or property passes its receiver as the first argument of a static Java helper and
 * forwards the other arguments, filling in the Kotlin defaults first, so a caller writes
 * context.showToastText(text) instead of a static call. Nothing is stored here. isConnected reads
 * the ConnectivityManager that ErrorReporter holds, so it answers false until
 * setConnectivityManager has run.
 */
@file:JvmName("SupportExtensions")

package app.support

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData
import app.util.LiveDataKt
import com.cytaren.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import notice.Notice

// Kotlin forms of the helpers in this package's Java classes (ToastsKt, FragmentExtKt,
// DialogHelper, RippleKt, ResourceHelper, ColorFilterKt, HandlerKt, UriKt, WindowInsetsKt,
// AppResources, ErrorReporter, app.util.LiveDataKt), as the Kotlin screens and views call them.

fun WindowInsetsCompat.getSystemBarInsets(): Insets = WindowInsetsKt.getSystemBarInsets(this)

/**
 * Calls the two-argument ToastsKt.showToast, which picks the duration itself; the two text forms
 * below pass Toast.LENGTH_SHORT explicitly.
 */
fun Context?.showToastResId(@StringRes resId: Int) = ToastsKt.showToast(this, resId)

fun Context?.showToastText(text: String) = ToastsKt.showToastText(this, text, Toast.LENGTH_SHORT)

fun Context?.showToastStringResource(notice: Notice) =
    ToastsKt.showToastStringResource(this, notice, Toast.LENGTH_SHORT)

/**
 * fillBundle defaults to null, so sendResult(key) sends the key with nothing filled in, which is
 * what clearFragmentResult relies on.
 */
fun BottomSheetDialogFragment.sendResult(requestKey: String, fillBundle: ((Bundle) -> Unit)? = null) =
    FragmentExtKt.sendResult(this, requestKey, fillBundle)

/** An empty result under the key, as the share sheet tells its activity on dismissal that it is done. */
fun BottomSheetDialogFragment.clearFragmentResult(requestKey: String) = sendResult(requestKey)

fun BottomSheetDialogFragment.dismissWithResult(tag: String, setResult: (Bundle) -> Unit) =
    FragmentExtKt.dismissWithResult(this, tag, setResult)

/**
 * The pop animations default to 0, so setAnimationsIfEnabled(enterAnim, exitAnim) hands 0 for both
 * popEnter and popExit.
 */
fun FragmentTransaction.setAnimationsIfEnabled(enter: Int, exit: Int, popEnter: Int = 0, popExit: Int = 0) =
    FragmentExtKt.setAnimationsIfEnabled(this, enter, exit, popEnter, popExit)

/** Null without a context, like DialogHelper.createDialogFromResources. */
fun Context?.createDialogFromResources(
    @StringRes title: Int,
    @StringRes positiveText: Int,
    onPositive: DialogInterface.OnClickListener? = null,
    @StringRes message: Int? = null,
    @StringRes negativeText: Int? = null,
    onNegative: DialogInterface.OnClickListener? = null,
): AlertDialog? =
    DialogHelper.createDialogFromResources(this, title, positiveText, onPositive, message, negativeText, onNegative)

/** The row ripple with the default insets: R.dimen.small across, R.dimen.xx_small down. */
fun createRippleDrawable(context: Context, color: Int, baseColor: Int): Drawable =
    RippleKt.createRippleDrawable(
        context,
        color,
        baseColor,
        context.resources.getDimensionPixelSize(R.dimen.small),
        context.resources.getDimensionPixelSize(R.dimen.xx_small),
    )

/**
 * requireContext throws IllegalStateException when the fragment is not attached, so call this only
 * while it is attached.
 */
fun Fragment.getDrawable(@DrawableRes id: Int): Drawable? = ResourceHelper.getDrawable(requireContext(), id)

/**
 * Both the context and the theme come from requireContext, so the drawable resolves against the
 * theme of the fragment's context.
 */
fun Fragment.getDrawableWithTheme(@DrawableRes id: Int): Drawable? =
    ResourceHelper.getDrawableWithTheme(requireContext(), id, requireContext().theme)

/**
 * Uses the view's own context and that context's theme, so a view inflated under a themed context
 * resolves its attributes there.
 */
fun View.getDrawableWithTheme(@DrawableRes id: Int): Drawable? =
    ResourceHelper.getDrawableWithTheme(context, id, context.theme)

val Int.colorStateListOf
    get() = ResourceHelper.colorStateListOf(this)

val Int.srcAtopFilter: PorterDuffColorFilter
    get() = ColorFilterKt.srcAtopFilter(this)

fun Int.withAlpha(alpha: Float): Int = ColorFilterKt.withAlpha(this, alpha)

fun Handler.cancelAll() = HandlerKt.cancelAll(this)

/**
 * Wraps the Kotlin lambda in a Runnable for the Java helper; delayMillis is passed on unchanged.
 */
fun Handler.postDelayedReplacing(action: () -> Unit, delayMillis: Long) =
    HandlerKt.postDelayedReplacing(this, Runnable(action), delayMillis)

fun Uri.getDisplayHost(fallback: String): String = UriKt.getDisplayHost(this, fallback)

fun getIntegerResource(@IntegerRes id: Int): Int = AppResources.getInteger(id)

/**
 * Read again on every access and widened from Int to Long for Long-typed delays and durations.
 */
val shortAnimTime: Long
    get() = AppResources.getShortAnimTime().toLong()

/**
 * False while ErrorReporter has no ConnectivityManager, otherwise whatever NetworkUtil.isConnected
 * reports.
 */
fun isConnected(): Boolean = ErrorReporter.isOnline()

/**
 * The listener ignores the clicked View and just calls action; it replaces any click listener set
 * earlier.
 */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/** Replaces the current value with block(value) through setValue; nothing happens while it is null. */
fun <T> MutableLiveData<T>.update(block: (T) -> T) = LiveDataKt.transformValue(this, block)
