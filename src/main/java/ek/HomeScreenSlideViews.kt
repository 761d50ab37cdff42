/*
 * Lays out home slides as a horizontal, page-snapping list of slide rows. The list hands its slide
 * items to its item adapter. Each row loads the slide's picture, shows the button only when its
 * text is not blank, and pushes the slide to the item's subject when tapped.
 */
package ek

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnobex.home.item.HomeScreenSlideItem
import com.elnobex.home.item.HomeScreenSlidesItem
import ei.dpToPx
import ei.setOnClick
import extensions.getItemAdapter
import extensions.setupList
import xi.ItemView
import xi.ListItem

/** The home slides side by side, one slide a page. */
class HomeScreenSlidesView(context: Context) : RecyclerView(context), ItemView {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setupList(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        // A fling settles with one slide snapped in place.
        PagerSnapHelper().attachToRecyclerView(this)
    }

    override fun bind(item: ListItem) {
        // Other item types leave the shown list unchanged.
        if (item is HomeScreenSlidesItem) getItemAdapter().submitList(item.homeScreenSlideItems)
    }
}

/** A slide: its picture and, when it has one, its button, which hands the slide to the item's subject. */
class HomeScreenSlideView(context: Context) : LinearLayout(context), ItemView {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val button = Button(context)

    init {
        orientation = VERTICAL
        // These are RecyclerView params, since the row is laid out by a recycler view.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(180)))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun bind(item: ListItem) {
        if (item !is HomeScreenSlideItem) return
        val slide = item.homeScreenSlide
        Glide.with(image).load(slide.imageUrl).into(image)
        button.text = slide.buttonText
        // Null or blank text hides the button.
        button.isVisible = !slide.buttonText.isNullOrBlank()
        // The click action is replaced on every bind, so a recycled row reports the slide it last
        // bound.
        button.setOnClick { item.slideActionSelectedSubject.onNext(slide) }
    }
}
