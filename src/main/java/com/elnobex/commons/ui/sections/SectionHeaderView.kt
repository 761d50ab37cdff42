/*
 * Header row for a section, built from an inflated layout with a title, an optional icon and a
 * secondary action button. updateHeader fills in the title and icon. The secondary action's click
 * handler and its visibility are each set through separate calls.
 */
package com.elnobex.commons.ui.sections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.elnobex.commons.R
import databinding.SectionHeaderBinding
import viewclicks.SecondaryActionClickListener

class SectionHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    private val binding: SectionHeaderBinding = run {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater
            .inflate(R.layout.section_header_layout, this, false)
        addView(view)
        SectionHeaderBinding.bind(view)
    }

    fun updateHeader(
        title: String?,
        @DrawableRes icon: Int?,
        subtitle: String?,
        caption: String?,
    ) {
        binding.sectionTitle.text = title
        // A null resource collapses the icon with GONE; a non-null one is set as the image before
        // the icon is made visible.
        if (icon == null) {
            binding.sectionIcon.visibility = View.GONE
        } else {
            binding.sectionIcon.setImageResource(icon)
            binding.sectionIcon.visibility = View.VISIBLE
        }
    }

    fun setSecondaryAction(action: (View) -> Unit) {
        // Each call installs a new listener, replacing the previously set action.
        binding.secondaryAction.setOnClickListener(SecondaryActionClickListener(action, this))
    }

    fun setVisibilitySecondAction(state: Boolean) {
        // false uses GONE, removing the button from the layout instead of leaving an empty gap.
        if (state) {
            binding.secondaryAction.visibility = View.VISIBLE
        } else {
            binding.secondaryAction.visibility = View.GONE
        }
    }
}
