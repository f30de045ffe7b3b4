/*
 * Supplies the pages of a style pager for one StyleEntry. Page 0 and page 1 are separate fragments
 * built from the same entry, and the speed-reading entry gets only the first page.
 */
package app.fonts;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cytaren.android.fragment.style.StyleEntry;
import com.cytaren.android.fragment.style.StylePageOneFragment;
import com.cytaren.android.fragment.style.StylePageTwoFragment;

import kotlin.jvm.internal.Intrinsics;

public final class StylePagerAdapter extends FragmentStateAdapter {
    private final StyleEntry entry;

    public StylePagerAdapter(Fragment fragment, StyleEntry entry) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(entry, "entry");
        this.entry = entry;
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return StylePageOneFragment.Companion.newInstance(this.entry);
        }
        if (position == 1) {
            return StylePageTwoFragment.Companion.newInstance(this.entry);
        }
        // Any position other than 0 or 1 fails at once instead of yielding a blank page.
        throw new IllegalStateException("Invalid position");
    }

    @Override
    public int getItemCount() {
        // Speed reading shows one page and every other entry shows two, matching the branches in
        // createFragment.
        return Intrinsics.areEqual(this.entry, StyleEntry.SpeedReading.INSTANCE) ? 1 : 2;
    }
}
