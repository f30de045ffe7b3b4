package folders;

import com.cytaren.android.fragment.movetofolder.MoveToFolderBottomSheetFragment;

/**
 * Members-injection entry point for MoveToFolderBottomSheetFragment. MoveToFolderBottomSheetBase
 * casts the generated component to this type and calls inject once.
 */
public interface MoveToFolderComponent {
    void inject(MoveToFolderBottomSheetFragment fragment);
}
