/*
 * Adds Hilt injection on top of ThemedFragment for ArticleUrlActionDialogFragment. On attach it
 * wraps the context, then calls inject(), which injects members once through
 * ArticleUrlDialogInjector. getContext and onGetLayoutInflater hand out the wrapped context, so
 * lookups and inflated views reach the fragment's component.
 */
package com.cytaren.android.fragment.articleurl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import di.ArticleUrlDialogInjector;

import app.dialogs.ThemedFragment;

/**
 * Abstract Fragment supporting Hilt injection for {@link ArticleUrlActionDialogFragment}.
 *
 */
public abstract class ArticleUrlBaseFragment extends ThemedFragment {

	/**
	 * {@code ContextWrapper} with Hilt member injection data and the {@link Activity context}.
	 */
	private ContextWrapper contextWrapper;
	/**
	 * Holds the FragmentGetContextFix flag. When it is true, getContext keeps returning the
	 * wrapper after the fragment loses its context.
	 */
	private boolean hiltEnabled = false;
	/**
	 * Makes inject run its body once per instance, even when the fragment is attached again.
	 */
	private boolean injected4 = false;

	private void ensureComponentContext() {
		if (contextWrapper == null) {
			// Built only on the first call, from the context present then. Later attaches reuse
			// it.
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			hiltEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	/**
	 * Overrides ThemedFragment.inject without calling super. The cast to
	 * ArticleUrlActionDialogFragment fails at runtime for any other subclass.
	 */
	@Override
	protected void inject() {
		if (!injected4) {
			injected4 = true;
			((ArticleUrlDialogInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ArticleUrlActionDialogFragment) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	@CallSuper
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);

		ContextWrapper wrapper = contextWrapper;
		// A re-attach to a different activity than the one held by the existing wrapper fails this
		// state check.
		Preconditions.checkState(
				wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
				"onAttach called multiple times with different Context! "
						+ "Hilt Fragments should not be retained.");

		ensureComponentContext();
		inject();
	}

	@Override
	@CallSuper
	public void onAttach(@NonNull Context context) {
		// This overload only sets up the wrapper and injects; it does no same-activity check.
		super.onAttach(context);
		ensureComponentContext();
		inject();
	}

	@Nullable
	@Override
	public Context getContext() {
		// Returns null once detached, unless the flag is set; in that case it returns the wrapper
		// built earlier.
		if (super.getContext() == null && !hiltEnabled) {
			return null;
		}
		ensureComponentContext();
		return contextWrapper;
	}

	@Override
	@NonNull
	public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedFragmentState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedFragmentState);
		// Clones the inflater with a wrapper, so inflated views get a context tied to this
		// fragment's component.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}


}
