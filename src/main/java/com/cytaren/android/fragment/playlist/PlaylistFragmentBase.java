/*
 * Prepares the playlist bottom sheet for Hilt injection before subclass code runs. Attaching
 * builds and caches a wrapped context through ensureComponent, then inject pulls dependencies from
 * the generated PlaylistComponent into the fragment, at most once per instance. getContext returns
 * that cached wrapper, and onGetLayoutInflater clones the inflater into a wrapper so inflated
 * views also see the component.
 */
package com.cytaren.android.fragment.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.dialogs.BaseBottomSheetFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import playlistinjection.PlaylistComponent;

// Hilt base for PlaylistBottomSheetFragment: wraps the context and injects on attach.
public abstract class PlaylistFragmentBase extends BaseBottomSheetFragment {
  private ContextWrapper hiltContext;

  private boolean contextFromParent = false;

  private boolean injected = false;

  PlaylistFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void ensureComponent() {
    if (hiltContext == null) {
      hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once with the wrapper; getContext uses it to decide whether to answer null after the
      // base context is gone.
      contextFromParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = hiltContext;
    // Re-attaching is allowed only to the activity the cached wrapper already wraps; any other
    // activity fails this check.
    Preconditions.checkState(wrapper == null ||
        FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponent();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponent();
    inject();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PlaylistComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PlaylistBottomSheetFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Without a base context and with the flag unset, no wrapper is built and null is returned,
    // matching a detached fragment.
    if (super.getContext() == null && !contextFromParent) {
      return null;
    }
    ensureComponent();
    return hiltContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

}
