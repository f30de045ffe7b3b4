/*
 * Pairs a list with an empty-state view under a FrameLayout root. bind finds the list by the
 * platform id android.R.id.list. It then finds the no_content_view child and binds that child
 * through NoContentBinding, so the field holds a nested binding rather than a bare view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;

public final class ListWithEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView list;

  /**
   * A nested binding rather than a view; its root is the child found under no_content_view.
   */
  @NonNull
  public final NoContentBinding noContentView;

  private ListWithEmptyBinding(@NonNull FrameLayout rootView, @NonNull ListView list,
      @NonNull NoContentBinding noContentView) {
    this.rootView = rootView;
    this.list = list;
    this.noContentView = noContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithEmptyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = android.R.id.list;
      // Uses the platform list id, not one of the app's own ids, so the layout must give its
      // ListView that id.
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.no_content_view;
      View noContentView = ViewBindings.findChildViewById(rootView, id);
      if (noContentView == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      NoContentBinding binding_noContentView = NoContentBinding.bind(noContentView);

      return new ListWithEmptyBinding((FrameLayout) rootView, list, binding_noContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
