/*
 * Lists voices from a VoicesViewModel shared across the activity. Once the view exists, it builds
 * the adapter, wires up the RecyclerView, observes state and navigation, and then reports its
 * entry to the view model. Adapter callbacks go to the view model, which answers through state (a
 * spinner, then the list plus an optional error toast) and navigation (a premium upsell sheet, or
 * dismissing the host bottom sheet). Sample playback stops when the view is destroyed.
 */
package com.cytaren.android.fragment.voices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytaren.android.R
import com.cytaren.android.VoicesActivity
import app.binding.VoicesBinding
import com.cytaren.android.fragment.blocker.PremiumBlockerBottomSheetFragment
import com.cytaren.android.fragment.blocker.PremiumFeature
import com.cytaren.android.texttospeech.player.sample.SampleState
import decoration.GridSpanDecoration
import app.support.showToastStringResource
import viewbinding.viewBinding
import app.voice.ui.SelectedVoice
import app.voice.ui.VoiceAdapter
import app.voice.ui.VoiceSelectionListener

class VoicesFragment : BaseVoicesFragment() {

    private lateinit var voicesAdapter: VoiceAdapter
    /**
     * Scoped to the activity, so the bottom sheet's child and any other fragment in the same
     * activity share one view model, and it outlives view recreation.
     */
    private val viewModel by viewModels<VoicesViewModel>(
        ownerProducer = { requireActivity() }
    )
    private val binding by viewBinding(VoicesBinding::bind)

    private val entry: VoicesEntry by lazy {
        // requireArguments throws if the fragment was not built with newInstance, so the entry is
        // always present on that path.
        requireArguments().getSerializable(ARG_ENTRY) as VoicesEntry
    }

    private val spanCount: Int by lazy {
        resolveSpanCount()
    }

    /**
     * Returns 0 when hosted in VoicesActivity and themes.selectedThemeId otherwise; the value is
     * passed to VoiceAdapter as its span count.
     */
    private fun resolveSpanCount(): Int {
        val activity = requireActivity()
        return if (activity is VoicesActivity) {
            0
        } else {
            themes.selectedThemeId
        }
    }

    private fun isFullSpanPosition(position: Int): Boolean {
        // The decoration treats rows of view type 0 as full-span.
        return voicesAdapter.getItemViewType(position) == 0
    }

    private fun setupRecyclerView() = binding.voicesList.apply {
        val decoration = GridSpanDecoration(
            this,
            isFullSpanSelector = ::isFullSpanPosition,
        )
        adapter = voicesAdapter
        addItemDecoration(decoration)
        layoutManager = LinearLayoutManager(binding.root.context)
        // With the item animator off, list updates from submitList show without change animations.
        itemAnimator = null
    }

    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)
        }
        viewModel.navigation.observe(viewLifecycleOwner) { navigation ->
            when (navigation) {
                is VoicesAction.PremiumUpsell -> {
                    PremiumBlockerBottomSheetFragment.newInstance(true, PremiumFeature.AI_VOICES)
                        .showSafely(parentFragmentManager)
                }
                is VoicesAction.Dismiss -> {
                    (parentFragment as? VoicesBottomSheetFragment)?.dismiss()
                }
                // Navigation can carry null, which is ignored.
                null -> Unit
            }
        }
    }

    private fun renderViewState(viewState: VoicesState?) {
        when (viewState) {
            is VoicesState.Loading -> {
                binding.voicesProgressBar.visibility = View.VISIBLE
            }
            is VoicesState.Success -> {
                binding.voicesProgressBar.visibility = View.GONE
                voicesAdapter.submitList(viewState.voices)
                viewState.errorMessage?.let {
                    requireContext().showToastStringResource(it)
                }
            }
            // A null state, before any value is set, leaves the view untouched.
            null -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_voices, container, false)
        return view
    }

    override fun onDestroyView() {
        // Stops any playing sample while the view model is still reachable, before the view goes
        // away.
        viewModel.stopSample()
        super.onDestroyView()
    }

    private val voiceListener = object : VoiceSelectionListener {
        override fun onVoiceSelected(voice: SelectedVoice, currentSamplePlayerState: SampleState) {
            // Selecting a voice passes the adapter's current sample state so the view model can
            // decide how playback changes.
            viewModel.updateSamplePlayback(voice, currentSamplePlayerState)
        }

        override fun onVoicePreview(voice : SelectedVoice) {
            // Preview is routed to the view model's onVoiceSelected.
            viewModel.onVoiceSelected(voice)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before setupRecyclerView, which reads the lateinit adapter; the adapter gets the
        // listener, themes and the resolved span count.
        voicesAdapter = VoiceAdapter(voiceListener, themes, spanCount)
        setupRecyclerView()
        observeViewModel()

        // Runs on every view creation, including after recreation, and after the observers are
        // attached so the state it produces is rendered.
        viewModel.selectEntry(entry)
    }

    companion object {
        private const val ARG_ENTRY = "key_entry"
        fun newInstance(entry: VoicesEntry) = VoicesFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_ENTRY, entry)
            }
        }
    }
}
