/*
 * Holds the content of the perks activation card and draws it. PerksActivationBinding ties the
 * card layout to its four child views, which are looked up once in bind. PerksActivationView
 * creates one binding, attached to itself, when it is constructed. Each bind of a
 * PerksActivationItem then fills the texts, loads the image and sets up the button, and only after
 * that hands the binding to the item's bindAction.
 */
package cj

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.elnobex.commons.core.R
import com.elnobex.commons.ui.item.PerksActivationItem
import ei.requireChild
import ei.setOnClick
import xi.ItemData
import xi.ItemView
import xi.ListItem

/** The card that asks the user to activate their perks: a [heading], a [description], an image and a button. */
data class PerksActivationData(
    val heading: String?,
    val description: String?,
    val imageUrl: String? = null,
    val buttonText: String? = null,
) : ItemData {
    override val uniqueId get() = "PerksActivationData"
}

class PerksActivationBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val perksActivationImage: ImageView,
    @JvmField val perksActivationHeading: TextView,
    @JvmField val perksActivationDescription: TextView,
    @JvmField val perksActivationButton: Button,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        /**
         * The layout is always inflated unattached and then added to parent by hand, only when
         * attachToParent is true; with a null parent nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.perks_activation, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root view must be a ConstraintLayout, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = PerksActivationBinding(view as ConstraintLayout, view.requireChild(R.id.perks_activation_image),
            view.requireChild(R.id.perks_activation_heading), view.requireChild(R.id.perks_activation_description),
            view.requireChild(R.id.perks_activation_button))
    }
}

/** Shows the activation card; its button calls the item's onClick, then the item's bindAction gets the binding. */
class PerksActivationView(parent: ViewGroup) : ConstraintLayout(parent.context), ItemView {
    private val binding = PerksActivationBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bind(item: ListItem) {
        if (item !is PerksActivationItem) return
        val data = item.data
        binding.perksActivationHeading.text = data.heading
        binding.perksActivationDescription.text = data.description
        // The image is hidden when there is no URL, but Glide is still asked to load on every
        // bind.
        binding.perksActivationImage.visibility = if (data.imageUrl != null) View.VISIBLE else View.GONE
        Glide.with(binding.perksActivationImage).load(data.imageUrl).into(binding.perksActivationImage)
        binding.perksActivationButton.apply {
            text = data.buttonText
            // The button shows only when there is both a label and an onClick. For example,
            // buttonText "Activate" with a null onClick hides it.
            visibility = if (data.buttonText != null && item.onClick != null) View.VISIBLE else View.GONE
            setOnClick { item.onClick?.invoke() }
        }
        // Runs after every field has been set, so bindAction receives a binding already filled for
        // this item.
        item.bindAction?.invoke(binding)
    }
}
