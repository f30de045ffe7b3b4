/*
 * Shows a bottom sheet that hosts the voice list. Calling setSupportFragmentManager both stores
 * the manager and displays the sheet. On first view creation it places a VoicesFragment, opened
 * with the PLAYER entry, into its child container, and that child can dismiss this sheet through
 * its navigation events.
 */
package com.cytaren.android.fragment.voices

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.cytaren.android.R
import com.cytaren.android.databinding.BottomsheetFragmentVoicesBinding
import app.dialogs.BottomSheetDialogBase
import app.theme.styleDragHandle
import viewbinding.viewBinding

class VoicesBottomSheetFragment : BottomSheetDialogBase(R.layout.bottomsheet_fragment_voices) {

    private val binding by viewBinding(BottomsheetFragmentVoicesBinding::bind)

    private fun setupViews() = binding.apply {
        applyThemeColors()
    }

    private fun BottomsheetFragmentVoicesBinding.applyThemeColors() {
        dragHandle.styleDragHandle(themes)
        title.setTextColor(themes.getTextTint())
    }

    override fun setSupportFragmentManager(supportFragmentManager: FragmentManager) {
        super.setSupportFragmentManager(supportFragmentManager)
        // The sheet displays itself as soon as it gets a manager, so callers need not call show
        // separately.
        show(supportFragmentManager, "VoicesBottomSheetFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // On restore the child fragment manager brings back the existing VoicesFragment, so
        // replacing it here would discard that restored instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.add_fragment_container,
                    VoicesFragment.newInstance(VoicesEntry.PLAYER)
                )
                .commit()
        }
    }

    companion object {
        fun newInstance() = VoicesBottomSheetFragment()
    }
}
