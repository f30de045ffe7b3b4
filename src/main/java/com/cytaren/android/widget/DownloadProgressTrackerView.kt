/*
 * Shows a status row with cycling dots while the priority download task is a bookmark or image
 * task. onProgress sets the status text and visibility, then starts or stops a runnable on the
 * main looper. Every 500 ms that runnable advances dotCount and renders statusText again. The
 * runnable and onProgress share statusText and dotCount, and detaching from the window stops the
 * ticks.
 */
package com.cytaren.android.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.cytaren.android.R
import com.cytaren.android.service.model.TaskType
import app.binding.ProgressTrackerBarBinding
import app.sync.DownloadTasksProgress
import app.theme2.ThemeResources
import app.theme2.styleDivider
import app.theme2.styleLinearProgress

/**
 * Indeterminate "Downloading" row shown while bookmark or image download work is running.
 * Text animates ("." → ".." → "..." → repeat).
 */
class DownloadProgressTrackerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val binding = ProgressTrackerBarBinding.inflate(LayoutInflater.from(context), this, true)
  private val handler = Handler(Looper.getMainLooper())
  /**
   * This is non-null only while the loop is posted, and startAnimation uses it as a guard so that
   * only one loop runs.
   */
  private var tickRunnable: Runnable? = null
  /**
   * dotCount starts at 0, so the first render shows no dots; stopAnimation does not reset it, so a
   * restart continues from the last count.
   */
  private var dotCount = 0
  private var statusText: String? = null

  fun onProgress(progress: DownloadTasksProgress) {
    val hasActiveTasks = progress.hasActiveTasks()
    statusText = getStatusText(progress)

    // Both checks are needed: active tasks of another type give null text, and the row is then
    // hidden.
    if (hasActiveTasks && statusText != null) {
      visibility = View.VISIBLE
      renderText()
      // If the loop is already running, this call only renders once; the loop picks up the new
      // statusText on its next tick.
      if (tickRunnable == null) startAnimation()
    } else {
      visibility = View.GONE
      stopAnimation()
    }
  }

  private fun startAnimation() {
    if (tickRunnable != null) return
    tickRunnable = object : Runnable {
      override fun run() {
        // The count cycles 1, 2, 3: for example 3 gives 0 + 1 = 1, and 1 gives 2.
        dotCount = (dotCount % 3) + 1
        renderText()
        // The runnable posts itself again; removeCallbacks in stopAnimation cancels the pending
        // post and ends the loop.
        handler.postDelayed(this, 500)
      }
    }
    // The first tick runs on the next looper pass, so the dots start moving at once.
    handler.post(tickRunnable!!)
  }

  private fun stopAnimation() {
    tickRunnable?.let { handler.removeCallbacks(it) }
    // Clearing the field lets a later onProgress call start a new loop.
    tickRunnable = null
  }

  private fun renderText() {
    binding.progressText.text = statusText + ".".repeat(dotCount)
  }

  private fun getStatusText(progress: DownloadTasksProgress): String? {
    return when (progress.priorityTask) {
      TaskType.BOOKMARK, TaskType.IMAGE -> context.getString(R.string.download_progress_downloading)
      else -> null
    }
  }

  fun applyTheme(themes: ThemeResources) {
    setBackgroundColor(themes.getHeaderColor())
    binding.progressBar.styleLinearProgress(themes)
    binding.progressText.setTextColor(themes.getSecondaryTextColor())
    binding.divider.styleDivider(themes)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Removes the pending post so no tick runs after detach; if the view is reattached, ticking
    // resumes only on the next onProgress call that has active tasks.
    stopAnimation()
  }
}
