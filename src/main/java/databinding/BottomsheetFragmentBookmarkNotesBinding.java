/*
 * Turns an inflated bottomsheet_fragment_bookmark_notes layout into typed fields for the sheet's
 * views. The inflate methods build the view tree without attaching it, add it to a parent only
 * when asked, and pass it to bind. bind looks up each child by ID in a fixed order. The
 * constructor runs only once every child is found, so a binding either holds all its views or is
 * never made. Otherwise the first missing view ends binding with a NullPointerException that names
 * its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytaren.android.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.divider.MaterialDivider;

/**
 * Binding for the bookmark notes sheet (bottomsheet_fragment_bookmark_notes): title row with the
 * share icon, and the list of highlights and notes.
 */
public final class BottomsheetFragmentBookmarkNotesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout standardBottomSheet;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final LinearLayout titleRow;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final MaterialDivider titleDivider;

  @NonNull
  public final RecyclerView recyclerView;

  private BottomsheetFragmentBookmarkNotesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout standardBottomSheet, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull LinearLayout titleRow, @NonNull TextView title, @NonNull ImageView shareIcon,
      @NonNull MaterialDivider titleDivider, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.standardBottomSheet = standardBottomSheet;
    this.dragHandle = dragHandle;
    this.titleRow = titleRow;
    this.title = title;
    this.shareIcon = shareIcon;
    this.titleDivider = titleDivider;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetFragmentBookmarkNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the XML
    // layout_ attributes of the root are not applied until the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetFragmentBookmarkNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the return value the layout root rather than the
    // parent, so bind always receives the CoordinatorLayout. The parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.bottomsheet_fragment_bookmark_notes, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation instead, and takes a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetFragmentBookmarkNotesBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.standard_bottom_sheet;
      // findChildViewById searches below the root, not the root itself, so the sheet must sit
      // inside the CoordinatorLayout to be found.
      LinearLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.title_row;
      LinearLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.title_divider;
      MaterialDivider titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. A root of another type therefore
      // fails with ClassCastException rather than with a missing-ID error.
      return new BottomsheetFragmentBookmarkNotesBinding((CoordinatorLayout) rootView,
          standardBottomSheet, dragHandle, titleRow, title, shareIcon, titleDivider, recyclerView);
    }
    // getResourceName gives the package:type/name form of the ID that broke out. For example, if
    // only the drag handle is absent, its name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
