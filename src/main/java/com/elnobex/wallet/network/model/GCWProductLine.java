/*
 * Describes a product line: id, name, image, two PIN-required flags, brand code and logo, barcode
 * type and subtype, and the balance inquiry system. Gson fills each field from the capitalised key
 * in its annotation, and the class appears nested inside GiftCardAccount and listed inside
 * GCWProductLines. The two PIN flags are Boolean objects, so a missing key yields null, not false.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class GCWProductLine implements Serializable {

    @SerializedName(value = "Id") private String id;
    @SerializedName(value = "Name") private String name;
    @SerializedName(value = "Image") private String image;
    /**
     * Read by isPinRequired. A null here, from a missing key, throws NullPointerException if a
     * caller unboxes it into a boolean condition.
     */
    @SerializedName(value = "IsPinRequired") private Boolean isPinRequired;
    @SerializedName(value = "IsPinRequiredForBI") private Boolean isPinRequiredForBI;
    @SerializedName(value = "BrandCode") private String brandCode;
    @SerializedName(value = "BrandLogo") private String brandLogo;
    /**
     * Barcode type and subtype are kept as raw strings, and this class does not check them against
     * any fixed set.
     */
    @SerializedName(value = "BarcodeType") private String barcodeType;
    @SerializedName(value = "BarcodeSubType") private String barcodeSubType;
    @SerializedName(value = "BalanceInquirySystem") private String balanceInquirySystem;

    /**
     * Java serialization uses this to accept stored objects of this class, so changing it makes
     * them fail to deserialize, including when nested in a GiftCardAccount.
     */
    private static final long serialVersionUID = -5731692792100235739L;
    public static final Companion Companion = new Companion(null);

    public GCWProductLine() {}

    public final String getBalanceInquirySystem() {
        return balanceInquirySystem;
    }

    public final String getBarcodeSubType() {
        return barcodeSubType;
    }

    public final String getBarcodeType() {
        return barcodeType;
    }

    public final String getBrandCode() {
        return brandCode;
    }

    public final String getBrandLogo() {
        return brandLogo;
    }

    public final String getId() {
        return id;
    }

    public final String getImage() {
        return image;
    }

    public final String getName() {
        return name;
    }

    public final Boolean isPinRequired() {
        return isPinRequired;
    }

    public final Boolean isPinRequiredForBI() {
        return isPinRequiredForBI;
    }

    public final void setBalanceInquirySystem(String balanceInquirySystem) {
        this.balanceInquirySystem = balanceInquirySystem;
    }

    public final void setBarcodeSubType(String barcodeSubType) {
        this.barcodeSubType = barcodeSubType;
    }

    public final void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    public final void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public final void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The setter names drop the "is" prefix while the fields keep it, but Gson reads and writes
     * the fields, so these names do not affect the JSON.
     */
    public final void setPinRequired(Boolean pinRequired) {
        isPinRequired = pinRequired;
    }

    public final void setPinRequiredForBI(Boolean pinRequiredForBI) {
        isPinRequiredForBI = pinRequiredForBI;
    }

    /**
     * Ten values in field order, stored unchanged with no null or format checks.
     */
    public GCWProductLine(String id, String name,
                          String image, Boolean isPinRequired, Boolean isPinRequiredForBI, String brandCode,
                          String brandLogo, String barcodeType, String barcodeSubType, String balanceInquirySystem) {

        this.id = id;
        this.name = name;
        this.image = image;
        this.isPinRequired = isPinRequired;
        this.isPinRequiredForBI = isPinRequiredForBI;
        this.brandCode = brandCode;
        this.brandLogo = brandLogo;
        this.barcodeType = barcodeType;
        this.barcodeSubType = barcodeSubType;
        this.balanceInquirySystem = balanceInquirySystem;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
