/*
 * Fetches the FAQ from the CMS once, when the view model is created. It flattens the sections into
 * one FaqItem per question and hands them to FaqFetchSuccessHandler. Subjects rebuilds the rows
 * whenever the questions, the search text or the set of opened questions changes.
 */
package vj

import android.app.Application
import com.elnobex.commons.rx.SingleCoreApiSubscriber
import com.elnobex.commons.ui.GetGoBaseViewModel
import com.elnobex.commons.ui.item.FaqQuestionItem
import com.elnobex.commons.ui.item.FaqSectionItem
import com.elnobex.getgo.faq.FaqFetchErrorHandler
import com.elnobex.getgo.faq.FaqFetchSuccessHandler
import cj.FaqQuestionData
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import ui.AppSchedulers
import ui.ToggledIdsAccumulator
import xi.FaqItem
import xi.ListItem
import xi.SpinnerRequest

/** The FAQ from the CMS: its sections and questions, narrowed by the search, answers opened by a tap. */
class FaqViewModel(application: Application) : GetGoBaseViewModel(application) {

    /**
     * The list's three inputs. faqs and query start with values, and the clicks start with an
     * empty list, so combineLatest can emit before the CMS answers or the user types.
     */
    class Subjects {
        val faqs: BehaviorProcessor<List<FaqItem>> = BehaviorProcessor.createDefault(emptyList())
        /**
         * Matched without regard to case against both question and answer, and a blank query keeps
         * every question. A section with no match left disappears, since groups come only from the
         * questions kept.
         */
        val query: BehaviorProcessor<String> = BehaviorProcessor.createDefault("")
        /**
         * Each emission is a tapped question's id, and the accumulator toggles it. For example,
         * taps on a, b, a leave only b open.
         */
        val questionClicks: PublishProcessor<String> = PublishProcessor.create()

        /** Each section's title, then those of its questions that hold the search, in the CMS's order. */
        val items: Flowable<List<ListItem>> = Flowable.combineLatest(
            faqs, query, questionClicks.map(ToggledIdsAccumulator()).startWith(emptyList<String>())
        ) { faqs, query, opened ->
            faqs.filter { query.isBlank() || it.question.contains(query, true) || it.answer.contains(query, true) }
                .groupBy { it.section }
                .flatMap { (section, questions) ->
                    listOf<ListItem>(FaqSectionItem(section)) + questions.map {
                        // The row is open when its section/question id is in the toggled list. It
                        // is handed questionClicks to report its taps.
                        FaqQuestionItem(FaqQuestionData(it.id, it.question, it.answer, it.id in opened), questionClicks)
                    }
                }
        }
    }

    val subjects = Subjects()

    init {
        val subscriber = SingleCoreApiSubscriber(this, FaqFetchSuccessHandler(this), FaqFetchErrorHandler, SpinnerRequest(true))
        // Missing titles, questions and answers become empty strings. The work runs on io and the
        // results arrive on main.
        core.cms().faq()
            .map { sections -> sections.flatMap { section -> section.questions.map { FaqItem(section.title.orEmpty(), it.question.orEmpty(), it.answer.orEmpty()) } } }
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.main())
            .subscribe(subscriber)
        // The subscriber joins the view model's disposables once subscribe has started the
        // request.
        addDisposable(subscriber)
    }
}
