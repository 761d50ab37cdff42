/*
 * A question row holding its data and a PublishProcessor of strings handed in by the caller; by
 * default it builds a FaqQuestionView per parent.
 */
package com.elnobex.commons.ui.item

import android.view.View
import android.view.ViewGroup
import cj.FaqQuestionData
import cj.FaqQuestionView
import com.elnobex.commons.ui.RecyclerViewItemWithData
import io.reactivex.processors.PublishProcessor

class FaqQuestionItem(
    override val data: FaqQuestionData,
    val questionClickedSubject: PublishProcessor<String>,
    override val viewProvider: (ViewGroup) -> View = {
        FaqQuestionView(it)
    }
) : RecyclerViewItemWithData()
