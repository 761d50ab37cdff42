/*
 * Reports the outcome of an add, verify or delete command: three nullable Boolean flags, the
 * affected GiftCardAccount, and the status code and messages, each read by Gson from its named
 * key. A null flag means the key was missing, which differs from false, although a caller
 * comparing with Boolean.TRUE treats both as not done.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CommandResponse implements Serializable {

    /**
     * The seven-argument constructor takes no value for this flag, so it starts null there and is
     * set only by setDeleted or by Gson.
     */
    @SerializedName(value = "IsDeleted") private Boolean isDeleted;
    @SerializedName(value = "IsVerified") private Boolean isVerified;
    @SerializedName(value = "IsAdded") private Boolean isAdded;
    /**
     * Filled from the nested GiftCardAccount JSON object, and null when the reply carries no
     * account.
     */
    @SerializedName(value = "GiftCardAccount") private GiftCardAccount giftCardAccount;
    @SerializedName(value = "Code") private String code;
    @SerializedName(value = "UserMessage") private String userMessage;
    @SerializedName(value = "InternalMessage") private String internalMessage;
    @SerializedName(value = "MoreInfo") private String moreInfo;

    /**
     * Negative values are allowed, because Java serialization only compares this for equality with
     * the stored stream's value.
     */
    private static final long serialVersionUID = -6222651771787931858L;
    public static final Companion Companion = new Companion(null);

    public CommandResponse() {}

    public final String getCode() {
        return code;
    }

    public final GiftCardAccount getGiftCardAccount() {
        return giftCardAccount;
    }

    public final String getInternalMessage() {
        return internalMessage;
    }

    public final String getMoreInfo() {
        return moreInfo;
    }

    public final String getUserMessage() {
        return userMessage;
    }

    /**
     * Each is-getter returns the boxed Boolean, so unboxing a missing flag throws
     * NullPointerException.
     */
    public final Boolean isAdded() {
        return isAdded;
    }

    public final Boolean isDeleted() {
        return isDeleted;
    }

    public final Boolean isVerified() {
        return isVerified;
    }

    public final void setAdded(Boolean added) {
        isAdded = added;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public final void setGiftCardAccount(GiftCardAccount giftCardAccount) {
        this.giftCardAccount = giftCardAccount;
    }

    public final void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public final void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public final void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public final void setVerified(Boolean verified) {
        isVerified = verified;
    }

    /**
     * Argument order is isVerified, isAdded, the account, code, then the three messages, and
     * nothing is checked.
     */
    public CommandResponse(Boolean isVerified, Boolean isAdded, GiftCardAccount giftCardAccount, String code, String userMessage, String internalMessage, String moreInfo) {
        this.isVerified = isVerified;
        this.isAdded = isAdded;
        this.giftCardAccount = giftCardAccount;
        this.code = code;
        this.userMessage = userMessage;
        this.internalMessage = internalMessage;
        this.moreInfo = moreInfo;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
