/*
 * A ViewPager that shows a list of empty-state pages, each with a title, text, image and optional
 * button. setupAdapter must run before items are added, cleared or refreshed, because those calls
 * notify the adapter. The adapter copies each NoContentItem into a new NoContentFragment's
 * argument bundle and records the fragment by position, so setColorMode can restyle the pages.
 * Returning POSITION_NONE makes each data change rebuild every page. Each fragment reads its
 * arguments in onCreateView, applies the theme's selected color mode once its activity exists, and
 * opens the subscription screen when its button is tapped.
 */
package com.cytaren.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.cytaren.android.R;
import com.cytaren.android.SubscriptionActivity;
import com.cytaren.android.ThemedActivity;

import app.logging.ExceptionLogger;
import app.support.AppResources;
import app.support.PreferenceStore;
import app.theme2.ThemeResources;
import app.theme.ThemeSettings;
import app.util.AppPreferences;
import app.theme2.ThemeViewsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoContentViewPager extends ViewPager {

    /**
     * Holds NoContentItem objects; page order is insertion order.
     */
    private final List items = new ArrayList<>();
    private NoContentPagerAdapter pagerAdapter;

    public NoContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With saving disabled, the pager does not restore its current page after recreation.
        setSaveEnabled(false);
    }

    public NoContentItem addItem(String title, String text, int imageRes) {
        // Adds a page with no title highlight and no button.
        return addItem(title, text, imageRes, false, null);
    }

    public NoContentItem addItem(String title, String text, int imageRes, boolean highlightTitle, String buttonTitle) {
        NoContentItem item = new NoContentItem(title, text, imageRes, highlightTitle);
        // A null button title means the page shows no button.
        item.buttonTitle = buttonTitle;
        items.add(item);
        // Requires setupAdapter to have run; before that pagerAdapter is null.
        pagerAdapter.notifyDataSetChanged();
        return item;
    }

    public void addItemWithButton(String title, String text, int imageRes, String buttonTitle) {
        addItem(title, text, imageRes, false, buttonTitle);
    }

    public void clearItems() {
        items.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    public void setupAdapter(FragmentManager fm) {
        pagerAdapter = new NoContentPagerAdapter(fm);
        setAdapter(pagerAdapter);
    }

    public void refreshAdapter() {
        pagerAdapter.notifyDataSetChanged();
    }

    public void setColorMode(int colorMode) {
        // Does nothing before setupAdapter.
        if (pagerAdapter != null) {
            pagerAdapter.updateFragmentColors(colorMode);
        }
    }

    public class NoContentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each position to the latest fragment built for it, so colors can be pushed to
         * existing pages.
         */
        private final Map fragmentsByPosition = new HashMap<>();

        public NoContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NoContentViewPager.this.items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so changes to
            // items always appear, at the cost of rebuilding all fragments.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new NoContentFragment();
            Bundle args = new Bundle();
            args.putString("TITLE", ((NoContentItem) NoContentViewPager.this.items.get(position)).title);
            args.putString("TEXT", ((NoContentItem) NoContentViewPager.this.items.get(position)).text);
            args.putInt("IMAGE", ((NoContentItem) NoContentViewPager.this.items.get(position)).imageRes);
            args.putBoolean("HIGHLIGHT_TITLE", ((NoContentItem) NoContentViewPager.this.items.get(position)).highlightTitle);
            // TINT is the inverse of item.tint: an item left at the default false gets TINT true,
            // so its image is tinted.
            args.putBoolean("TINT", !((NoContentItem) NoContentViewPager.this.items.get(position)).tint);
            // BUTTON_TITLE is left out for a null title, so the fragment reads its default of
            // null.
            if (((NoContentItem) NoContentViewPager.this.items.get(position)).buttonTitle != null) {
                args.putString("BUTTON_TITLE", ((NoContentItem) NoContentViewPager.this.items.get(position)).buttonTitle);
            }
            fragment.setArguments(args);
            // Overwrites any earlier fragment recorded for this position.
            this.fragmentsByPosition.put(position, fragment);
            return fragment;
        }

        public void updateFragmentColors(int colorMode) {
            // A fragment whose views are not created yet can throw inside applyColorMode; each
            // failure is logged and the loop moves to the next fragment.
            for (Object position : this.fragmentsByPosition.keySet()) {
                if (this.fragmentsByPosition.get((Integer) position) != null) {
                    try {
                        ((NoContentFragment) this.fragmentsByPosition.get((Integer) position)).applyColorMode(colorMode);
                    } catch (Exception e) {
                        ExceptionLogger.logSwallowed(e, "NoContentView", "Error updating color for fragment.");
                    }
                }
            }
        }
    }

    public static class NoContentFragment extends HiltBaseFragment {
        private MaterialButton actionButton;
        private ImageView imageView;
        private TextView labelView;
        private TextView headerView;
        private boolean highlightTitle;
        /**
         * Set from outside the fragment; none of its code here assigns these fields.
         */
        protected PreferenceStore preferences;
        private boolean tintImage;
        protected ThemeResources themeSettings;
        // The middle version's injector (NoContentInjection) sets its settings under these names.
        protected AppPreferences analytics;
        protected ThemeSettings themes;

        private void openSubscription(View view) {
            // Casts the host activity, so a host that is not a ThemedActivity throws
            // ClassCastException.
            SubscriptionActivity.start((ThemedActivity) requireActivity());
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // Uses the theme's selected id as the color mode; onActivityCreated runs after
            // onCreateView, so the views already exist.
            applyColorMode(themeSettings.getSelectedThemeId());
        }

        @Override
        public Context getContext() {
            // Returns the host activity, which is null while the fragment is detached.
            return getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            String buttonTitle;
            View fragmentView = inflater.inflate(R.layout.view_no_content, container, false);
            // Expects a non-null bundle; every fragment built by the adapter has one.
            Bundle args = getArguments();
            String title = args.getString("TITLE");
            String text = args.getString("TEXT");
            if (args.getString("BUTTON_TITLE", null) != null) {
                buttonTitle = args.getString("BUTTON_TITLE", null);
            } else {
                buttonTitle = null;
            }
            // Stored for applyColorMode, which runs after this method.
            this.highlightTitle = args.getBoolean("HIGHLIGHT_TITLE");
            this.tintImage = args.getBoolean("TINT");
            int imageRes = args.getInt("IMAGE");
            this.headerView = fragmentView.findViewById(R.id.no_content_header);
            this.labelView = fragmentView.findViewById(R.id.no_content_label);
            this.imageView = fragmentView.findViewById(R.id.no_content_image);
            this.actionButton = fragmentView.findViewById(R.id.no_content_button);
            this.headerView.setVisibility(View.VISIBLE);
            this.labelView.setVisibility(View.VISIBLE);
            this.headerView.setText(title);
            this.labelView.setText(text);
            this.imageView.setImageResource(imageRes);
            if (buttonTitle != null) {
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setText(buttonTitle);
            } else {
                this.actionButton.setVisibility(View.GONE);
            }
            // The listener is set even when the button is hidden.
            this.actionButton.setOnClickListener(view -> openSubscription(view));
            return fragmentView;
        }

        // 1 = sepia, 2 = dark, 3 = storm, anything else = default colors.
        public void applyColorMode(int colorMode) {
            // Only the button is null-checked; the header, label and image below need onCreateView
            // to have run.
            if (actionButton != null) {
                ThemeViewsKt.styleOutlinedButton(actionButton, themeSettings, colorMode);
            }
            // Example: mode 2 with highlightTitle and tintImage both true gives the header the
            // dark highlight background, colors the header and label with the dark title color,
            // and filters the image with scrim color 2.
            if (colorMode == 2) {
                if (this.highlightTitle) {
                    this.headerView.setBackgroundColor(AppResources.getColor(R.color.av_highlighted_text_background_dark));
                }
                this.headerView.setTextColor(AppResources.getColor(R.color.ar_title_dark));
                this.labelView.setTextColor(AppResources.getColor(R.color.ar_title_dark));
                if (this.tintImage) {
                    this.imageView.setColorFilter(themeSettings.getScrimColor(2));
                }
            } else if (colorMode == 1) {
                if (this.highlightTitle) {
                    this.headerView.setBackgroundColor(AppResources.getColor(R.color.av_highlighted_text_background_sepia));
                }
                this.headerView.setTextColor(AppResources.getColor(R.color.ar_title_sepia));
                this.labelView.setTextColor(AppResources.getColor(R.color.ar_title_sepia));
                if (this.tintImage) {
                    this.imageView.setColorFilter(themeSettings.getScrimColor(1));
                }
            } else if (colorMode == 3) {
                if (this.highlightTitle) {
                    this.headerView.setBackgroundColor(AppResources.getColor(R.color.av_highlighted_text_background_storm));
                }
                this.headerView.setTextColor(AppResources.getColor(R.color.ar_title_storm));
                this.labelView.setTextColor(AppResources.getColor(R.color.ar_title_storm));
                if (this.tintImage) {
                    this.imageView.setColorFilter(themeSettings.getScrimColor(3));
                }
            } else {
                if (this.highlightTitle) {
                    this.headerView.setBackgroundColor(AppResources.getColor(R.color.av_highlighted_text_background));
                }
                this.headerView.setTextColor(AppResources.getColor(R.color.ar_title));
                this.labelView.setTextColor(AppResources.getColor(R.color.ar_title));
                if (this.tintImage) {
                    this.imageView.setColorFilter(themeSettings.getScrimColor(0));
                }
            }
        }
    }

    /**
     * A plain mutable record for one page; addItem returns it, and a changed field takes effect
     * the next time the page is built.
     */
    public static class NoContentItem {
        public String buttonTitle;
        /**
         * Defaults to false, which the inverted TINT argument turns into a tinted image; set it to
         * true to leave the image untinted.
         */
        public boolean tint;
        public String title;
        public String text;
        public int imageRes;
        public boolean highlightTitle;

        public NoContentItem(String title, String text, int imageRes, boolean highlightTitle) {
            this.title = title;
            this.text = text;
            this.imageRes = imageRes;
            this.highlightTitle = highlightTitle;
        }
    }
}
