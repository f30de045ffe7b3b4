/*
 * Shows one image, given by URL, in a transparent full-window dialog that closes on a tap or on
 * the zoom view's own dismiss callback. newInstance stores the URL and a fullscreen flag in the
 * arguments, and onCreate reads them back. onViewCreated sizes the window and hands the URL to
 * Glide, and onDismiss uses the flag to restore the host activity's chrome. A failed load is
 * logged, shown as a snackbar and closes the dialog.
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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.GeneralEvents
import notice.Notice
import app.support.WindowInsetsKt
import app.support.showFragmentSnackbar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cytaren.android.BookmarkActivity
import com.cytaren.android.R
import com.cytaren.android.widget.ImageZoomView

class ImageZoomDialogFragment : DialogFragment() {
  private var imageUrl: String? = null
  /**
   * Records whether the caller was fullscreen; it decides both whether the system bars are hidden
   * on open and whether showChrome is called on dismiss.
   */
  private var wasFullscreen: Boolean = false

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // This runs once the dialog exists, so its window can take the zoom animation style; if the
    // dialog or window is null, nothing is set.
    dialog?.window?.attributes?.windowAnimations = R.style.ImageZoomDialogAnimation
  }

  fun show(fragmentManager: FragmentManager) {
    show(fragmentManager, "ImageZoomDialogFragment")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Read the fullscreen state passed in the arguments
    wasFullscreen = arguments?.getBoolean("was_fullscreen") ?: false

    // When the URL argument is present it is stored and a view event is logged; when it is absent
    // the create-error event is logged instead, with imageUrl still null.
    arguments?.getString(EXTRA_IMAGE_URL)?.also { imageUrl = it }
      ?.also { GeneralEvents.INSTANCE.logImageZoomView(it) }
      ?: GeneralEvents.INSTANCE.logImageZoomCreateError(imageUrl)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_image_zoom, container, false)
  }

  override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
    super.onViewCreated(v, savedInstanceState)

    // Make the window full screen
    dialog?.window?.apply {
      // Matching the parent on both axes with a transparent background lets the zoom view fill the
      // screen instead of sitting in the default dialog frame.
      setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      // Bars are hidden only when the caller was fullscreen and the SDK level is 27 or higher.
      if (wasFullscreen && Build.VERSION.SDK_INT > 26) {
        WindowInsetsKt.hideSystemBars(this, "ImageZoomDialogFragment")
      }
    }

    // The layout must contain an ImageZoomView with this id; the non-null assertion throws
    // otherwise.
    val imageView = v.findViewById<ImageZoomView>(R.id.imageView)!!
    // dismissAllowingStateLoss still closes the dialog after the host's state has been saved,
    // where dismiss would throw.
    imageView.setOnClickListener { dismissAllowingStateLoss() }
    imageView.setOnDismiss { dismissAllowingStateLoss() }

    Glide.with(this)
      .asBitmap()
      .listener(object : RequestListener<Bitmap> {
        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Bitmap>,
          isFirstResource: Boolean
        ): Boolean {
          GeneralEvents.INSTANCE.logImageZoomLoadError(imageUrl, e)
          showErrorAndDismiss()
          // Returning false lets Glide go on to notify the target as usual.
          return false
        }

        override fun onResourceReady(
          resource: Bitmap,
          model: Any,
          target: Target<Bitmap>?,
          dataSource: DataSource,
          isFirstResource: Boolean
        ): Boolean {
          // Returning false lets Glide deliver the bitmap into the image view itself.
          return false
        }
      })
      .load(imageUrl)
      .into(imageView)
  }

  /**
   * Chrome is restored only when the host is a BookmarkActivity; other hosts are left unchanged.
   */
  override fun onDismiss(dialog: DialogInterface) {
    // Show chrome again for fullscreen mode
    if (wasFullscreen) {
      (activity as? BookmarkActivity)?.showChrome()
    }
    super.onDismiss(dialog)
  }

  private fun showErrorAndDismiss() {
    showFragmentSnackbar(Notice.ResourceMessage(R.string.error_image_load))
    dismissAllowingStateLoss()
  }

  companion object {
    private const val EXTRA_IMAGE_URL = "image_url"
    private const val EXTRA_WAS_FULLSCREEN = "was_fullscreen"

    /**
     * URL and flag travel in the argument Bundle, not in constructor parameters, so they survive
     * when the system recreates the fragment through its no-argument constructor.
     */
    fun newInstance(imageUrl: String, wasFullscreen: Boolean): ImageZoomDialogFragment {
      val fragment = ImageZoomDialogFragment()
      val args = Bundle()
      args.putString(EXTRA_IMAGE_URL, imageUrl)
      args.putBoolean(EXTRA_WAS_FULLSCREEN, wasFullscreen)
      fragment.arguments = args
      return fragment
    }
  }
}
