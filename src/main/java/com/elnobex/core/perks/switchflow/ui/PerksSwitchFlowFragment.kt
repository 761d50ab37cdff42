/*
 * Shows a multi-slide perks switch screen from a PerksSwitchFlow passed in the fragment arguments.
 * onCreateView builds the pager, tabs and header, then pushes the flow into the view model's
 * flowSubject. The observer registered in bindViewModel reacts to each flow: it styles the
 * background, disclaimer and button, and refills the pager adapter with the flow's slides. The
 * switch button sends the current flow back through switchFlowSubject.
 */
package com.elnobex.core.perks.switchflow.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.elnobex.commons.ui.BaseFragment
import com.elnobex.commons.ui.MarkwonHolder
import com.elnobex.commons.ui.Message
import com.elnobex.commons.ui.MessageType
import com.elnobex.commons.ui.item.PrimaryHeaderItem
import com.elnobex.core.perks.R
import com.elnobex.core.perks.common.model.PerksSwitchFlow
import com.elnobex.core.perks.common.model.PerksSwitchFlowSlide
import cj.PrimaryHeaderData
import ei.observe
import databinding.PerksSwitchFlowBinding
import viewmodel.PerksSwitchFlowViewModel

class PerksSwitchFlowFragment : BaseFragment<PerksSwitchFlowViewModel, PerksSwitchFlowBinding>() {
  /**
   * This holds the same adapter instance that is set on the pager, so the flow observer can
   * replace its slides. It stays null until onCreateView creates the adapter.
   */
  var pagerAdapter: SlidePagerAdapter? = null

  private fun getFlowBinding() = binding

  /**
   * Each pager page is a PerksSwitchFlowSlideFragment built from one entry of slides. For example,
   * three slides give an item count of 3, and pages 0 to 2 receive slides[0] to slides[2].
   */
  class SlidePagerAdapter(
    fragment: Fragment
  ) : FragmentStateAdapter(fragment) {

    var slides: List<PerksSwitchFlowSlide> = listOf()

    private val size
      get() = slides.size

    override fun getItemCount() = size

    override fun createFragment(position: Int): Fragment {
      return PerksSwitchFlowSlideFragment().apply {
        // This key must match the one PerksSwitchFlowSlideFragment reads. If the slide is missing
        // there, that fragment shows an error message instead of content.
        arguments = bundleOf("SLIDE_KEY" to slides[position])
      }
    }
  }

  override fun bindViewModel(viewModel: PerksSwitchFlowViewModel): Unit = with(viewModel) {
    super.bindViewModel(this)

    this@PerksSwitchFlowFragment.observe(flowSubject) { flow ->
      Glide.with(getFlowBinding().backgroundTopImage)
        .load(flow.backgroundTopImageUrl)
        .into(getFlowBinding().backgroundTopImage)

      getFlowBinding().backgroundColorView.setBackgroundColor(flow.backgroundColor)
      getFlowBinding().disclaimer.setLinkTextColor(flow.textColor)
      getFlowBinding().disclaimer.setTextColor(flow.textColor)
      getFlowBinding().switchButton.text = flow.buttonText

      // The whole slide list is swapped at once, so the adapter is told that everything changed.
      // Without that call, the pager would keep its old page count. If the adapter has not been
      // created yet, this step is skipped.
      pagerAdapter?.apply {
        slides = flow.slides
        notifyDataSetChanged()
      }

      context?.let {
        MarkwonHolder.getInstance(it).setMarkdown(
          getFlowBinding().disclaimer,
          flow.disclaimerMarkdown
        )
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    initialize(PerksSwitchFlowViewModel::class.java) { PerksSwitchFlowBinding.inflate(it) }

    getFlowBinding().switchButton.setOnClickListener {
      with(viewModel) {
        // If no flow has been emitted yet, the value is null and the click does nothing.
        flowSubject.value?.also {
          switchFlowSubject.onNext(it)
        }
      }
    }

    getFlowBinding().primaryHeader.bind(
      PrimaryHeaderItem(
        data = PrimaryHeaderData(
          title = "",
          backgroundColor = R.color.transparent
        ),
        onPrimaryAction = {
          activity?.finish()
        }
      )
    )

    // The adapter is set before the flow is pushed below, so pagerAdapter already exists for the
    // observer.
    getFlowBinding().pager.apply {
      adapter = SlidePagerAdapter(this@PerksSwitchFlowFragment).also {
        pagerAdapter = it
      }
    }

    // The configuration lambda is empty, so each tab has no text or icon and serves only as a page
    // indicator, kept in step with the pager's item count.
    TabLayoutMediator(getFlowBinding().tabLayout, getFlowBinding().pager) { _, _ -> }.attach()

    // If the argument is missing or is not a PerksSwitchFlow, the flow is never emitted. In that
    // case a message offers to close the activity.
    val flow = arguments?.getSerializable("SWITCH_FLOW_KEY") as? PerksSwitchFlow
    if (flow != null) {
      viewModel.flowSubject.onNext(flow)
    } else {
      showMessage(Message(
        messageType = MessageType.INFO,
        message = "Failed to retrieve perks switch slide data",
        positiveAction = { activity?.finish() }
      ))
    }

    return getFlowBinding().root
  }

  companion object {
    const val DEFAULT_PAGE = 0
  }
}
