/*
 * List item view showing a title and an optional subtitle. The constructor inflates the layout and
 * requires both labels. bind fills the labels from AlternativeTitleData, hides any label whose
 * text is null, and routes title clicks to the item's optional onClick.
 */
package com.elnobex.commons.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.elnobex.commons.core.R;

import databinding.AlternativeTitleItemBinding;

import xi.ItemView;
import xi.ListItem;

import cj.AlternativeTitleData;

@SuppressLint("ViewConstructor")
public final class AlternativeTitleItemView
        extends ConstraintLayout
        implements ItemView {

    public static final int stable = 0;

    public final AlternativeTitleItemBinding binding;

    // Bits 2 and 4 of defaultsMask replace attrs and defaultStyle with their defaults.
    public AlternativeTitleItemView(Context context, AttributeSet attrs, int defaultStyle, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defaultStyle);

        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        View root = LayoutInflater.from(context).inflate(R.layout.account_title_item_layout, this, false);
        addView(root);

        // id follows the lookup, so a missing subtitle or title label is named in the exception.
        int id = R.id.title_item_subtitle_label;
        TextView subtitle = (TextView) ViewBindings.findChildViewById(root, R.id.title_item_subtitle_label);
        if (subtitle != null) {
            id = R.id.title_item_title_label;
            TextView title = (TextView) ViewBindings.findChildViewById(root, R.id.title_item_title_label);
            if (title != null) {
                binding = new AlternativeTitleItemBinding((ConstraintLayout) root, subtitle, title);
                return;
            }
        }

        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    @Override
    public void bind(ListItem listItem) {
        AlternativeTitleItem item = (AlternativeTitleItem) listItem;
        // Each bind replaces the listener; a null onClick is checked at click time, so the tap is
        // simply ignored.
        binding.titleItemTitleLabel.setOnClickListener(v -> { if (item.getOnClick() != null) item.getOnClick().invoke(); });
        binding.titleItemTitleLabel.setText(item.getData().title);
        TextView titleItemTitleLabel = binding.titleItemTitleLabel;
        AlternativeTitleData data = item.getData();
        // When no content description is given, accessibility services read the title instead.
        CharSequence contentDescription = data.contentDescription;
        if (contentDescription == null) {
            contentDescription = data.title;
        }

        titleItemTitleLabel.setContentDescription(contentDescription);
        CharSequence subtitle = item.getData().subtitle;
        // A null subtitle leaves the previous text in place, but the label is hidden below.
        if (subtitle != null) {
            binding.titleItemSubtitleLabel.setText(subtitle);
        }

        // GONE rather than INVISIBLE, so a missing title or subtitle takes no space in the layout.
        titleItemTitleLabel.setVisibility(item.getData().title != null ? VISIBLE : GONE);
        View titleItemSubtitleLabel = binding.titleItemSubtitleLabel;
        titleItemSubtitleLabel.setVisibility(item.getData().subtitle != null ? VISIBLE : GONE);
    }

    public AlternativeTitleItemView(Context context) {
        // Mask 6 defaults both attrs and the style attribute.
        this(context, null, 0, 6);
    }

    public AlternativeTitleItemView(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and defaults the style attribute to 0.
        this(context, attrs, 0, 4);
    }
}
