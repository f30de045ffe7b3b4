/*
 * Holds typed references to the views of the audio player layout, so callers reach each one as a
 * field instead of looking it up. inflate builds the view tree from R.layout.view_audio_player and
 * hands its root to bind. bind looks up every required child by ID, casts the root to MotionLayout
 * and passes everything to the private constructor. bind can also be called on a tree inflated
 * elsewhere. All fields are final and set once, so a binding keeps the views that existed when it
 * was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cytaren.android.R;
import com.cytaren.android.widget.MarqueeTextView;

/**
 * Instances come only from bind or inflate because the constructor is private, and neither method
 * returns a binding with a null field.
 */
public final class AudioPlayerBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final TextView audioPlayerErrorText;

  @NonNull
  public final ShapeableImageView background;

  @NonNull
  public final ShapeableImageView collapseButton;

  /**
   * This is the same object that getRoot returns, because bind fills it by casting the root rather
   * than by an ID lookup.
   */
  @NonNull
  public final MotionLayout layout;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ShapeableImageView exoFfwd;

  @NonNull
  public final ShapeableImageView exoPlayPause;

  @NonNull
  public final ShapeableImageView exoPlayPauseOutline;

  @NonNull
  public final LinearProgressIndicator exoProgress;

  @NonNull
  public final ShapeableImageView exoRew;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ShapeableImageView playlistButton;

  @NonNull
  public final ShapeableImageView shareButton;

  @NonNull
  public final TextView speedButton;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final MarqueeTextView title;

  @NonNull
  public final ShapeableImageView waveformButton;

  private AudioPlayerBinding(@NonNull MotionLayout rootView,
      @NonNull TextView audioPlayerErrorText, @NonNull ShapeableImageView background,
      @NonNull ShapeableImageView collapseButton, @NonNull MotionLayout layout,
      @NonNull TextView currentTime, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextView duration, @NonNull ShapeableImageView exoFfwd,
      @NonNull ShapeableImageView exoPlayPause, @NonNull ShapeableImageView exoPlayPauseOutline,
      @NonNull LinearProgressIndicator exoProgress, @NonNull ShapeableImageView exoRew,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ShapeableImageView image,
      @NonNull ShapeableImageView playlistButton, @NonNull ShapeableImageView shareButton,
      @NonNull TextView speedButton, @NonNull TextView timeLeft, @NonNull MarqueeTextView title,
      @NonNull ShapeableImageView waveformButton) {
    this.rootView = rootView;
    this.audioPlayerErrorText = audioPlayerErrorText;
    this.background = background;
    this.collapseButton = collapseButton;
    this.layout = layout;
    this.currentTime = currentTime;
    this.dragHandle = dragHandle;
    this.duration = duration;
    this.exoFfwd = exoFfwd;
    this.exoPlayPause = exoPlayPause;
    this.exoPlayPauseOutline = exoPlayPauseOutline;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.image = image;
    this.playlistButton = playlistButton;
    this.shareButton = shareButton;
    this.speedButton = speedButton;
    this.timeLeft = timeLeft;
    this.title = title;
    this.waveformButton = waveformButton;
  }

  /**
   * Returns the view that was passed to bind, typed as MotionLayout so callers need no cast.
   */
  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress. When a lookup fails and the block is left, id
    // still names the missing view, and the error message after the block reads it.
    int id;
    // The lookups run in a fixed order and stop at the first missing view, so only that one is
    // reported even if several are absent. For example, if both collapse_button and title are
    // missing, the exception names collapse_button and title is never searched for.
    missingId: {
      id = R.id.audio_player_error_text;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing matches. The target type comes from the assignment, so a view
      // with the right ID but another class fails with ClassCastException.
      TextView audioPlayerErrorText = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerErrorText == null) {
        break missingId;
      }

      id = R.id.background;
      ShapeableImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.collapse_button;
      ShapeableImageView collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      // The root cannot be found by ID, because findChildViewById skips it, so it is cast
      // directly. A root that is not a MotionLayout throws ClassCastException here, but only after
      // the three lookups above have succeeded. If one of those fails first, the missing-view
      // error is thrown instead.
      MotionLayout layout = (MotionLayout) rootView;

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ShapeableImageView exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ShapeableImageView exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_play_pause_outline;
      ShapeableImageView exoPlayPauseOutline = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPauseOutline == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      LinearProgressIndicator exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ShapeableImageView exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.playlist_button;
      ShapeableImageView playlistButton = ViewBindings.findChildViewById(rootView, id);
      if (playlistButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ShapeableImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.speed_button;
      TextView speedButton = ViewBindings.findChildViewById(rootView, id);
      if (speedButton == null) {
        break missingId;
      }

      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.title;
      MarqueeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.waveform_button;
      ShapeableImageView waveformButton = ViewBindings.findChildViewById(rootView, id);
      if (waveformButton == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and layout end up as
      // the same instance.
      return new AudioPlayerBinding((MotionLayout) rootView, audioPlayerErrorText, background, collapseButton,
          layout, currentTime, dragHandle, duration, exoFfwd, exoPlayPause, exoPlayPauseOutline,
          exoProgress, exoRew, guidelineBottom, guidelineEnd, guidelineStart, image, playlistButton,
          shareButton, speedButton, timeLeft, title, waveformButton);
    }
    // This point is reached only by a break, so id is the last ID tried. getResourceName turns
    // that ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false even when it will be attached. That way
    // parent still supplies layout parameters, but inflate returns the new root instead of the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.view_audio_player, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it. When
    // it is false, parent may be null and the view stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing from the inflated layout, bind throws here, after the root
    // may already have been added to parent.
    return bind(root);
  }
}
