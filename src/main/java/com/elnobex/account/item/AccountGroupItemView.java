/*
 * Row view that shows a group of account entries as a nested list. The constructor inflates the
 * layout, finds its items RecyclerView and configures it once. bind then feeds a group item's
 * entries to that list's adapter. The binding field is the only state the two share, so bind
 * relies on the constructor having found the list.
 */
package com.elnobex.account.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.elnobex.account.R;

import extensions.RecyclerViewUtils;

import databinding.AccountGroupItemBinding;

import xi.ItemView;
import xi.ListItem;

@SuppressLint("ViewConstructor")
public final class AccountGroupItemView extends ConstraintLayout implements ItemView {
    @org.jetbrains.annotations.NotNull()
    public final AccountGroupItemBinding binding;

    public AccountGroupItemView(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full parent width, and a height taken from
        // the content.
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
        // Inflated without attaching, so the returned root is the inflated layout itself, which is
        // then added as this view's child.
        View view = LayoutInflater.from(context).inflate(R.layout.account_group_item_layout, this, false);
        addView(view);
        int items = R.id.items;
        RecyclerView itemsView = (RecyclerView) ViewBindings.findChildViewById(view, items);
        // Fails fast with the resource name of the missing id rather than building a binding that
        // holds null.
        if (itemsView == null) {
            String resourceName = view.getResources().getResourceName(items);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout root = (ConstraintLayout) view;
        binding = new AccountGroupItemBinding(root, itemsView);
        RecyclerViewUtils.setupList(itemsView, null, null, null, false, 6);
        // Clips children to the root's outline, so content cannot draw past its shape.
        root.setClipToOutline(true);
    }

    public AccountGroupItemView(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void bind(@org.jetbrains.annotations.NotNull()
    ListItem item) {
        // Items of any other type are ignored, and the list keeps its previous contents.
        if (item instanceof AccountGroupItem) {
            RecyclerView items = binding.items;
            // Hands over a copy, so later changes to the group's own list do not reach the
            // adapter.
            RecyclerViewUtils.getItemAdapter(items).submitList(new java.util.ArrayList<>(((AccountGroupItem) item).getItems()));
        }
    }
}
