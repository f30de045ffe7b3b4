/*
 * Callback that receives the ChooseFolderDialogFragment passed to onFragmentSelected.
 */
package app.dialogs;

import com.cytaren.android.fragment.ChooseFolderDialogFragment;

public interface FragmentSelectionListener {

    void onFragmentSelected(ChooseFolderDialogFragment dialog);
}
