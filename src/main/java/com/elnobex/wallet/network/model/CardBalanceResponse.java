/*
 * Models a balance reply: a nested CardDetails plus a status code and user, internal and
 * further-info messages, each bound by Gson to the named JSON key. Any key missing from the reply
 * leaves its field null, so cardDetails can be null when a caller goes to read the balance.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CardBalanceResponse implements Serializable {

    /**
     * Gson builds this nested object from the CardDetails JSON object, using that class's own key
     * mappings.
     */
    @SerializedName(value = "CardDetails") private CardDetails cardDetails;
    @SerializedName(value = "Code") private String code;
    @SerializedName(value = "UserMessage") private String userMessage;
    @SerializedName(value = "InternalMessage") private String internalMessage;
    @SerializedName(value = "MoreInfo") private String moreInfo;

    /**
     * Java serialization uses this number to match stored instances to this class, so alter it
     * only if old stored forms should be rejected.
     */
    private static final long serialVersionUID = 332819377535106402L;
    public static final Companion Companion = new Companion(null);

    public CardBalanceResponse() {}

    public final CardDetails getCardDetails() {
        return cardDetails;
    }

    public final String getCode() {
        return code;
    }

    public final String getInternalMessage() { return internalMessage; }

    public final String getMoreInfo() {
        return moreInfo;
    }

    public final String getUserMessage() {
        return userMessage;
    }

    public final void setCardDetails(CardDetails cardDetails) {
        this.cardDetails = cardDetails;
    }

    public final void setCode(String code) {
        this.code = code;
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

    /**
     * Sets all five fields in declaration order, without validation.
     */
    public CardBalanceResponse(CardDetails cardDetails, String code, String userMessage, String internalMessage, String moreInfo) {
        this.cardDetails = cardDetails;
        this.code = code;
        this.userMessage = userMessage;
        this.internalMessage = internalMessage;
        this.moreInfo = moreInfo;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
