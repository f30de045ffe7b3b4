package app.fonts;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cytaren.android.fragment.style.StyleEntry;
import com.cytaren.android.fragment.style.StylePageOneFragment;
import com.cytaren.android.fragment.style.StylePageTwoFragment;

import zd.j_2;

public final class StylePagerAdapter extends FragmentStateAdapter {
    private final StyleEntry entry;

    public StylePagerAdapter(Fragment fragment, StyleEntry entry) {
        super(fragment);
        j_2.e(fragment, "fragment");
        j_2.e(entry, "entry");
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
        throw new IllegalStateException("Invalid position");
    }

    @Override
    public int getItemCount() {
        // The SpeedReading entry gets only one page, so position 1 is never requested for it.
        return j_2.a(this.entry, StyleEntry.SpeedReading.INSTANCE) ? 1 : 2;
    }
}
