/*
 * RecyclerView adapter that shows one onboarding page per list position. It hands the theme
 * resources, fonts and theme mode to every new PageViewHolder, which applies the colors once when
 * it is created. Binding then only fills in the image and texts for the page at each position.
 */
package app.pager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.onboarding.Onboarding;
import app.theme2.ThemeResources;

import com.cytaren.android.util.fonts.FontManager;

import java.util.List;

public final class PageAdapter extends RecyclerView.Adapter {
   private final FontManager fonts;
   /**
    * Stored as given and not copied. getItemCount and bindPage read it directly.
    */
   private final List items;
   private final ThemeResources themes;
   private final int themeMode;

   public PageAdapter(ThemeResources themes, FontManager fonts, int themeMode, List<Onboarding> items) {
      super();
      this.themes = themes;
      this.fonts = fonts;
      this.themeMode = themeMode;
      this.items = items;
   }

   public void bindPage(PageViewHolder viewHolder, int position) {
      viewHolder.bindPage((Onboarding) this.items.get(position));
   }

   @Override
   public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return PageViewHolder.Companion.create(parent, this.themes, this.fonts, this.themeMode);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because every holder is created by onCreateViewHolder.
      bindPage((PageViewHolder) holder, position);
   }
}
