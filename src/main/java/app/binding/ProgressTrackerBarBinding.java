/*
 * Binds a progress tracker bar: a divider, a LinearProgressIndicator and a text view, under a
 * LinearLayout root. inflate inflates view_progress_tracker_bar without attaching, adds it to the
 * parent only when attachToParent is true, and passes the root to bind. bind looks each child up
 * by id and throws a NullPointerException naming the first one missing. The binding only holds the
 * views; it sets no progress value or text.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cytaren.android.R;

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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressTrackerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the inflated root as the return value, so bind always
    // receives the bar itself and never the parent.
    View root = inflater.inflate(R.layout.view_progress_tracker_bar, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressTrackerBarBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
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

      // Because the cast comes last, a root that is not a LinearLayout fails with
      // ClassCastException only after all three lookups succeed.
      return new ProgressTrackerBarBinding((LinearLayout) rootView, divider, progressBar,
          progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
