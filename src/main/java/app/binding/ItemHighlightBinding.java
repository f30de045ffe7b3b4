/*
 * Wraps one inflated item_highlight layout with typed references to its root LinearLayout and five
 * child views. inflate builds the view tree and passes its root to bind. bind looks up each child
 * by id in a fixed order and creates the binding only when all five are found. Callers then use
 * the public fields and getRoot instead of searching the tree again.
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
import com.cytaren.android.R;

/**
 * One highlight row of item_highlight: the highlighted text, a note with its icon, the time and a
 * divider.
 */
public final class ItemHighlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextView highlightText;

  /**
   * Typed as plain View, so bind accepts a view of any class with this id.
   */
  @NonNull
  public final View noteIcon;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView timeText;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has succeeded.
   */
  private ItemHighlightBinding(@NonNull LinearLayout rootView, @NonNull MaterialDivider divider,
      @NonNull TextView highlightText, @NonNull View noteIcon, @NonNull TextView noteText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.divider = divider;
    this.highlightText = highlightText;
    this.noteIcon = noteIcon;
    this.noteText = noteText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the layout's own root, not the parent, so bind
    // searches the item view; it is added to the parent only afterwards.
    View root = inflater.inflate(R.layout.item_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHighlightBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.highlight_text;
      TextView highlightText = ViewBindings.findChildViewById(rootView, id);
      if (highlightText == null) {
        break missingId;
      }

      id = R.id.note_icon;
      View noteIcon = ViewBindings.findChildViewById(rootView, id);
      if (noteIcon == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemHighlightBinding((LinearLayout) rootView, divider, highlightText, noteIcon,
          noteText, timeText);
    }
    // getResourceName gives the full name (package, type and entry) of the id that was not found,
    // so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
