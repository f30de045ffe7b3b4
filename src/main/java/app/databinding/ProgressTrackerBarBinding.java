/*
 * Binds a progress strip rooted in a LinearLayout: a divider, a LinearProgressIndicator and a
 * TextView. inflate loads R.layout.view_progress_tracker_bar and passes the root to bind. bind
 * resolves the three children or throws NullPointerException naming the first missing ID, so a
 * returned instance always has all three views set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressTrackerBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView progressText;

  private ProgressTrackerBarBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialDivider divider, @NonNull LinearProgressIndicator progressBar,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.divider = divider;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks divider, progress_bar, progress_text in that order. The LinearLayout cast is deferred
   * to the constructor call, so a wrong root type is reported only when all three children exist.
   */
  @NonNull
  public static ProgressTrackerBarBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new ProgressTrackerBarBinding((LinearLayout) rootView, divider, progressBar,
          progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing parent lets the inflater build fitting layout params without attaching. Attachment is
   * done with addView only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ProgressTrackerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_progress_tracker_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
