/*
 * Binds fragment_onboarding: its ConstraintLayout root, also exposed as container, plus the pager
 * and tab row found by ID. inflate hands off to bind, which checks viewpager then tab_layout and
 * throws naming the first absent one.
 */
package com.cytaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cytaren.android.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the onboarding screen (fragment_onboarding): its container, the page pager and the tab
 * row that marks the page.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself under a second name; no lookup finds it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Only bind calls this, and only once both lookups succeed.
   */
  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ViewPager2 viewpager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.container = container;
    this.viewpager = viewpager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the layout root is what bind receives; attaching happens
    // after, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      // The cast runs first, so a root of another type throws ClassCastException before either
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // If the pager was missing, this line never runs and the message names viewpager even when
      // tab_layout is absent too.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentOnboardingBinding((ConstraintLayout) rootView, container, viewpager,
          tabLayout);
    }
    // Reached only via break, with id still set to the failing lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
