/*
 * Wraps a CMS TextOverImageBlock and a subject of that block type as a list item drawn by
 * TextOverImageBlockView; the id uses the block's placementId, and the change check compares only
 * the blocks, not the subject.
 */
package com.elnobex.offers.ui.items

import android.view.View
import android.view.ViewGroup
import com.elnobex.model.cms.TextOverImageBlock
import io.reactivex.subjects.PublishSubject
import lk.TextOverImageBlockView
import xi.ListItem

class TextOverImageBlockItem(
    val textOverImageBlock: TextOverImageBlock,
    val textOverImageSelectedSubject: PublishSubject<TextOverImageBlock>,
    override val uniqueId: String = "textOverImageBlockItem_" + textOverImageBlock.placementId,
    override val areContentsTheSame: (ListItem) -> Boolean = {
        val item = it as TextOverImageBlockItem
        textOverImageBlock == item.textOverImageBlock
    },
    override val viewProvider: (ViewGroup) -> View = { TextOverImageBlockView(it.context) }
) : ListItem()
