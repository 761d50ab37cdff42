package viewmodel

import android.app.Application
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.core.perks.common.model.PerksSwitchFlowSlide
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import switchflowviews.BenefitItemData
import switchflowviews.FooterItemData
import switchflowviews.HeaderItemData

/** One slide of the program switch flow, shown from [slideSubject] as rows in [slideData]. */
class PerksSwitchFlowSlideViewModel(application: Application) : GetGoBaseViewModel(application) {
    /**
     * Holds the last slide, so a view that subscribes to [slideData] later gets the current one at
     * once.
     */
    val slideSubject: BehaviorProcessor<PerksSwitchFlowSlide> = BehaviorProcessor.create()

    /** A slide's rows: its header, its benefits and the text under them, all in the slide's text colour. */
    class SlideData(val header: HeaderItemData, val benefits: List<BenefitItemData>, val footer: FooterItemData?)

    /**
     * Rows are built anew for each slide, once per subscriber. A slide without bottom text gets no
     * footer row.
     */
    val slideData: Flowable<SlideData> = slideSubject.map { slide ->
        SlideData(
            HeaderItemData(slide.logoImageUrl, slide.title, slide.textColor),
            slide.items.map { BenefitItemData(it.imageUrl, it.title, it.description, slide.textColor) },
            slide.bottomText?.let { FooterItemData(it, slide.textColor) }
        )
    }
}
