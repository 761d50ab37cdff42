/*
 * Carries the product line, product configuration, account id and number, PIN and brand code for a
 * card account call, written out under the capitalised JSON keys in the @SerializedName
 * annotations. Each value is a nullable String set through either the six-argument constructor or
 * the setters, with no checks on format or presence.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CardAccountRequest implements Serializable {

    /**
     * The wire sees the JSON key, not the Java field name, so renaming a field leaves the request
     * unchanged, while editing a value string changes it.
     */
    @SerializedName(value = "ProductLineId") private String productLineId;
    @SerializedName(value = "ProductConfigurationId") private String productConfigurationId;
    @SerializedName(value = "AccountId") private String accountId;
    @SerializedName(value = "AccountNumber") private String accountNumber;
    @SerializedName(value = "PIN") private String pin;
    @SerializedName(value = "BrandCode") private String brandCode;

    /**
     * Must stay unchanged for previously serialized instances to deserialize, because Java
     * serialization rejects a stream whose stored number differs.
     */
    private static final long serialVersionUID = 9170397035693418429L;
    public static final Companion Companion = new Companion(null);

    public CardAccountRequest() {}

    public final String getAccountId() {
        return accountId;
    }

    public final String getAccountNumber() {
        return accountNumber;
    }

    public final String getBrandCode() {
        return brandCode;
    }

    public final String getPin() {
        return pin;
    }

    public final String getProductConfigurationId() {
        return productConfigurationId;
    }

    public final String getProductLineId() {
        return productLineId;
    }

    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public final void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public final void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public final void setPin(String pin) {
        this.pin = pin;
    }

    public final void setProductConfigurationId(String productConfigurationId) {
        this.productConfigurationId = productConfigurationId;
    }

    public final void setProductLineId(String productLineId) {
        this.productLineId = productLineId;
    }

    /**
     * Arguments go in the same order as the field declarations. All six are assigned as given, and
     * null is accepted for any of them.
     */
    public CardAccountRequest(String productLineId, String productConfigurationId, String accountId, String accountNumber, String pin, String brandCode) {

        this.productLineId = productLineId;
        this.productConfigurationId = productConfigurationId;
        this.accountId = accountId;
        this.accountNumber = accountNumber;
        this.pin = pin;
        this.brandCode = brandCode;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
