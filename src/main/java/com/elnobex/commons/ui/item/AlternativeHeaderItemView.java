/*
 * List item view for an alternative header. The constructor inflates a layout with a primary
 * header, a bottom title and three guidelines, and throws unless all five exist. bind splits one
 * AlternativeHeaderData into data for the two child item views. updateData lets callers rewrite
 * the bound data through a function: it rebuilds the item with the same click handlers and binds
 * again, so it has an effect only after bind has run.
 */
package com.elnobex.commons.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.elnobex.commons.core.R;

import databinding.AlternativeHeaderItemBinding;

import xi.ItemView;
import xi.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import logging.ErrorLogger;

import cj.AlternativeHeaderData;
import cj.AlternativeTitleData;
import cj.PrimaryHeaderData;

public final class AlternativeHeaderItemView extends
        ConstraintLayout
        implements ItemView {

    /**
     * Assigned only on the success path of the constructor; every other path throws, so a
     * constructed view always has a binding.
     */
    public final AlternativeHeaderItemBinding binding;
    /**
     * Stays null until the first bind; getData and updateData both depend on it.
     */
    public AlternativeHeaderItem item;

    // Bits 2 and 4 of defaultsMask replace attrs and defStyleAttr with their defaults.
    public AlternativeHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);

        // The view sizes itself to full parent width and wraps its content height.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        View root = LayoutInflater.from(context).inflate(R.layout.alternative_screen_header, this, false);
        addView(root);

        // id always names the child currently being looked up, so the exception names the first
        // missing one; for example, if the header is absent, id is R.id.header.
        int id = R.id.bottom_title;
        AlternativeTitleItemView bottomTitle = (AlternativeTitleItemView) ViewBindings.findChildViewById(root, R.id.bottom_title);
        if (bottomTitle != null) {
            id = R.id.end_guideline;
            Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(root, R.id.end_guideline);
            if (endGuideline != null) {
                id = R.id.header;
                PrimaryHeaderItemView header = (PrimaryHeaderItemView) ViewBindings.findChildViewById(root, R.id.header);
                if (header != null) {
                    id = R.id.start_guideline;
                    Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(root, R.id.start_guideline);
                    if (startGuideline != null) {
                        id = R.id.top_guideline;
                        Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(root, R.id.top_guideline);
                        if (topGuideline != null) {
                            binding = new AlternativeHeaderItemBinding((ConstraintLayout) root, (AlternativeTitleItemView) bottomTitle, endGuideline, header, startGuideline, topGuideline);
                            return;
                        }
                    }
                }
            }
        }

        // getResourceName returns the full "package:type/name" form of the missing ID.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    /**
     * Returns null when nothing is bound yet or when the item holds null data.
     */
    public final AlternativeHeaderData getData() {
        AlternativeHeaderItem item = this.item;
        return item == null ? null : item.getData();
    }

    @Override
    public void bind(ListItem listItem) {
        // Any ListItem other than AlternativeHeaderItem fails here with ClassCastException.
        AlternativeHeaderItem item = (AlternativeHeaderItem) listItem;
        this.item = item;
        AlternativeHeaderData data = item.getData();
        // The two zeros fill PrimaryHeaderData's middle fields; the header receives both of the
        // item's click handlers.
        binding.header.bind(
            new PrimaryHeaderItem(
                new PrimaryHeaderData(data.title, data.headerIcon, 0, 0, data.headerText), item.getOnClick(), item.getOnSecondaryClick()
            )
        );
        // The bottom title gets a null click handler, so taps on it do nothing, because
        // AlternativeTitleItemView ignores a null onClick.
        binding.bottomTitle.bind(
            new AlternativeTitleItem(
                new AlternativeTitleData(data.subtitle, data.contentDescription), null
            )
        );
    }

    /**
     * fn is called only with non-null data, and its result becomes the new bound data.
     */
    public final void updateData(Function1<? super AlternativeHeaderData, AlternativeHeaderData> fn) {
        AlternativeHeaderData data = getData();
        Unit unit;
        if (data == null) {
            unit = null;
        } else {
            AlternativeHeaderData updatedData = fn.invoke(data);
            AlternativeHeaderItem item = this.item;
            if (item != null) {
                // The item is replaced rather than mutated, carrying over both click handlers, and
                // bind then pushes the new data into both children.
                this.item = new AlternativeHeaderItem(
                        updatedData, item.getOnClick(), item.getOnSecondaryClick()
                );
                this.bind(this.item);
            } else {
                ErrorLogger.log("Header not updated");
            }

            unit = Unit.INSTANCE;
        }
        // unit stays null only when no data was bound, which is logged here.
        if (unit == null) {
            ErrorLogger.log("No data to update");
        }
    }

    public AlternativeHeaderItemView(Context context) {
        // Mask 6 is 2|4, so both attrs and the default style attribute take their defaults.
        this(context, null, 0, 6);
    }

    public AlternativeHeaderItemView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and defaults only the style attribute, to 0.
        this(context, attrs, 0, 4);
    }

}
