/*
 * A FrameLayout-based audio player panel that draws a view model's UI state and shows or hides
 * itself as the playlist state changes, using slide and fade animations. bind() feeds uiState into
 * render, which updates the metadata, play icon, speed label, marquee and scrub progress. It also
 * feeds playlistState, with consecutive duplicates dropped, into handlePlaylistState, which calls
 * show, hide or an error toast. Touch, collapse, scrubbing and playback transitions are handed to
 * helper controllers built during construction. viewModel stays null until bind and is nulled
 * again on detach, so every call into it goes through a safe call.
 */
package com.cytaren.android.audio.player

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.cytaren.android.ThemedActivity as BaseActivity
import com.cytaren.android.R
import com.cytaren.android.audio.player.model.AudioPlayerPlayIcon
import audioplayer.AudioPlayerUiState
import audioplayer.AudioPlayerMetadata
import com.cytaren.android.fragment.playlist.PlaylistBottomSheetFragment
import com.cytaren.android.fragment.voices.VoicesBottomSheetFragment
import com.cytaren.android.texttospeech.playlist.PlaylistState
import app.binding.AudioPlayerBinding
import audio.AudioPlayerContract
import dagger.hilt.android.EntryPointAccessors
import app.speech2.SpeechErrorMessages
import gesture.SlideTouchHandler
import androidx.core.graphics.Insets
import playback.AudioPlaybackController
import playback.AudioPlayerHost
import playback.CollapseController
import playback.ProgressScrubController
import playback.SpeedMenu
import imaging.ThumbnailSizeHelper
import app.support.ActivityHelper
import app.support.AppResources
import app.support.showToastText
import app.support.srcAtopFilter
import app.support.withAlpha
import app.theme2.ThemeResources
import app.theme2.applyColorFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Of its two interfaces, the overrides shown here are containerRoot and isPlayerVisible.
 */
class AudioExoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AudioPlayerHost, AudioPlayerContract {

    /**
     * Theme colors come from a Hilt entry point on the application, so they are ready while the
     * field initializers below run.
     */
    private val theme: ThemeResources =
        EntryPointAccessors.fromApplication(context, ThemeResources.Provider::class.java).themeResources()
    /**
     * Inflated with attach set to true, so the layout becomes a child of this view during
     * construction.
     */
    private val binding = AudioPlayerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null before bind and after onDetachedFromWindow; clicks and callbacks in either window do
     * nothing.
     */
    private var viewModel: AudioPlayerViewModel? = null
    /**
     * Used twice in setupViews, as this panel's elevation and as the background child's
     * translationZ.
     */
    private val shadowElevation by lazy { resources.getDimension(R.dimen.xx_small) }

    /**
     * Last state passed to render; the scrub controller reads it through getState, and the play
     * and pause callbacks reuse it.
     */
    private var uiState: AudioPlayerUiState? = null
    /**
     * Last icon drawn; renderPlayIcon compares against it so a repeated icon does not reset
     * drawables or restart the spinner.
     */
    private var playIcon: AudioPlayerPlayIcon? = null
    /**
     * Bookmark id of the metadata last drawn; a stop resets it so the same bookmark is drawn again
     * on the next show.
     */
    private var lastMetadataId: Long? = null

    /**
     * Pixel distance the panel sits below its resting place while hidden or before the fade-in
     * starts.
     */
    private val animationYTranslation by lazy {
        resources.getDimensionPixelSize(R.dimen.xxxx_large)
    }

    private val collapseController = CollapseController(this)

    /**
     * One animator each for the play icon and its outline, turning 360 degrees per second and
     * repeating until cancelled.
     */
    private val loadingAnimators by lazy {
        listOf(binding.exoPlayPause, binding.exoPlayPauseOutline).map { view ->
            ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        }
    }

    /**
     * Dismissal is allowed only while the panel is visible and the motion layout is in its
     * collapsed state; a dismissal toggles playback rather than calling hide directly.
     */
    private val touchHandler = SlideTouchHandler(
        container = this,
        canDismiss = { isPlayerVisible && binding.layout.currentState == R.id.collapsed },
        onHideRequested = { viewModel?.togglePlayback() },
    )

    private val rootLayout get() = binding.root

    /**
     * Built in declaration order after binding, theme and collapseController, which it uses; its
     * callbacks route back into this view's private handlers.
     */
    private val playbackController = AudioPlaybackController(
        binding = binding,
        theme = theme,
        onPlay = { startScreenTracking() },
        onPlayRequested = { onPlayRequested() },
        onPauseRequested = { onPauseRequested() },
        onTogglePlayback = { onTogglePlayback() },
        onCollapsedChanged = collapseController::setCollapsed
    )
    /**
     * Must be assigned before setupClickListeners runs, because that method calls attach on it.
     */
    private lateinit var progressScrubController: ProgressScrubController

    init {
        // Order matters here: the scrub controller exists before setupViews and
        // setupClickListeners use it, and the playback controller starts only after views and
        // listeners are ready.
        progressScrubController = ProgressScrubController(
            binding = binding,
            view = this,
            onSeek = { fraction -> onSeekRequested(fraction) },
            getState = { uiState }
        )
        setupViews()
        setupClickListeners()
        playbackController.start()
    }

    /**
     * Runs through the playback controller's onPlay callback; the tag string matches the one
     * stopScreenTracking resets.
     */
    private fun startScreenTracking() {
        (context as BaseActivity).updateToolbar("AudioExoPlayer")
    }

    private fun stopScreenTracking() {
        (context as? BaseActivity)?.resetToolbarPosition("AudioExoPlayer")
    }

    override val containerRoot: ViewGroup get() = rootLayout

    /**
     * Reapplies colors using the currently selected theme id.
     */
    fun refreshTheme() {
        applyTheme(theme.selectedThemeId)
    }

    // region Theme

    fun applyTheme(themeId: Int) {
        // Colors are read fresh on every call, so calling again after a theme change picks up the
        // new values.
        val accentColor = theme.getBorderColor()
        val textColor = theme.getSecondaryTextColor()
        val progressTrackColor = theme.getTrackColorCurrent()
        val errorColor = theme.getErrorColor()
        val isNightMode = theme.isNightMode

        val accentColorFilter = accentColor.srcAtopFilter
        // The error filter exists only while the view model's current playlist state is
        // ErrorState.
        val errorColorFilter = if (viewModel?.playlistState?.value is PlaylistState.ErrorState) {
            errorColor.srcAtopFilter
        } else {
            null
        }

        // Example: in night mode with the layout expanded, the background uses the window color;
        // in every other case it uses the surface color.
        binding.background.setBackgroundColor(
            when {
                isNightMode && binding.layout.currentState == R.id.expanded -> {
                    theme.getWindowColor()
                }
                else -> theme.getSurfaceColor()
            }
        )
        binding.collapseButton.applyColorFilter(accentColorFilter)
        binding.dragHandle.setColorFilter(accentColor)
        binding.image.setBackgroundColor(accentColor)
        binding.title.setTextColor(textColor)
        binding.exoProgress.apply {
            trackColor = progressTrackColor
            setIndicatorColor(accentColor)
        }
        binding.duration.setTextColor(accentColor)
        binding.timeLeft.setTextColor(accentColor)
        binding.currentTime.setTextColor(accentColor)
        binding.exoRew.applyColorFilter(accentColorFilter)
        binding.exoPlayPause.apply {
            // The play button background is the accent color at 10% alpha behind the tinted icon.
            setBackgroundColor(accentColor.withAlpha(0.1f))
            applyColorFilter(accentColorFilter)
        }
        binding.exoPlayPauseOutline.applyColorFilter(accentColorFilter)
        binding.exoFfwd.applyColorFilter(accentColorFilter)
        binding.playlistButton.applyColorFilter(accentColorFilter)
        binding.waveformButton.applyColorFilter(accentColorFilter)
        binding.shareButton.applyColorFilter(accentColorFilter)
        binding.speedButton.setTextColor(accentColor)
        binding.audioPlayerErrorText.setTextColor(errorColor)
        // Applied after the accent filters above, so in the error state the error color wins on
        // both play views.
        if (errorColorFilter != null) {
            binding.exoPlayPause.applyColorFilter(errorColorFilter)
            binding.exoPlayPauseOutline.applyColorFilter(errorColorFilter)
        }
    }

    // endregion

    // region Bind

    fun bind(viewModel: AudioPlayerViewModel, lifecycleOwner: LifecycleOwner) {
        // Stored before collection starts, because render and handlePlaylistState both read it.
        this.viewModel = viewModel

        lifecycleOwner.lifecycleScope.launch {
            // Both collectors start when the owner reaches STARTED and are cancelled when it drops
            // below, then start again on the next start.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect(::render)
                }
                // Dispatched, not immediate: a stop sets the state before it empties the queue,
                // and a Stopped state is read against the queue (isPlaying).
                launch(Dispatchers.Main) {
                    // The view model's comparator drops consecutive equal states, so a repeated
                    // state does not run show or hide again.
                    viewModel.playlistState
                        .distinctUntilChanged(AudioPlayerViewModel.playlistStateComparator())
                        .collect(::handlePlaylistState)
                }
            }
        }
    }

    // endregion

    // region Click Listeners

    private fun setupClickListeners() {
        // Attaches the scrub controller's touch handling to the progress views before the button
        // listeners are set.
        progressScrubController.attach()

        binding.exoRew.setOnClickListener {
            viewModel?.rewind()
        }
        binding.exoPlayPause.setOnClickListener {
            viewModel?.playPause()
        }
        binding.exoPlayPauseOutline.setOnClickListener {
            viewModel?.playPause()
        }
        binding.exoFfwd.setOnClickListener {
            viewModel?.fastForward()
        }
        binding.playlistButton.setOnClickListener {
            // A context that is not a BaseActivity leaves the tap without effect.
            val activity = context as? BaseActivity ?: return@setOnClickListener
            PlaylistBottomSheetFragment.newInstance().showSafely(activity.supportFragmentManager)
        }
        binding.waveformButton.setOnClickListener {
            // Returns without action when the context is not an AppCompatActivity.
            val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                ?: return@setOnClickListener
            VoicesBottomSheetFragment.newInstance().setSupportFragmentManager(fragmentManager)
        }
        binding.speedButton.setOnClickListener {
            showSpeedMenu(it)
        }
    }

    // endregion

    // region Setup

    private fun setupViews() {
        binding.exoProgress.apply {
            // Progress values on this bar range from 0 to 1000.
            max = 1000
        }
        binding.background.elevation = shadowElevation
        binding.layout.apply {
            // The motion layout's transitions use the short animation time, and their events go to
            // the playback controller's listener.
            setTransitionDuration(AppResources.getShortAnimTime())
            setTransitionListener(playbackController.transitionListener())
        }
        // Deferred to the next message so the child loop runs after construction; only the
        // background child gets the extra translationZ.
        post {
            for (child in binding.layout.children) {
                if (child != binding.background) continue
                child.translationZ = shadowElevation
            }
        }
        // Starts fully transparent; show() brings alpha to 1 either at once or through a fade.
        alpha = 0f
        refreshTheme()
    }

    // endregion

    // region Visibility

    private fun handlePlaylistState(state: PlaylistState) {
        when (state) {
            is PlaylistState.StoppedState -> {
                // Keeps the panel while the view model still reports playback; see the comment in
                // bind on why this collector is dispatched.
                if (viewModel?.isPlaying() == true) {
                    return
                }
                // Clearing the id makes renderMetadata redraw the title and thumbnail after the
                // next show, even for the same bookmark.
                lastMetadataId = null
                hide()
            }
            is PlaylistState.PlayingState,
            is PlaylistState.PausedState,
            is PlaylistState.LoadingState,
            is PlaylistState.ReadyState -> show()
            is PlaylistState.ErrorState -> {
                state.toString()
                // A null message means no toast is shown.
                val statusText = getPlaylistStatusText(state)
                if (statusText != null) {
                    context?.showToastText(statusText)
                }
            }
        }
    }

    override val isPlayerVisible: Boolean
        get() = visibility == VISIBLE

    // endregion

    // region Lifecycle

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the spinners and resets rotation, releases the scrub controller and drops the
        // view model so later callbacks do nothing.
        stopLoadingAnimation()
        touchHandler.reset()
        progressScrubController.release()
        viewModel = null
    }

    // endregion

    // region Touch Handling

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The slide handler gets the first chance to claim each gesture; otherwise the default
        // FrameLayout handling applies.
        if (touchHandler.interceptTouch(ev)) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchHandler.handleTouch(event)) return true
        return super.onTouchEvent(event)
    }

    // endregion

    // region State Actions

    private fun onPlayRequested() {
        // While playing, scrubbing is off and progress is redrawn from the last state; the title
        // marquee resumes after one second.
        stopScreenTracking()
        progressScrubController.setScrubbingEnabled(false)
        uiState?.let { progressScrubController.update(it) }
        refreshTheme()
        postDelayed({ binding.title.resumeScrolling() }, 1000)
    }

    private fun onPauseRequested() {
        // When paused, scrubbing is re-enabled and the thumbnail is reloaded from the current
        // metadata.
        progressScrubController.setScrubbingEnabled(true)
        uiState?.let { progressScrubController.update(it) }
        refreshTheme()
        uiState?.metadata?.thumbnailUrl?.let { loadThumbnail(it) }
        postDelayed({ binding.title.resumeScrolling() }, 1000)
    }

    private fun onTogglePlayback() {
        viewModel?.togglePlayback()
    }

    private fun onSeekRequested(fraction: Float) {
        viewModel?.seekTo(fraction)
    }

    // endregion

    // region Loading Animation

    private fun startLoadingAnimation() {
        // The isStarted check keeps an already running animator from restarting at angle 0.
        loadingAnimators.forEach { animator ->
            if (!animator.isStarted) animator.start()
        }
    }

    private fun stopLoadingAnimation() {
        // Cancel leaves each view at whatever angle it reached, so both rotations are reset to
        // draw the icons upright.
        loadingAnimators.forEach { it.cancel() }
        binding.exoPlayPause.rotation = 0f
        binding.exoPlayPauseOutline.rotation = 0f
    }

    // endregion

    // region Rendering

    private fun render(state: AudioPlayerUiState) {
        // Saved first, so the scrub controller's getState sees this state during updateScrub.
        uiState = state
        renderMetadata(state.metadata)
        renderPlayIcon(state.playIcon)
        // The speed label is formatted from a string resource around the state's display label.
        binding.speedButton.text = resources.getString(R.string.text_to_speech_rate, state.speechRateDisplayLabel)
        binding.title.setScrollingEnabled(state.isMarqueeEnabled)
        updateScrub(state)
    }

    private fun renderMetadata(metadata: AudioPlayerMetadata?) {
        // Runs on every render, before the duplicate check below; outside the error state the text
        // becomes null and clears the label.
        binding.audioPlayerErrorText.text = getPlaylistStatusText(viewModel?.playlistState?.value as? PlaylistState.ErrorState)
        // Example: if bookmark 42 is already drawn, another state for 42 keeps the title,
        // thumbnail and share listener, while a state for 43 redraws all three.
        if (metadata == null || metadata.bookmarkId == lastMetadataId) return
        lastMetadataId = metadata.bookmarkId
        binding.title.text = metadata.title
        val thumbnailUrl = metadata.thumbnailUrl
        if (thumbnailUrl.isNullOrEmpty()) {
            // Clearing any pending Glide request stops an earlier URL from landing over the
            // placeholder logo.
            Glide.with(this).clear(binding.image)
            binding.image.setImageResource(R.drawable.ic_i_logo)
            binding.image.tag = null
        } else {
            loadThumbnail(thumbnailUrl)
            // The tag records which URL the image is showing; it is null while the placeholder is
            // shown.
            binding.image.tag = thumbnailUrl
        }
        // The bookmark is fetched from the view model at click time, not taken from this metadata.
        binding.shareButton.setOnClickListener {
            val bookmark = viewModel?.bookmark() ?: return@setOnClickListener
            val activity = context as? BaseActivity ?: return@setOnClickListener
            ActivityHelper.shareBookmark(activity, bookmark)
        }
    }

    private fun loadThumbnail(thumbnailUrl: String) {
        // Loads a square bitmap at the helper's size, center-cropped into the image view.
        val thumbnailSize = ThumbnailSizeHelper.size(context)
        Glide.with(this)
            .asBitmap()
            .load(thumbnailUrl)
            .override(thumbnailSize, thumbnailSize)
            .centerCrop()
            .into(binding.image)
    }

    private fun renderPlayIcon(newPlayIcon: AudioPlayerPlayIcon) {
        // Example: two LOADING states in a row reach here once, so the spinner keeps turning
        // instead of restarting.
        if (newPlayIcon == playIcon) return
        playIcon = newPlayIcon
        when (newPlayIcon) {
            AudioPlayerPlayIcon.PAUSE -> {
                stopLoadingAnimation()
                binding.exoPlayPause.setImageResource(R.drawable.tts_pause)
                binding.exoPlayPauseOutline.setImageResource(R.drawable.tts_pause_outline)
                binding.exoPlayPause.applyColorFilter(theme.getBorderColor().srcAtopFilter)
                binding.exoPlayPauseOutline.applyColorFilter(theme.getBorderColor().srcAtopFilter)
            }
            AudioPlayerPlayIcon.PLAY -> {
                stopLoadingAnimation()
                binding.exoPlayPause.setImageResource(R.drawable.tts_play)
                binding.exoPlayPauseOutline.setImageResource(R.drawable.tts_play_outline)
                binding.exoPlayPause.applyColorFilter(theme.getBorderColor().srcAtopFilter)
                binding.exoPlayPauseOutline.applyColorFilter(theme.getBorderColor().srcAtopFilter)
            }
            // This is the only branch that starts the spinner; the other three cancel it first.
            AudioPlayerPlayIcon.LOADING -> {
                binding.exoPlayPause.setImageResource(R.drawable.tts_loading)
                binding.exoPlayPauseOutline.setImageResource(R.drawable.tts_loading_outline)
                binding.exoPlayPause.applyColorFilter(theme.getBorderColor().srcAtopFilter)
                binding.exoPlayPauseOutline.applyColorFilter(theme.getBorderColor().srcAtopFilter)
                startLoadingAnimation()
            }
            // Unlike PAUSE, PLAY and LOADING, which tint with the border color, the error icon is
            // tinted with the error color.
            AudioPlayerPlayIcon.ERROR -> {
                stopLoadingAnimation()
                binding.exoPlayPause.setImageResource(R.drawable.error_outline_24)
                binding.exoPlayPauseOutline.setImageResource(R.drawable.error_outline_24)
                binding.exoPlayPause.applyColorFilter(theme.getErrorColor().srcAtopFilter)
                binding.exoPlayPauseOutline.applyColorFilter(theme.getErrorColor().srcAtopFilter)
            }
        }
    }

    // endregion

    // region Scrub

    private fun updateScrub(state: AudioPlayerUiState) {
        progressScrubController.update(state)
    }

    // endregion

    // region Helpers

    fun applyInsetsSlide(insets: Insets?) {
        collapseController.applyInsets(insets)
    }

    fun onApplyInsetsSlide(insets: Insets?) {
        collapseController.onApplyInsets(insets)
    }

    fun onSlideChanged(fraction: Float, startBottom: Int, endBottom: Int) {
        collapseController.onSlide(fraction, startBottom, endBottom)
    }

    private fun getPlaylistStatusText(state: PlaylistState.ErrorState?): String? {
        // A null state gives null, which clears the error label in renderMetadata and skips the
        // toast in handlePlaylistState.
        if (state == null) return null
        return context?.let { ctx ->
            SpeechErrorMessages.INSTANCE.getErrorMessage(ctx, state.throwable)
        }
    }

    fun show() {
        // Calling show() while already visible and fully opaque does nothing. Any running
        // animation, such as a hide in progress, is cancelled before showing again.
        if (isPlayerVisible && alpha == 1f) return
        // Cancels a running hide so its end action cannot set GONE after this show.
        animate().cancel()
        // When playback is already running the panel appears at once in place; otherwise it starts
        // animationYTranslation pixels lower and slides up while fading in.
        val isPlaying = viewModel?.isPlaying() == true
        touchHandler.prepareForShow()
        translationY = if (isPlaying) 0f else animationYTranslation.toFloat()
        visibility = VISIBLE
        if (isPlaying) {
            alpha = 1f
        } else {
            // Posted so the animation starts after the visibility change has been processed.
            post {
                animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(AppResources.getShortAnimTime().toLong())
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }
    }

    fun hide() {
        // Tracking stops and playback toggles even when the panel is already GONE; only the
        // animation is skipped.
        stopScreenTracking()

        viewModel?.togglePlayback()

        if (visibility == GONE) return
        // A 100 ms slide down and fade out; visibility becomes GONE only when the animation ends,
        // and a show() in the meantime cancels it.
        post {
            animate()
                .translationY(animationYTranslation.toFloat())
                .alpha(0f)
                .setDuration(100)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    visibility = GONE
                }
                .start()
        }
    }

    // endregion

    // region Speed Menu

    private fun showSpeedMenu(anchor: View) {
        // Does nothing before bind or after detach; the chosen option is written back to the view
        // model's speechRate.
        val vm = viewModel ?: return
        SpeedMenu.show(anchor, theme, vm.speedOptions, vm.speechRate) { vm.speechRate = it }
    }

    // endregion

    companion object
}
