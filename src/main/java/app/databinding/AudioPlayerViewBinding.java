/*
 * Gathers the controls of a player screen laid out in a MotionLayout: title, time and duration
 * texts, an error text, a linear progress indicator, ten image views, a speed TextView, a drag
 * handle and three guidelines. inflate loads R.layout.view_audio_player and passes the root to
 * bind. bind looks up twenty-one children by ID, stops at the first one missing, and otherwise
 * hands them all, plus the root as container, to the private constructor. The result is a holder
 * whose final fields stay tied to the inflated views.
 */
package app.databinding;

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

public final class AudioPlayerViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which is typed as MotionLayout so callers need no cast.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ShapeableImageView background;

  @NonNull
  public final ShapeableImageView collapseButton;

  /**
   * This is the same MotionLayout object as rootView, so container and getRoot() reach one view.
   */
  @NonNull
  public final MotionLayout container;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextView duration;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ShapeableImageView forwardButton;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ShapeableImageView playPauseButton;

  @NonNull
  public final ShapeableImageView playPauseOutline;

  @NonNull
  public final ShapeableImageView playlistButton;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ShapeableImageView rewindButton;

  @NonNull
  public final ShapeableImageView shareButton;

  @NonNull
  public final TextView speedButton;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final MarqueeTextView title;

  @NonNull
  public final ShapeableImageView waveformButton;

  /**
   * The parameter order differs from the lookup order in bind; for example, errorText comes after
   * progress here. Ten parameters are ShapeableImageView, five are TextView and three are
   * Guideline. Swapping two arguments of the same type still compiles but wires the wrong view to
   * a field.
   */
  private AudioPlayerViewBinding(@NonNull MotionLayout rootView,
      @NonNull ShapeableImageView background, @NonNull ShapeableImageView collapseButton,
      @NonNull MotionLayout container, @NonNull Guideline bottomGuideline,
      @NonNull TextView currentTime, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextView duration, @NonNull Guideline endGuideline,
      @NonNull ShapeableImageView forwardButton, @NonNull ShapeableImageView image,
      @NonNull ShapeableImageView playPauseButton, @NonNull ShapeableImageView playPauseOutline,
      @NonNull ShapeableImageView playlistButton, @NonNull LinearProgressIndicator progress,
      @NonNull TextView errorText, @NonNull ShapeableImageView rewindButton,
      @NonNull ShapeableImageView shareButton, @NonNull TextView speedButton,
      @NonNull Guideline startGuideline, @NonNull TextView timeLeft,
      @NonNull MarqueeTextView title, @NonNull ShapeableImageView waveformButton) {
    this.rootView = rootView;
    this.background = background;
    this.collapseButton = collapseButton;
    this.container = container;
    this.bottomGuideline = bottomGuideline;
    this.currentTime = currentTime;
    this.dragHandle = dragHandle;
    this.duration = duration;
    this.endGuideline = endGuideline;
    this.forwardButton = forwardButton;
    this.image = image;
    this.playPauseButton = playPauseButton;
    this.playPauseOutline = playPauseOutline;
    this.playlistButton = playlistButton;
    this.progress = progress;
    this.errorText = errorText;
    this.rewindButton = rewindButton;
    this.shareButton = shareButton;
    this.speedButton = speedButton;
    this.startGuideline = startGuideline;
    this.timeLeft = timeLeft;
    this.title = title;
    this.waveformButton = waveformButton;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument inflate here, so callers always choose a parent and an attach
   * flag. With attachToParent true, the parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static AudioPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive the root's layout
    // params from the parent. The attaching is done only by the explicit addView below.
    View root = inflater.inflate(R.layout.view_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerViewBinding bind(@NonNull View rootView) {
    // id tracks the ID under lookup so the message at the end names the first missing view.
    // Lookups run in order of ID name, from audio_player_error_text first to waveform_button last,
    // which is not the field or constructor order. With both background and title missing, the
    // error names background.
    int id;
    missingId: {
      id = R.id.audio_player_error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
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

      // container is taken from the root itself rather than looked up, so it can never be reported
      // missing. A root that is not a MotionLayout throws ClassCastException here, after the first
      // three lookups have succeeded.
      MotionLayout container = (MotionLayout) rootView;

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
      ShapeableImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ShapeableImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.exo_play_pause_outline;
      ShapeableImageView playPauseOutline = ViewBindings.findChildViewById(rootView, id);
      if (playPauseOutline == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ShapeableImageView rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      // The three guidelines are required like every other child. A layout that drops one makes
      // binding fail with that guideline's ID.
      id = R.id.guideline_bottom;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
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

      // All arguments are positional, so this list must follow the constructor's parameter order,
      // not bind's lookup order.
      return new AudioPlayerViewBinding((MotionLayout) rootView, background, collapseButton,
          container, bottomGuideline, currentTime, dragHandle, duration, endGuideline,
          forwardButton, image, playPauseButton, playPauseOutline, playlistButton, progress,
          errorText, rewindButton, shareButton, speedButton, startGuideline, timeLeft, title,
          waveformButton);
    }
    // getResourceName returns the full package:type/entry name. A missing title, for instance,
    // yields "Missing required view with ID: <package>:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
