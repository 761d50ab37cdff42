/*
 * Renders one store row in a store list. The constructor inflates the row layout, gathers each
 * required child into the binding and hides the action button. bind then fills the row from a
 * StoreLocationRecyclerViewItem. Every method reads the binding field, and the constructor either
 * sets it or throws. Row taps go to a StoreClickListener and button taps to a
 * GoToOrderClickListener, each given this view and the store. Each bind replaces the two callback
 * fields with the item's callbacks.
 */
package com.elnobex.storeselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.elnobex.commons.ui.ExtensionsKt;
import com.elnobex.model.location.Address;
import com.elnobex.model.location.Details;
import com.elnobex.model.location.FuelInformation;
import com.elnobex.model.location.FuelPrice;
import com.elnobex.model.location.Price;
import com.elnobex.model.location.StoreLocation;

import databinding.StoreFilteredItemLayoutBinding;

import extensions.ViewExtensions;

import xi.ItemView;
import xi.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import listeners.GoToOrderClickListener;
import listeners.StoreClickListener;

public final class StoreLocationView extends FrameLayout implements ItemView {
    /**
     * Takes the item's onClick on each bind and is read through getOnStoreSelected.
     */
    public Function1<? super StoreLocation, Unit> onStoreSelected;
    /**
     * Takes the item's onLongClick on each bind and is read through getOnStoreClicked.
     */
    public Function1<? super StoreLocation, Unit> onStoreClicked;
    /**
     * Built once in the constructor, and every other method reaches the row's children through it.
     */
    public StoreFilteredItemLayoutBinding binding;

    /**
     * Works like a Kotlin default-argument constructor. If defaultsMask has the 2 bit set, attr
     * becomes null, and if it has the 4 bit set, defStyleAttr becomes 0. For example, the
     * two-argument constructor passes 4, so it keeps attr and uses 0 for the style.
     */
    public StoreLocationView(Context context, AttributeSet attr, int defStyleAttr, int defaultsMask) {
        // Bits of defaultsMask select the default value for each omitted argument
        super(context, (defaultsMask & 2) != 0 ? null : attr, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        // -1 is match-parent width and -2 is wrap-content height, so the row spans its parent and
        // is as tall as its content.
        setLayoutParams(new LayoutParams(-1, -2));
        // The layout is inflated without attaching it and then added by hand, so its root becomes
        // this frame's single child.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.store_filtered_item_layout, this, false);
        addView(view);
        // The layout root must be a ConstraintLayout, because it fills both the root and the
        // layout slots of the binding.
        ConstraintLayout layout = (ConstraintLayout) view;
        // id is set before each lookup, so when a lookup returns null, id still names the missing
        // view for the error below.
        int id = R.id.fuel_type;
        TextView fuelType = (TextView) ViewBindings.findChildViewById(view, id);
        if (fuelType != null) {
            id = R.id.getgo_order;
            TextView getgoOrder = (TextView) ViewBindings.findChildViewById(view, id);
            if (getgoOrder != null) {
                id = R.id.logo;
                ImageView logo = (ImageView) ViewBindings.findChildViewById(view, id);
                if (logo != null) {
                    id = R.id.make_my_store_button;
                    MaterialButton makeMyStoreButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (makeMyStoreButton != null) {
                        id = R.id.price;
                        TextView price = (TextView) ViewBindings.findChildViewById(view, id);
                        if (price != null) {
                            id = R.id.store_address;
                            TextView storeAddress = (TextView) ViewBindings.findChildViewById(view, id);
                            if (storeAddress != null) {
                                id = R.id.store_curbside;
                                TextView storeCurbside = (TextView) ViewBindings.findChildViewById(view, id);
                                if (storeCurbside != null) {
                                    id = R.id.store_name;
                                    TextView storeName = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (storeName != null) {
                                        // Reached only when all eight children were found.
                                        this.binding = new StoreFilteredItemLayoutBinding(layout, layout, fuelType,
                                                getgoOrder, logo, makeMyStoreButton, price, storeAddress,
                                                storeCurbside, storeName);
                                        // New rows start with the action button hidden and a 16 dp
                                        // store name.
                                        setSelectStoreButtonVisibility(false);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any missing child ends here, and the message names the first absent id in lookup order.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void bind(ListItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Assumes every item bound here is a StoreLocationRecyclerViewItem, and any other ListItem
        // throws ClassCastException.
        StoreLocationRecyclerViewItem recyclerViewItem = (StoreLocationRecyclerViewItem) item;
        StoreLocation store = recyclerViewItem.store;
        FuelPrice selectedFuelFilter = recyclerViewItem.selectedFuelFilter;

        binding.storeName.setText(store.getName());
        TextView textView = binding.storeAddress;
        Address address = store.getAddress();
        // A store with no address shows empty text.
        textView.setText(address == null ? null : address.toString());

        FuelPrice fuelPriceToBeShown;
        // Cleared first so that an earlier bind's fuel type and price don't remain when this store
        // has no match.
        binding.fuelType.setText("");
        binding.price.setText("");

        Details details = store.getDetails();
        if (details != null) {
            FuelInformation fuelInformation = details.getFuelInformation();
            if (fuelInformation != null) {
                fuelPriceToBeShown = null;
                // Takes the first fuel price whose description equals the filter's description.
                // The candidate is reset after each miss, so if nothing matches it ends as null.
                // With a null filter, only a price whose description is null matches.
                for (Object fuelPrice : fuelInformation.getCorrectFuelPrices()) {
                    fuelPriceToBeShown = (FuelPrice) fuelPrice;
                    if (Intrinsics.areEqual(fuelPriceToBeShown
                            .getDescription(), selectedFuelFilter == null ? null : selectedFuelFilter.getDescription())) {
                        break;
                    }
                    fuelPriceToBeShown = null;

                }
                // With no match, the fuel type and price stay blank.
                if (fuelPriceToBeShown != null) {
                    binding.fuelType.setText(fuelPriceToBeShown.getDescription());
                    textView = binding.price;
                    Price price = fuelPriceToBeShown.getPrice();
                    Double value;
                    if (price != null) {
                        value = price.getValue();
                    } else {
                        value = null;
                    }
                    // A missing Price or a null value leaves the price text empty. Otherwise
                    // toPriceText formats the Double.
                    textView.setText(value != null ? ExtensionsKt.toPriceText(value) : null);
                }
            }
        }

        // GE stores get the GE round logo, and all other stores get ic_getgo_logo_round.
        if (store.isGE()) {
            binding.logo.setImageResource(R.drawable.ic_ge_round_192);
        } else {
            binding.logo.setImageResource(R.drawable.ic_getgo_logo_round);
        }

        // Tapping anywhere on the row hands this view and the store to StoreClickListener.
        binding.layout.setOnClickListener(new StoreClickListener(this, store));
        View view = binding.storeCurbside;
        Intrinsics.checkNotNullExpressionValue(view, "binding.storeCurbside");
        // GONE rather than INVISIBLE, so a hidden badge takes up no space.
        view.setVisibility(store.isCurbsideExpressStore() ? View.VISIBLE : View.GONE);
        view = binding.getgoOrder;
        Intrinsics.checkNotNullExpressionValue(view, "binding.getgoOrder");
        view.setVisibility(store.isSupportGGOrder() ? View.VISIBLE : View.GONE);

        // The external-link icon marks GE stores, and resource 0 clears any icon left from an
        // earlier bind.
        if (store.isGE()) {
            binding.makeMyStoreButton.setIconResource(R.drawable.prk_ic_external_link);
        } else {
            binding.makeMyStoreButton.setIconResource(0);
        }

        String buttonText;
        Button button = binding.makeMyStoreButton;
        // GE takes precedence, so a GE store that also supports ordering still shows the GE app
        // label. A store that is neither gets an empty label.
        if (store.isGE()) {
            buttonText = getContext().getString(R.string.store_selector_go_to_grocery_ge_app_button);
        } else if (store.isSupportGGOrder()) {
            buttonText = getContext().getString(R.string.store_selector_start_order_button);
        } else {
            buttonText = "";
        }

        button.setText(buttonText);
        // A new listener is attached on each bind, so the button always acts on the current store.
        binding.makeMyStoreButton.setOnClickListener(new GoToOrderClickListener(this, store));
        // The callbacks are replaced last, after both listeners are attached.
        onStoreClicked = recyclerViewItem.onLongClick;
        onStoreSelected = recyclerViewItem.onClick;
    }

    public final Function1<StoreLocation, Unit> getOnStoreClicked() {
        // Unchecked cast that narrows the wildcard type and returns the same function object.
        return (Function1<StoreLocation, Unit>) onStoreClicked;
    }

    public final Function1<StoreLocation, Unit> getOnStoreSelected() {
        return (Function1<StoreLocation, Unit>) onStoreSelected;
    }

    public final void setOnStoreClicked(Function1<? super StoreLocation, Unit> onStoreClicked) {
        this.onStoreClicked = onStoreClicked;
    }

    public final void setOnStoreSelected(Function1<? super StoreLocation, Unit> onStoreSelected) {
        this.onStoreSelected = onStoreSelected;
    }

    /**
     * Shows the button with a 32 dp store name or hides it with a 16 dp name, converting with
     * dpToPx on the root's context. Visibility 0 is VISIBLE and 8 is GONE.
     */
    public final void setSelectStoreButtonVisibility(boolean shouldBeVisible) {
        if (shouldBeVisible) {
            binding.makeMyStoreButton.setVisibility(0);
            TextView storeName = binding.storeName;
            Intrinsics.checkNotNullExpressionValue(storeName, "binding.storeName");
            Context context = binding.rootView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "binding.root.context");
            ViewExtensions.setTextSize(storeName, ViewExtensions.dpToPx(32, context));
        } else {
            binding.makeMyStoreButton.setVisibility(8);
            TextView storeName = binding.storeName;
            Intrinsics.checkNotNullExpressionValue(storeName, "binding.storeName");
            Context context = binding.rootView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "binding.root.context");
            ViewExtensions.setTextSize(storeName, ViewExtensions.dpToPx(16, context));
        }

    }

    public StoreLocationView(Context context, AttributeSet attr) {
        // Mask 4 keeps attr and defaults defStyleAttr to 0. The context check runs only after the
        // delegated constructor has returned.
        this(context, attr, 0, 4);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public static final int DEFAULT_VALUE = 0;
}
