/*
 * Groups one card's details with its brand, product and product line, each a nested object that
 * Gson builds from the same-named JSON key. It also serves as the account inside CommandResponse
 * and as each entry of GiftAccount's list. Any part the JSON leaves out stays null.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class GiftCardAccount implements Serializable {

    @SerializedName(value = "CardDetails") private CardDetails cardDetails;
    @SerializedName(value = "Brand") private Brand brand;
    @SerializedName(value = "Product") private Product product;
    @SerializedName(value = "ProductLine") private GCWProductLine productLine;

    /**
     * Java serialization checks this on read, and the nested objects are serialized along with it,
     * each carrying its own version number.
     */
    private static final long serialVersionUID = -1995517929162426768L;
    public static final Companion Companion = new Companion(null);

    public GiftCardAccount() {}

    public final Brand getBrand() {
        return brand;
    }

    public final CardDetails getCardDetails() {
        return cardDetails;
    }

    public final Product getProduct() {
        return product;
    }

    public final GCWProductLine getProductLine() {
        return productLine;
    }

    public final void setBrand(Brand brand) {
        this.brand = brand;
    }

    public final void setCardDetails(CardDetails cardDetails) {
        this.cardDetails = cardDetails;
    }

    public final void setProduct(Product product) {
        this.product = product;
    }

    public final void setProductLine(GCWProductLine productLine) {
        this.productLine = productLine;
    }

    /**
     * Stores the four parts as given and accepts null for each.
     */
    public GiftCardAccount(CardDetails cardDetails, Brand brand, Product product, GCWProductLine productLine) {
        this.cardDetails = cardDetails;
        this.brand = brand;
        this.product = product;
        this.productLine = productLine;
    }

    /**
     * Holds nothing and exists only as the type of the static Companion field.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
