/*
 * Hosts an android.preference hierarchy inside a fragment whose layout holds a ListView with id
 * android.R.id.list, and uses PreferenceHelper to manage the PreferenceManager. A screen set
 * through applyPreferenceScreen or setPreferencesFromResource is bound to the list either in
 * onActivityCreated or, once the activity exists, through handler message 1. Lifecycle callbacks
 * pass activity results, stop and destroy on to the manager, and the tree-click listener is set
 * only between onStart and onStop. Summaries mirror current values: each leaf preference gets this
 * fragment as its change listener, and any shared-preference change refreshes all summaries.
 */
package app.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.AppPreferences;

import app.logging.ExceptionLogger;

public abstract class SettingsFragment extends HiltBaseFragment implements PreferenceHelper.SubScreenListener, Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private ListView listView;
    /**
     * Set once a non-null screen is accepted, so onActivityCreated knows it must bind.
     */
    private boolean hasPendingScreen;
    /**
     * Becomes true in onActivityCreated; after that, new screens are bound through the handler
     * instead of waiting.
     */
    private boolean screenReady;
    /**
     * Set by SettingsBinder and read only when building summaries for plain Preference items.
     */
    protected AppPreferences preferenceStore;
    // Message 1 binds the preference screen to the list view.
    private final Handler handler = new Handler() {
        // Any other message code is ignored, so only bind requests reach handleDelayedBind.
        public void handleMessage(Message message) {
            if (message.what != 1) {
                return;
            }
            SettingsFragment.handleDelayedBind(SettingsFragment.this);
        }
    };
    /**
     * Posted from ensureListView so that the ListView offers itself as a focusable view on a later
     * handler turn.
     */
    private final Runnable focusRunnable = new Runnable() {
        public void run() {
            SettingsFragment.getListView(SettingsFragment.this).focusableViewAvailable(SettingsFragment.getListView(SettingsFragment.this));
        }
    };
    private final android.view.View.OnKeyListener keyListener = new android.view.View.OnKeyListener() {
        // Always returns false, so key events are never consumed and the list handles them as
        // usual.
        public boolean onKey(View view, int i, KeyEvent keyevent) {
            Object obj = SettingsFragment.getListView(SettingsFragment.this);
            if (((ListView) (obj)).getSelectedItem() instanceof Preference) {
                SettingsFragment.getListView(SettingsFragment.this).getSelectedView();
            }
            return false;
        }
    };

    /**
     * These static accessors let the anonymous handler, runnable and key listener reach private
     * state.
     */
    static ListView getListView(SettingsFragment fragment) {
        return fragment.listView;
    }

    static void handleDelayedBind(SettingsFragment fragment) {
        fragment.bindPreferences();
    }

    /**
     * Does nothing without a screen; otherwise it looks up the list view, which throws if the
     * fragment has no view yet.
     */
    private void bindPreferences() {
        PreferenceScreen preferencescreen = getPreferenceScreen();
        if (preferencescreen != null) {
            ListView listview = getOrCreateListView();
            preferencescreen.bind(listview);
        }
    }

    /**
     * Looks up the list once per view lifetime; onDestroyView clears the cached field so a
     * recreated view is looked up again. Every layout used must contain a ListView with id
     * android.R.id.list.
     */
    private void ensureListView() {
        if (listView != null) {
            return;
        }
        android.view.View view = getView();
        if (view == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        view = view.findViewById(android.R.id.list);
        if (!(view instanceof ListView)) {
            throw new RuntimeException("Content has view with id attribute 'android.R.id.list' that is not a ListView class");
        }
        listView = (ListView) view;
        listView.setOnKeyListener(keyListener);
        handler.post(focusRunnable);
    }

    private ListView getOrCreateListView() {
        ensureListView();
        return listView;
    }

    /**
     * Sends message 1 only if none is queued, so several screen changes in one turn lead to a
     * single bind.
     */
    private void scheduleFocusRequest() {
        if (handler.hasMessages(1)) {
            return;
        } else {
            handler.obtainMessage(1).sendToTarget();
            return;
        }
    }

    /**
     * Guards the methods that need the manager created in onCreate.
     */
    private void checkPreferenceManager() {
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        } else {
            return;
        }
    }

    private PreferenceManager preferenceManager;

    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        PreferenceHelper.dispatchActivityResult(preferenceManager, i, j, intent);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        preferenceManager = PreferenceHelper.create(getActivity(), 100);
        PreferenceHelper.setFragment(preferenceManager, this);
        // Settings live in this named shared preferences file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("cytaren_preferences");
    }

    public android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return layoutinflater.inflate(com.cytaren.android.R.layout.fragment_preference, viewgroup, false);
    }

    /**
     * Unregisters the listener added in onActivityCreated, so the preferences no longer call back
     * into a destroyed fragment.
     */
    public void onDestroy() {
        super.onDestroy();
        PreferenceHelper.dispatchActivityDestroy(preferenceManager);
        getPreferenceManager();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Drops the view reference and any queued focus or bind work, so nothing touches the destroyed
     * list; a later bind fetches the new list.
     */
    public void onDestroyView() {
        listView = null;
        handler.removeCallbacks(focusRunnable);
        handler.removeMessages(1);
        super.onDestroyView();
    }

    /**
     * Saves the screen's hierarchy state under android:preferences, the key that onActivityCreated
     * restores from.
     */
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        PreferenceScreen preferencescreen = getPreferenceScreen();
        if (preferencescreen != null) {
            Bundle bundle1 = new Bundle();
            preferencescreen.saveHierarchyState(bundle1);
            bundle.putBundle("android:preferences", bundle1);
        }
    }

    /**
     * The tree-click listener is held only while the fragment is started; onStop removes it.
     */
    public void onStart() {
        super.onStart();
        PreferenceHelper.setOnPreferenceTreeClickListener(preferenceManager, this);
    }

    public boolean onSubScreenClick(PreferenceScreen preferencescreen, Preference preference) {
        getActivity();
        return false;
    }

    public void onStop() {
        super.onStop();
        PreferenceHelper.dispatchActivityStop(preferenceManager);
        PreferenceHelper.setOnPreferenceTreeClickListener(preferenceManager, null);
    }

    /**
     * Must run after onCreate. It inflates the resource against the current screen and passes the
     * result to applyPreferenceScreen for binding.
     */
    public void setPreferencesFromResource(int i) {
        checkPreferenceManager();
        PreferenceScreen preferencescreen = PreferenceHelper.inflateFromResource(preferenceManager, getActivity(), i, getPreferenceScreen());
        applyPreferenceScreen(preferencescreen);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    /**
     * Refreshes the summary from the new value and returns true, so the change is accepted.
     */
    public boolean onPreferenceChange(Preference preference, Object obj) {
        updatePreferenceSummary(preference, obj);
        return true;
    }

    /**
     * A change to any key refreshes every summary, whatever the key.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s) {
        updateAllSummaries();
    }

    public PreferenceScreen getPreferenceScreen() {
        return PreferenceHelper.getPreferenceScreen(preferenceManager);
    }

    /**
     * Stops if the manager rejects the screen or the screen is null. Before onActivityCreated it
     * only marks the screen as pending; after that it queues a bind.
     */
    public void applyPreferenceScreen(PreferenceScreen preferencescreen) {
        if (!PreferenceHelper.setPreferences(preferenceManager, preferencescreen) || preferencescreen == null) {
            return;
        }
        hasPendingScreen = true;
        // Bind right away only once the activity has been created.
        if (screenReady) {
            scheduleFocusRequest();
        }
    }

    /**
     * Sets the summary from the new value, or from the stored value when obj is null. For a
     * ListPreference with entry values {"a","b"} and entries {"Alpha","Beta"}, obj "b" gives index
     * 1 and the summary "Beta".
     */
    protected void updatePreferenceSummary(Preference preference, Object obj) {
        int i = 0;
        if (preference instanceof ListPreference) {
            ListPreference listpreference = (ListPreference) preference;
            if (obj != null) {
                CharSequence acharsequence[] = listpreference.getEntries();
                i = listpreference.findIndexOfValue(obj.toString());
                preference.setSummary((String) acharsequence[i]);
            } else {
                preference.setSummary(listpreference.getEntry());
            }
        }
        // An EditTextPreference shows the new value as text, or its current text when obj is null.
        if (preference instanceof EditTextPreference) {
            EditTextPreference edittextpreference = (EditTextPreference) preference;
            if (obj != null) {
                obj = obj.toString();
            } else {
                obj = edittextpreference.getText();
            }
            preference.setSummary(((CharSequence) (obj)));
            return;
        }
        // Plain preferences show their stored string value.
        if (preference.getClass().equals(Preference.class)) {
            // getString throws ClassCastException when the stored value is not a string; the
            // exception is logged and the summary is left unchanged.
            try {
                obj = preferenceStore.getPreferences();
                obj = ((SharedPreferences) (obj)).getString(preference.getKey(), "");
                preference.setSummary(((CharSequence) (obj)));
            } catch (ClassCastException classcastexception) {
                ExceptionLogger.logSwallowed(classcastexception, getTag(), "Error getting preferences.");
            }
            return;
        }
    }

    protected void updateAllSummaries() {
        // Walks only the top-level items, and updateSummaryRecursive descends into groups. A
        // screen must already be set.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            android.preference.PreferenceScreen preferencescreen1 = getPreferenceScreen();
            Preference preference = preferencescreen1.getPreference(i);
            updateSummaryRecursive(preference);
        }
    }

    protected void updateSummaryRecursive(Preference preference) {
        // Groups are walked but get no listener or summary themselves; each leaf gets this
        // fragment as its change listener and a summary from its current value.
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup preferencegroup = (PreferenceGroup) preference;
            for (int i = 0; i < preferencegroup.getPreferenceCount(); i++) {
                Preference preference1 = preferencegroup.getPreference(i);
                updateSummaryRecursive(preference1);
            }

            return;
        }
        preference.setOnPreferenceChangeListener(this);
        updatePreferenceSummary(preference, null);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Binds a screen that was set before the view existed, then marks the fragment ready so
        // later screens bind through the handler.
        if (hasPendingScreen) {
            bindPreferences();
        }
        screenReady = true;
        // Restores saved hierarchy state after binding, from the bundle written by
        // onSaveInstanceState.
        if (bundle != null) {
            bundle = bundle.getBundle("android:preferences");
            if (bundle != null) {
                PreferenceScreen preferencescreen = getPreferenceScreen();
                if (preferencescreen != null) {
                    preferencescreen.restoreHierarchyState(bundle);
                }
            }
        }
        // Registered here and removed in onDestroy. The summary pass that follows fills in
        // summaries without waiting for a change.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        updateAllSummaries();
    }
}
