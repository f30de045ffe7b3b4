/*
 * Binds a tabbed screen made of a TabLayout and a ViewPager2 under a ConstraintLayout root, and
 * also exposes the root as tabsView. bind returns all three views or throws naming the first of
 * the two child ids it cannot find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.cytaren.android.R;

public final class TabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout tabsView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  private TabsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout tabsView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.tabsView = tabsView;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    ConstraintLayout tabsView = (ConstraintLayout) rootView;

    // Unlike the other bindings here, the root cast sits above the labeled block, so a wrong root
    // type throws a ClassCastException before either child lookup.
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // This class only finds the pager; it does not connect it to tabLayout.
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new TabsBinding((ConstraintLayout) rootView, tabsView, tabLayout, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
