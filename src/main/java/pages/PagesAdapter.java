/*
 * RecyclerView adapter showing a list of onboarding pages, one PageViewHolder per item, with the
 * same theme settings and font manager passed to every holder it creates.
 */
package pages;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.onboarding.OnboardingStep;
import app.theme.ThemeSettings;

import com.cytaren.android.util.fonts.FontManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PagesAdapter extends RecyclerView.Adapter {

    public PagesAdapter(ThemeSettings themes, FontManager fonts, List items) {
        Intrinsics.checkNotNullParameter(themes, "themes");
        Intrinsics.checkNotNullParameter(fonts, "fonts");
        Intrinsics.checkNotNullParameter(items, "items");
        this.themes = themes;
        this.fonts = fonts;
        this.items = items;
    }

    public void bind(PageViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Items are cast to OnboardingStep here; the list is raw, so an element of another type
        // fails with ClassCastException only at bind time.
        viewHolder.bind((OnboardingStep) this.items.get(position));
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return PageViewHolder.Companion.create(viewGroup, this.themes, this.fonts);
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list on each call; the constructor stores that reference rather than
        // copying it.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bind((PageViewHolder) holder, i);
    }

    private final ThemeSettings themes;

    private final FontManager fonts;

    private final List items;

}
