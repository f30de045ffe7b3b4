package com.cytaren.android.fragment.add

import com.cytaren.android.R

/**
 * Add-sheet page that takes the web address of a link to save. The add sheet shows it for
 * AddFlow.LINK or when the link row is chosen.
 */
class AddLinkFragment : AddEditFragment(
    R.string.action_add_link,
    R.string.add_link_label,
    R.string.add_link_positive_button,
) {
    override fun submit(text: String) = viewModel.addLink(text)

    companion object {
        fun newInstance() = AddLinkFragment()
    }
}
