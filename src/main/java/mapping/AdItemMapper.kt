package mapping

import arrow.core.Option
import com.elnobex.core.perks.common.model.PerksSwitchFlow
import io.reactivex.functions.Function
import switchflowviews.AdItemData

/** The ad for the program switch: the flow's [slide], its texts, and the route that opens the flow. */
class AdItemMapper(private val slide: Int) : Function<Option<PerksSwitchFlow>, Option<AdItemData>> {
    override fun apply(flow: Option<PerksSwitchFlow>): Option<AdItemData> = flow.map {
        // An out-of-range slide gives null. The title is then null, and the image falls back to
        // the flow's top background.
        val shown = it.slides.getOrNull(slide)
        AdItemData(shown?.title, it.disclaimer, shown?.logoImageUrl ?: it.backgroundTopImageUrl, it.buttonText, "perks-switch-flow")
    }
}
