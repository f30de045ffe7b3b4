/*
 * ViewPager2 adapter that shows style pages for one StyleEntry. Position 0 creates the first page
 * fragment and position 1 creates the second. The speed reading entry gets only the first page.
 */
package fonts;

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
        // Any position other than 0 or 1 throws; that range matches the largest item count, which
        // is 2.
        throw new IllegalStateException("Invalid position");
    }

    // Speed reading has a single page
    @Override
    public int getItemCount() {
        return Intrinsics.areEqual(this.entry, StyleEntry.SpeedReading.INSTANCE) ? 1 : 2;
    }
}
