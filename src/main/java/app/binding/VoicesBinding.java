/*
 * Holds a voices list and its progress indicator under a FrameLayout root. bind looks up the
 * RecyclerView first and the CircularProgressIndicator second. It returns both in a new binding or
 * throws an exception naming the id of the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cytaren.android.R;

public final class VoicesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView voicesList;

  @NonNull
  public final CircularProgressIndicator voicesProgressBar;

  private VoicesBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView voicesList,
      @NonNull CircularProgressIndicator voicesProgressBar) {
    this.rootView = rootView;
    this.voicesList = voicesList;
    this.voicesProgressBar = voicesProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.voices_list;
      RecyclerView voicesList = ViewBindings.findChildViewById(rootView, id);
      if (voicesList == null) {
        break missingId;
      }

      // Checked only after voices_list was found, so a layout missing both views reports
      // voices_list.
      id = R.id.voices_progress_bar;
      CircularProgressIndicator voicesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (voicesProgressBar == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a FrameLayout throws a
      // ClassCastException after both children were found.
      return new VoicesBinding((FrameLayout) rootView, voicesList, voicesProgressBar);
    }
    // id always holds one of the two ids assigned above, so getResourceName receives a valid
    // resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
