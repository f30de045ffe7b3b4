/*
 * Shows the user's highlights in a list fed by a CursorLoader over HighlightProvider, newest
 * first, with an onboarding pager in place of the list when there are no rows. onActivityCreated
 * wires the views, adapter, swipe-to-sync, click handlers and the loader, then applies one of four
 * themes; the loader callbacks swap cursors into the adapter and rebuild the empty-state pages. A
 * long press turns on the adapter's selection mode and opens an action mode whose delete item
 * removes each selected highlight after a confirmation dialog. The adapter's selection mode and
 * the actionMode field are kept in step through the action mode callbacks. A swipe stores the sync
 * request id so that handleRefreshIntent stops the spinner only for the matching intent.
 */
package com.cytaren.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync2.HighlightTask;
import app.sync2.SyncTask;
import app.ui.HighlightAdapter;
import app.util.ActionListener;
import app.support.AppResources;
import app.support.SettingsProvider;
import app.util.ResultCallback;
import app.util.ViewInsetsKt;

import com.cytaren.android.R;
import com.cytaren.android.adapter.BookmarkRowClickDelegate;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.widget.NoContentViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import audio.AudioPlayerContract;

import app.logging.ExceptionLogger;

public class HighlightsFragment extends HiltHighlightsFragment
        implements LoaderManager.LoaderCallbacks, ResultCallback {
  /**
   * Written by HighlightsFragmentInjector, which lives in the same package and sets this field
   * directly.
   */
  protected BookmarkRowClickDelegate bookmarkRowClickDelegate;

  private View rootView;
  private HighlightAdapter highlightAdapter;
  /**
   * Holds the edit action mode only while it is open: startActionMode and onPrepareActionMode set
   * it, and onDestroyActionMode clears it to null.
   */
  private ActionMode actionMode;
  private ActionListener callbacks;

  private ListView listView;
  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Id returned by the last swipe-started sync; it stays 0 until the first swipe.
   */
  private long forceRequestId;
  private NoContentViewPager noContentViewPager;
  private CirclePageIndicator pageIndicator;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Whatever requireActivity() returns is cast to ActionListener at attach. onResume later hands
    // it to onSelectionChanged.
    callbacks = (ActionListener) requireActivity();
  }

  @Override
  public Loader onCreateLoader(
      int loaderId, Bundle args) {
    // Queries every row with the default projection and no selection, ordered by time descending,
    // so the newest highlight comes first.
    AsyncTaskLoader loader =
        new CursorLoader(
            getActivity(),
            HighlightProvider.allUri,
            HighlightProvider.defaultProjection,
            null,
            null,
            "time DESC");
    // Once a load finishes, a content change schedules the next load no sooner than 10000 ms
    // later, so a burst of changes reloads at most once per 10 seconds.
    loader.setUpdateThrottle(10000L);
    return loader;
  }

  /**
   * The new cursor is swapped in first; with zero rows the adapter holding that cursor is replaced
   * by a fresh one, and the pager rebuild is posted to run after the current view pass.
   */
  public void onHighlightsLoaded(Loader arg0, Cursor arg1) {
    highlightAdapter.swapCursor(arg1);
    highlightAdapter.notifyDataSetInvalidated();

    if (arg1.getCount() == 0) {
      highlightAdapter = new HighlightAdapter(getContext(), fontManager, themeManager);
      listView.setAdapter(highlightAdapter);
      listView.setDividerHeight(0);

      noContentViewPager.post(() -> setupNoContentView());
    }
  }

  /**
   * LoaderCallbacks is used as a raw type, so the data arrives as Object; the cast relies on
   * onCreateLoader always returning a CursorLoader.
   */
  @Override
  public void onLoadFinished(Loader loader, Object data) {
    onHighlightsLoaded(loader, (Cursor) data);
  }

  @Override
  public void onLoaderReset(Loader arg0) {
    // Swapping in null drops the adapter's reference to the cursor being reset before the
    // empty-state pages are rebuilt.
    highlightAdapter.swapCursor(null);
    highlightAdapter.notifyDataSetInvalidated();
    populateNoContentView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent, so root layout attributes that need a parent are not resolved
    // against container.
    rootView = inflater.inflate(R.layout.fragment_highlights, null);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Children are found through rootView, so onCreateView must have run before onActivityCreated.
    listView = (ListView) rootView.findViewById(R.id.list_view);
    noContentViewPager =
        (NoContentViewPager) rootView.findViewById(R.id.no_content_view);

    // ListView shows this container in place of the rows whenever the adapter reports no items.
    listView.setEmptyView(
        rootView.findViewById(R.id.no_content_view_container));

    swipeRefreshLayout = rootView.findViewById(R.id.ptr_layout);

    // Create a highlights adapter and attach it to the list view.
    highlightAdapter = new HighlightAdapter(getContext(), fontManager, themeManager);
    listView.setAdapter(highlightAdapter);
    listView.setDividerHeight(0);
    ViewInsetsKt.applyBottomInsetPadding(listView);

    // The pager gets its adapter before the indicator binds to it; populateNoContentView then
    // fills the pages.
    noContentViewPager.setupAdapter(getChildFragmentManager());
    pageIndicator =
        (CirclePageIndicator) rootView.findViewById(R.id.no_content_view_indicator);
    pageIndicator.setViewPager(noContentViewPager);
    populateNoContentView();

    swipeRefreshLayout.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // The returned id is compared later in handleRefreshIntent to decide which completion
            // intent stops the spinner.
            forceRequestId = SyncTask.startSyncNow(requireContext());
          }
        });

    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
            Highlight highlight = (Highlight) arg1.getTag();
            // In selection mode a tap toggles the row instead of opening it. When the last
            // selected row is cleared, actionMode.finish() is called.
            if (highlightAdapter.isSelectionMode()) {
              if (highlightAdapter.getSelectedKeys().contains(highlight.getKey()))
                highlightAdapter.setItemSelected(highlight.getKey(), false);
              else highlightAdapter.setItemSelected(highlight.getKey(), true);

              if (highlightAdapter.getSelectedKeys().size() == 0) {
                actionMode.finish();
              }
              highlightAdapter.notifyDataSetChanged();
              return;
            }
            // The host activity must implement SettingsProvider, or this cast throws
            // ClassCastException on a normal tap.
            AudioPlayerContract audioServiceContract = ((SettingsProvider) getActivity()).getSettings();

            bookmarkRowClickDelegate.onHighlightClick(HighlightsFragment.this, highlight, audioServiceContract);
          }
        });
    listView.setOnItemLongClickListener(
        new AdapterView.OnItemLongClickListener() {
          @Override
          public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
            // Selection mode and the action mode start only on the first long press; later long
            // presses just add rows.
            if (!highlightAdapter.isSelectionMode()) {
              highlightAdapter.setSelectionMode(true);
              startActionMode();
            }

            Highlight highlight = (Highlight) arg1.getTag();
            // A row with no Highlight tag is not selected, but the list is still redrawn.
            if (highlight != null)
              highlightAdapter.setItemSelected(highlight.getKey(), true);
            highlightAdapter.notifyDataSetChanged();
            // Returning true consumes the long press, so onItemClick is not also fired for the
            // same gesture.
            return true;
          }
        });

    // folder id of the highlights folder
    getMainActivity().setCurrentFolderId(-8L);
    // getMainActivity casts getActivity() to MainActivity, so this fragment needs a MainActivity host.
    getMainActivity().setTitle2(getString(R.string.highlights_folder));

    // With loader id 100, initLoader reuses an existing loader of that id and delivers its last
    // data; otherwise it calls onCreateLoader.
    getLoaderManager().initLoader(
        100, null, this);

    // Priority is dark, then high contrast (sepia), then the feature flag (storm), and light only
    // when none of these is set.
    if (themeManager.isDarkTheme()) {
      applyDarkTheme();
    } else if (themeManager.isHighContrast()) {
      applySepiaTheme();
    } else if (themeManager.isFeatureEnabled()) {
      applyStormTheme();
    } else {
      applyLightTheme();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // The host is told the selection is empty each time onResume runs, whatever is selected.
    onSelectionChanged(callbacks);
  }

  @Override
  public boolean handleRefreshIntent(Intent intent) {
    // Example: a swipe stores 42 from startSyncNow; an intent carrying force_request_id 42 stops
    // the spinner and returns true, while any other id returns false. Before any swipe both sides
    // default to 0, so an intent without the extra also matches.
    if (intent.getLongExtra("force_request_id", 0L) == forceRequestId) {
      swipeRefreshLayout.setRefreshing(false);
      return true;
    }

    return false;
  }

  private void showDeleteConfirmDialog() {
    new AlertDialog.Builder(getActivity())
        .setTitle(R.string.highlight_confirm_delete_title)
        .setMessage(R.string.highlight_confirm_delete_message)
        .setPositiveButton(
            R.string.dialog_positive_button,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Issues one delete call per selected key, using the key strings the adapter
                // tracked while in selection mode.
                for (String key : highlightAdapter.getSelectedKeys()) {
                  HighlightTask.deleteHighlight(getActivity(), preferencesManager, key);
                }

                // Finishing the mode runs onDestroyActionMode, which switches the adapter out of
                // selection mode and clears actionMode.
                if (actionMode != null) {
                  actionMode.finish();
                }
              }
            })
        .setNegativeButton(R.string.dialog_cancel_button, null)
        .create()
        .show();
  }

  private void setupNoContentView() {
    // This runs later through post, so the fragment state is checked again via isAdded() and
    // getView() before the pager is rebuilt.
    if (isAdded() && getView() != null) {
      noContentViewPager.setupAdapter(getChildFragmentManager());
      pageIndicator =
          (CirclePageIndicator)
              rootView.findViewById(R.id.no_content_view_indicator);
      pageIndicator.setViewPager(noContentViewPager);
      populateNoContentView();
    }
  }

  private void startActionMode() {
    // The field gets the mode from this return value and is also assigned in onPrepareActionMode.
    actionMode =
        getHostActivity()
            .startSupportActionMode(
                new ActionMode.Callback() {
                  @Override
                  public void onDestroyActionMode(ActionMode mode) {
                    // Clears the field and leaves selection mode whether the mode ended by delete,
                    // by the last deselected row or by the user closing it.
                    actionMode = null;
                    highlightAdapter.setSelectionMode(false);
                    highlightAdapter.notifyDataSetChanged();
                  }

                  @Override
                  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater menuInflater = mode.getMenuInflater();
                    menuInflater.inflate(R.menu.menu_edit_highlights, menu);
                    ColorFilter colorFilter = themeManager.getHighlightColorFilter();
                    // Every item in menu_edit_highlights needs an icon, because each one is tinted
                    // with the theme's highlight color filter.
                    for (int i = 0; i < menu.size(); i++) {
                      MenuItem item = menu.getItem(i);
                      Drawable icon = item.getIcon();
                      icon.setColorFilter(colorFilter);
                      item.setIcon(icon);
                    }

                    return true;
                  }

                  @Override
                  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Assigning the mode here lets the theme methods reach the custom title view
                    // as soon as the mode has been prepared.
                    actionMode = mode;

                    LayoutInflater inflator = getActivity().getLayoutInflater();
                    TextView titleView = (TextView) inflator.inflate(R.layout.view_action_mode, null);
                    titleView.setText(getString(R.string.bookmark_list_menu_label_edit));

                    int textColor;
                    // High contrast is checked before dark, the reverse of onActivityCreated, so
                    // when both are set the title gets the sepia color while the fragment uses the
                    // dark theme.
                    if (themeManager.isHighContrast()) {
                      textColor = R.color.g_actionbar_text_sepia;
                    } else if (themeManager.isDarkTheme()) {
                      textColor = R.color.g_actionbar_text_dark;
                    } else if (themeManager.isFeatureEnabled()) {
                      textColor = R.color.g_actionbar_text_storm;
                    } else {
                      textColor = R.color.g_actionbar_text;
                    }

                    titleView.setTextColor(getResources().getColor(textColor));

                    mode.setCustomView(titleView);
                    // Returning false tells the action mode that the menu was not changed in this
                    // prepare pass.
                    return false;
                  }

                  @Override
                  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    int opId = item.getItemId();

                    // Only the delete item does anything; any other item is still reported as
                    // handled.
                    if (opId == R.id.menu_item_delete) {
                      showDeleteConfirmDialog();
                    }

                    return true;
                  }
                });
  }

  private void populateNoContentView() {
    // Clearing first lets this method run again, from setup, loader reset or the posted rebuild,
    // without duplicating pages.
    noContentViewPager.clearItems();

    noContentViewPager.addItem(
        getString(R.string.introducing_highlights),
        getString(R.string.introducing_highlights_msg),
        R.drawable.no_content_notes,
        true,
        null);

    noContentViewPager.addItem(
            getString(R.string.create_a_highlight),
            getString(R.string.create_a_highlight_msg),
            R.drawable.no_content_highlights_b)
        .highlightTitle = true;

    noContentViewPager.addItem(
        getString(R.string.view_your_highlights),
        getString(R.string.view_your_highlights_msg),
        R.drawable.no_content_highlights_c);

    if (!preferencesManager.isSubscriptionActive()) {
      // Without an active subscription, a fourth page with a button is added; its title formats
      // the number 5 into highlights_per_month.
      noContentViewPager.addItemWithButton(
          getString(R.string.highlights_per_month, 5),
          getString(R.string.highlights_per_month_msg),
          R.drawable.no_content_notes_d,
          getString(R.string.learn_more_button));
    }

    noContentViewPager.refreshAdapter();
    // The initial color mode comes from the theme's default id; the apply*Theme methods later set
    // it to a fixed value.
    noContentViewPager.setColorMode(themeManager.getDefaultThemeId());
  }

  @Override
  public void applyLightTheme() {
    // Any exception in these steps is logged and swallowed, so the remaining steps of that theme
    // call are skipped rather than crashing the fragment.
    try {
      highlightAdapter.notifyDataSetChanged();

      if (actionMode != null) {
        // The custom view set in onPrepareActionMode is a TextView, hence the cast.
        TextView titleView = (TextView) actionMode.getCustomView();
        titleView.setTextColor(getResources().getColor(R.color.g_actionbar_text));
      }

      pageIndicator.setStrokeColor(AppResources.getColor(R.color.g_icon_color));
      pageIndicator.setFillColor(AppResources.getColor(R.color.g_icon_color));

      // The four theme methods pass 0 for light, 1 for sepia, 2 for dark and 3 for storm.
      noContentViewPager.setColorMode(0);
    } catch (Exception ex) {
      ExceptionLogger.logSwallowed(ex, "HighlightsFragment", "Error setting light mode.");
    }
  }

  @Override
  public void applySepiaTheme() {
    try {
      highlightAdapter.notifyDataSetChanged();

      if (actionMode != null) {
        TextView titleView = (TextView) actionMode.getCustomView();
        titleView.setTextColor(getResources().getColor(R.color.g_actionbar_text_sepia));
      }

      pageIndicator.setStrokeColor(AppResources.getColor(R.color.g_icon_color_sepia));
      pageIndicator.setFillColor(AppResources.getColor(R.color.g_icon_color_sepia));

      noContentViewPager.setColorMode(1);
    } catch (Exception ex) {
      ExceptionLogger.logSwallowed(ex, "HighlightsFragment", "Error setting sepia mode.");
    }
  }

  @Override
  public void applyDarkTheme() {
    try {
      highlightAdapter.notifyDataSetChanged();

      if (actionMode != null) {
        TextView titleView = (TextView) actionMode.getCustomView();
        titleView.setTextColor(getResources().getColor(R.color.g_actionbar_text_dark));
      }

      pageIndicator.setStrokeColor(AppResources.getColor(R.color.g_icon_color_dark));
      pageIndicator.setFillColor(AppResources.getColor(R.color.g_icon_color_dark));

      noContentViewPager.setColorMode(2);
    } catch (Exception ex) {
      ExceptionLogger.logSwallowed(ex, "HighlightsFragment", "Error setting dark mode.");
    }
  }

  @Override
  public void applyStormTheme() {
    try {
      highlightAdapter.notifyDataSetChanged();

      if (actionMode != null) {
        TextView titleView = (TextView) actionMode.getCustomView();
        titleView.setTextColor(getResources().getColor(R.color.g_actionbar_text_storm));
      }

      pageIndicator.setStrokeColor(AppResources.getColor(R.color.g_icon_color_storm));
      pageIndicator.setFillColor(AppResources.getColor(R.color.g_icon_color_storm));

      noContentViewPager.setColorMode(3);
    } catch (Exception ex) {
      ExceptionLogger.logSwallowed(ex, "HighlightsFragment", "Error setting storm mode.");
    }
  }

  @Override
  public void onPageSelected(int count) {}

  @Override
  public void onSelectionChanged(ActionListener callbacks) {
    // Always reports an empty id array, whatever rows are selected in the adapter.
    callbacks.onIdsChanged(new int[] {});
  }
}
