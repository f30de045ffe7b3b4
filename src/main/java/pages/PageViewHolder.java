/*
 * Shows one onboarding page in a RecyclerView row: a holder wraps an inflated row binding and
 * fills its image, title and body from an OnboardingStep. Companion.create inflates the binding
 * against the parent and builds the holder. The holder's constructor paints background and text
 * colours once from the theme settings. bind then sets the image, the title and the optional body,
 * applying the font manager's current typeface on each call.
 */
package pages;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.RowOnboardingBinding;
import app.onboarding.OnboardingStep;
import app.theme.ThemeSettings;

import com.cytaren.android.util.fonts.FontManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PageViewHolder extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    private final RowOnboardingBinding binding;

    private final ThemeSettings themes;

    private final FontManager fonts;

    public PageViewHolder(RowOnboardingBinding binding, ThemeSettings themes, FontManager fonts) {
        // Java requires the super call first, so binding.content is read before the null checks
        // below run.
        super(binding.content);
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(themes, "themes");
        Intrinsics.checkNotNullParameter(fonts, "fonts");
        this.binding = binding;
        this.themes = themes;
        this.fonts = fonts;
        // Colours are applied once per holder here rather than in bind, so rebinding a recycled
        // row does not repaint them.
        applyColors();
    }

    private final void applyColors() {
        RowOnboardingBinding rowBinding = this.binding;
        // Content and image take the same value from getBackgroundColorRes(0); title and body both
        // take the value of getMarginBottom(0), passed straight to setTextColor.
        rowBinding.content.setBackgroundColor(this.themes.getBackgroundColorRes(0));
        rowBinding.image.setBackgroundColor(this.themes.getBackgroundColorRes(0));
        rowBinding.title.setTextColor(this.themes.getMarginBottom(0));
        rowBinding.body.setTextColor(this.themes.getMarginBottom(0));
    }

    public final void bind(OnboardingStep page) {
        Intrinsics.checkNotNullParameter(page, "page");
        Resources resources = this.binding.content.getResources();
        RowOnboardingBinding rowBinding = this.binding;
        rowBinding.image.setImageResource(page.getImage());
        TextView titleView = rowBinding.title;
        // The typeface is fetched from the font manager on every bind, so a font change shows on
        // rows bound after it.
        titleView.setTypeface(this.fonts.getCurrentFont().getDefaultTypeface());
        titleView.setText(resources.getText(page.getTitleRes()));
        Number descriptionRes = page.getDescriptionRes();
        // With no description the body view is cleared by this bind.
        if (descriptionRes != null) {
            int bodyRes = descriptionRes.intValue();
            TextView bodyView = rowBinding.body;
            bodyView.setTypeface(this.fonts.getCurrentFont().getDefaultTypeface());
            bodyView.setText(resources.getText(bodyRes));
        } else {
            // The typeface is set in both branches, so a recycled body view gets the current font
            // even when its text is cleared.
            rowBinding.body.setTypeface(this.fonts.getCurrentFont().getDefaultTypeface());
            rowBinding.body.setText(null);
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final PageViewHolder create(ViewGroup parent, ThemeSettings themes, FontManager fonts) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(themes, "themes");
            Intrinsics.checkNotNullParameter(fonts, "fonts");
            // attachToRoot is false because RecyclerView attaches the row itself; parent supplies
            // only the context and layout parameters.
            RowOnboardingBinding inflate = RowOnboardingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new PageViewHolder(inflate, themes, fonts);
        }

    }

}
