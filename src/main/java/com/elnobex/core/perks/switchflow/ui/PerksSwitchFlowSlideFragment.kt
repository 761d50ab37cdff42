/*
 * Shows one slide of the switch flow as a vertical list. onCreateView reads the slide from the
 * arguments and pushes it into the view model's slideSubject. The slideData observer turns each
 * emitted value into header, benefit and footer items for the shared ItemAdapter.
 */
package com.elnobex.core.perks.switchflow.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.MessageType
import com.elnobex.core.perks.common.model.PerksSwitchFlowSlide
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowSlideBenefitItem
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowSlideFooterItem
import com.elnobex.core.perks.switchflow.ui.item.PerksSwitchFlowSlideHeaderItem
import xi.ItemAdapter
import xi.ListItem
import ei.observe
import viewmodel.PerksSwitchFlowSlideViewModel
import databinding.PerksSwitchFlowSlideBinding

class PerksSwitchFlowSlideFragment : BaseFragment<PerksSwitchFlowSlideViewModel, PerksSwitchFlowSlideBinding>() {
    var slideAdapter = ItemAdapter()

    private fun getSlideBinding() = binding

  override fun bindViewModel(viewModel: PerksSwitchFlowSlideViewModel): Unit = with(viewModel) {
    super.bindViewModel(this)

    this@PerksSwitchFlowSlideFragment.observe(slideData) { data ->
      slideAdapter.submitList(mutableListOf<ListItem>().apply {
        add(PerksSwitchFlowSlideHeaderItem(data.header))
        addAll(data.benefits.map { PerksSwitchFlowSlideBenefitItem(it) })
        data.footer?.let { add(PerksSwitchFlowSlideFooterItem(it)) }
      })
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    initialize(PerksSwitchFlowSlideViewModel::class.java) { PerksSwitchFlowSlideBinding.inflate(it) }

    getSlideBinding().recyclerView.adapter = slideAdapter
    // After the layout manager is set, change animations are turned off. This stops resubmitted
    // items that changed from cross-fading. The cast assumes the item animator is a
    // SimpleItemAnimator.
    getSlideBinding().recyclerView.layoutManager = LinearLayoutManager(context)
    (getSlideBinding().recyclerView.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

    // A missing or wrongly typed SLIDE_KEY argument leaves slideSubject without a value. The list
    // then stays empty, and a message offers to close the activity.
    val slide = arguments?.getSerializable("SLIDE_KEY") as? PerksSwitchFlowSlide
    if (slide != null) {
      viewModel.slideSubject.onNext(slide)
    } else {
      showMessage(Message(
        messageType = MessageType.INFO,
        message = "Failed to retrieve perks switch slide data",
        positiveAction = { activity?.finish() }
      ))
    }

    return getSlideBinding().root
  }
}
