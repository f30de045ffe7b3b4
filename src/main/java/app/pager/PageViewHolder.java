/*
 * View holder for one onboarding page row. Its colors depend only on the theme mode, so they are
 * set once in the constructor. bindPage, called for each bound position, sets the image, the
 * typefaces and the texts. Theme mode 2 selects the page's dark image, and a page without a
 * description leaves the body empty.
 */
package app.pager;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RowOnboardingBinding;
import app.onboarding.Onboarding;
import app.theme2.ThemeResources;

import com.cytaren.android.util.fonts.FontManager;

public final class PageViewHolder extends RecyclerView.ViewHolder {
   public static final Companion Companion = new Companion();
   private final RowOnboardingBinding binding;
   private final FontManager fonts;
   private final ThemeResources themes;
   private final int themeMode;

   public PageViewHolder(RowOnboardingBinding binding, ThemeResources themes, FontManager fonts, int themeMode) {
      super(binding.layout);
      this.binding = binding;
      this.themes = themes;
      this.fonts = fonts;
      this.themeMode = themeMode;
      // Runs at construction because the colors stay the same from page to page.
      applyTheme();
   }

   private final void applyTheme() {
      RowOnboardingBinding views = this.binding;
      // The layout and the image share the card color, and the title and body share the secondary
      // text color.
      views.layout.setBackgroundColor(this.themes.getCardColor(this.themeMode));
      views.image.setBackgroundColor(this.themes.getCardColor(this.themeMode));
      views.title.setTextColor(this.themes.getSecondaryTextColor(this.themeMode));
      views.body.setTextColor(this.themes.getSecondaryTextColor(this.themeMode));
   }

   public final void bindPage(Onboarding page) {
      Resources resources = this.binding.layout.getResources();
      RowOnboardingBinding views = this.binding;
      // Mode 2 picks the dark image, and every other mode uses the normal one.
      views.image.setImageResource(this.themeMode == 2 ? page.getImageDark() : page.getImage());
      // The title and body get the same default typeface from the font manager.
      views.title.setTypeface(this.fonts.getLyonFont().getDefaultTypeface());
      views.title.setText(resources.getText(page.getTitleRes()));
      views.body.setTypeface(this.fonts.getLyonFont().getDefaultTypeface());
      // The description id is nullable. When it is null, text stays null and setText clears
      // whatever a previously bound page left in this reused holder.
      Integer num = page.getDescriptionRes();
      CharSequence text = null;
      if (num != null) {
         int intValue = num.intValue();
         text = resources.getText(intValue);
      }
      views.body.setText(text);
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Inflates without attaching to parent, because RecyclerView adds the item view itself.
       */
      public final PageViewHolder create(ViewGroup parent, ThemeResources themes, FontManager fonts, int themeMode) {
         RowOnboardingBinding it = RowOnboardingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
         return new PageViewHolder(it, themes, fonts, themeMode);
      }
   }
}
