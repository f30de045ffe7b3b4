/*
 * Shows one image, given by URL, zoomed in a full-screen dialog with a transparent background.
 * newInstance packs the URL and a fullscreen flag into the arguments. onCreate reads them back and
 * logs the view. onViewCreated stretches the window, may hide the system bars, and has Glide load
 * the bitmap into the zoom view. A failed load logs the error, shows a snackbar and dismisses. The
 * fullscreen flag read at creation also decides, on dismissal, whether the host's chrome is shown
 * again.
 */
package app.dialogs

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.GeneralEvents
import notice.Notice
import app.util.SystemBarsKt
import app.util.showFragmentSnackbar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cytaren.android.BookmarkActivity
import com.cytaren.android.R
import com.cytaren.android.widget.ImageZoomView

/**
 * A full-screen dialog that shows an image in an [ImageZoomView].
 * Dismisses when the image is tapped or the view asks to be dismissed.
 */
class ImageZoomDialog : DialogFragment() {

    /**
     * Stays null when the arguments hold no URL, and is passed to Glide as it stands.
     */
    private var imageUrl: String? = null
    /**
     * Set once in onCreate. It governs both hiding the system bars on open and restoring the
     * host's chrome on dismiss.
     */
    private var wasFullscreen: Boolean = false

    /**
     * The fixed tag means every instance shown this way uses the same fragment tag.
     */
    fun show(fragmentManager: FragmentManager) {
        this.show(fragmentManager, "ImageZoomDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to false when the dialog has no arguments, such as when it is built without
        // newInstance.
        wasFullscreen = arguments?.getBoolean(ARG_WAS_FULLSCREEN) ?: false

        val url = arguments?.getString(KEY_IMAGE_URL)
        // The view event is logged only when a URL is present, so it always carries a real URL.
        if (url != null) {
            imageUrl = url
            GeneralEvents.INSTANCE.logImageZoomView(url)
        } else {
            GeneralEvents.INSTANCE.logImageZoomCreateError(imageUrl)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_image_zoom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A MATCH_PARENT size plus a transparent background lets the dialog cover the whole screen
        // with no frame. Nothing is changed when no dialog window exists yet.
        dialog?.window?.let { window ->
            window.setLayout(MATCH_PARENT, MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The comparison is strict, so on API 26 (O) itself the system bars stay visible.
            if (wasFullscreen && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                SystemBarsKt.hideSystemBars(window, "ImageZoomDialogFragment")
            }
        }

        val imageView = view.findViewById<ImageZoomView>(R.id.imageView)
        // A plain tap and the zoom view's own dismiss callback both close the dialog.
        imageView.setOnClickListener { dismiss() }
        imageView.setOnDismiss { dismiss() }

        // Glide.with(this) ties the request to the fragment's lifecycle, so the load is cleared
        // when the fragment is destroyed.
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .listener(object : RequestListener<Bitmap> {
                // Returning false lets Glide put the bitmap into the target as usual.
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false below still lets the target run its own failure handling
                    // after the log and snackbar.
                    GeneralEvents.INSTANCE.logImageZoomLoadError(imageUrl, e)
                    showLoadErrorAndDismiss()
                    return false
                }
            })
            .into(imageView)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Only when opened from fullscreen does a BookmarkActivity host show its chrome again. The
        // safe cast skips other hosts.
        if (wasFullscreen) {
            (activity as? BookmarkActivity)?.showChrome()
        }
        super.onDismiss(dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the dialog is created, so the window is normally present when the animation
        // style is set.
        dialog?.window?.attributes?.windowAnimations = R.style.ImageZoomDialogAnimation
    }

    /**
     * The snackbar is requested before dismiss(), while the fragment is still attached.
     */
    private fun showLoadErrorAndDismiss() {
        showFragmentSnackbar(Notice.ResourceMessage(R.string.error_image_load))
        dismiss()
    }

    companion object {
        private const val KEY_IMAGE_URL = "image_url"
        private const val ARG_WAS_FULLSCREEN = "was_fullscreen"

        /**
         * Passing the values through arguments rather than fields lets them survive the fragment
         * being recreated by the system.
         */
        fun newInstance(imageUrl: String, wasFullscreen: Boolean): ImageZoomDialog {
            return ImageZoomDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_IMAGE_URL, imageUrl)
                    putBoolean(ARG_WAS_FULLSCREEN, wasFullscreen)
                }
            }
        }
    }
}
