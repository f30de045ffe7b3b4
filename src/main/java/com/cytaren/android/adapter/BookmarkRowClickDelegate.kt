package com.cytaren.android.adapter

import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import app.cache.ArticleFiles
import app.util.IntentLauncher
import audio.AudioPlayerContract
import audio.getRootView
import com.cytaren.android.BookmarkActivity
import com.cytaren.android.ThemedActivity
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.api.model.Highlight
import com.cytaren.android.api.model.VideoSource
import com.cytaren.android.fragment.BaseFragment
import com.cytaren.android.fragment.notavailable.NotAvailableOfflineDialogFragment
import com.cytaren.android.provider.ArticleRepository
import kotlinx.coroutines.launch
import premium.NotAvailablePremiumDialogFragment
import app.bookmarks.UserLocalSource

/**
 * Encapsulates the navigation logic for when a user taps on a bookmark row.
 *
 * Decides whether to open the article normally, open a video URL, or show an offline/premium dialog.
 */
class BookmarkRowClickDelegate(
    private val userLocalSource: UserLocalSource,
    private val articleRepository: ArticleRepository
) {

    /**
     * Checks whether a bookmark is available offline and premium-accessible.
     *
     * @return Pair where first = isNotOfflineValue, second = isNotPremiumValue
     */
    private fun checkOfflineState(bookmark: Bookmark, isPremium: Boolean): Pair<Boolean, Boolean> {
        // Types 1 and 3 count as not available offline. Every other type passes without any check
        // on disk.
        val isNotOfflineValue = bookmark.bookmarkType == 1 ||
            bookmark.bookmarkType == 3
        // Only non-premium users are blocked, and only for bookmarks in the default category.
        val isNotPremiumValue = !isPremium && bookmark.isDefaultCategory
        return isNotOfflineValue to isNotPremiumValue
    }

    /**
     * Handles tapping a bookmark.
     *
     * Opens the video URL or the article view, or shows the appropriate dialog if the article
     * is not offline or the user doesn't have premium.
     */
    fun onBookmarkClick(
        activity: ThemedActivity,
        bookmark: Bookmark,
        audioPlayer: AudioPlayerContract?
    ) {
        // A content override skips every offline and premium check, so the video opens even when
        // the article itself would be blocked.
        if (bookmark.hasContentOverride()) {
            IntentLauncher.openVideoUrl(activity, VideoSource.getPlaybackUrl(bookmark))
            return
        }

        val (isNotOfflineValue, isNotPremiumValue) =
            checkOfflineState(bookmark, userLocalSource.isPremium())

        // Order matters: the premium dialog wins when both flags are set. A bookmark that fails
        // only the premium check still opens normally.
        when {
            isNotOfflineValue && isNotPremiumValue -> {
                val dialog = NotAvailablePremiumDialogFragment.newInstance(bookmark.url)
                dialog.show(activity.supportFragmentManager)
            }
            isNotOfflineValue -> {
                val dialog = NotAvailableOfflineDialogFragment.newInstance(
                    bookmark.bookmarkId, bookmark.url
                )
                dialog.showDialog(activity.supportFragmentManager)
            }
            else -> {
                val intent = BookmarkActivity.createIntent(activity, bookmark, null)
                // The shared-element transition links only to a view with the same "player_view"
                // transition name in the started activity.
                val options: ActivityOptionsCompat? =
                    if (audioPlayer != null && audioPlayer.isPlayerVisible) {
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            audioPlayer.getRootView(),
                            "player_view"
                        )
                    } else {
                        null
                    }
                activity.startActivityWithOptions(intent, options?.toBundle())
            }
        }
    }

    /**
     * Handles tapping a bookmark row in a [BaseFragment] by delegating to [onBookmarkClick]
     * with the fragment's activity.
     */
    fun onBookmarkClick(
        fragment: BaseFragment,
        bookmark: Bookmark,
        audioPlayer: AudioPlayerContract?
    ) {
        onBookmarkClick(fragment.appActivity, bookmark, audioPlayer)
    }

    /**
     * Handles tapping a highlight.
     *
     * Looks up the article and opens it at the highlight position, or shows a
     * dialog if the article is not available offline.
     */
    fun onHighlightClick(
        fragment: BaseFragment,
        highlight: Highlight,
        audioPlayer: AudioPlayerContract?
    ) {
        // Tied to the view lifecycle, so the lookup is cancelled if the fragment's view is
        // destroyed before it returns.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val articleResult = articleRepository.getArticle(highlight.articleId)
            articleResult
                .onSuccess { bookmark ->
                    val articleDirectory = ArticleFiles.getStorageArticleDir(
                        fragment.requireActivity(), bookmark.bookmarkId
                    )
                    // Here availability means the article directory exists on disk and the type is
                    // not 1. Unlike checkOfflineState, type 3 is not excluded.
                    val isNotOfflineValue =
                        !(articleDirectory.exists() &&
                            bookmark.bookmarkType != 1)
                    // Same rule as checkOfflineState: blocked only when the user is not premium
                    // and the bookmark is in the default category.
                    val isNotPremiumValue =
                        !(userLocalSource.isPremium() || !bookmark.isDefaultCategory)

                    when {
                        isNotOfflineValue && isNotPremiumValue -> {
                            val dialog = NotAvailablePremiumDialogFragment.newInstance(bookmark.url)
                            dialog.show(fragment.parentFragmentManager)
                        }
                        // A highlight without its article's title (from the provider's join)
                        // falls through to the offline dialog even when the article is stored.
                        !isNotOfflineValue && highlight.title != null -> {
                            val intent =
                                BookmarkActivity.createIntent(
                                    fragment.appActivity, bookmark, highlight.key
                                )
                            val options: ActivityOptionsCompat? =
                                if (audioPlayer != null && audioPlayer.isPlayerVisible) {
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        fragment.requireActivity(),
                                        audioPlayer.getRootView(),
                                        "player_view"
                                    )
                                } else {
                                    null
                                }
                            fragment.startActivityWithTransition(intent, options?.toBundle())
                        }
                        else -> {
                            // Uses the highlight's article id and passes no URL, unlike the
                            // bookmark path.
                            val dialog = NotAvailableOfflineDialogFragment.newInstance(
                                highlight.articleId, null
                            )
                            dialog.showDialog(fragment.parentFragmentManager)
                        }
                    }
                }
                .onFailure {
                    // Any lookup failure shows the offline dialog, whatever the cause.
                    val dialog = NotAvailableOfflineDialogFragment.newInstance(
                        highlight.articleId, null
                    )
                    dialog.showDialog(fragment.parentFragmentManager)
                }
        }
    }
}
