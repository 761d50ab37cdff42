/*
 * Holds a user GUID and that user's gift card accounts, together with the reply's status code and
 * messages, bound by Gson to the named keys. The account list is the one field this class's own
 * code keeps non-null: it starts as an empty ArrayList, and both the setter and the full
 * constructor throw on null.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class GiftAccount implements Serializable {

    @SerializedName(value = "EUserGuid") private String eUserGuid;
    /**
     * The no-argument constructor leaves this empty list in place, and Gson, using that
     * constructor, keeps it when the key is absent. Gson assigns fields directly, so its values do
     * not pass through the setter's null check.
     */
    @SerializedName(value = "GiftCardAccounts") private List<GiftCardAccount> giftCardAccounts = new ArrayList<>();
    @SerializedName(value = "Code") private Integer code;
    @SerializedName(value = "UserMessage") private String userMessage;
    @SerializedName(value = "InternalMessage") private String internalMessage;
    @SerializedName(value = "MoreInfo") private Object moreInfo;

    private static final long serialVersionUID = 2068991853790683700L;
    public static final Companion Companion = new Companion(null);

    public GiftAccount() {}

    public final Integer getCode() {
        return code;
    }

    public final String getEUserGuid() {
        return eUserGuid;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public final List<GiftCardAccount> getGiftCardAccounts() {
        return giftCardAccounts;
    }

    public final String getInternalMessage() {
        return internalMessage;
    }

    public final Object getMoreInfo() {
        return moreInfo;
    }

    public final String getUserMessage() {
        return userMessage;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final void setEUserGuid(String eUserGuid) {
        this.eUserGuid = eUserGuid;
    }

    public final void setGiftCardAccounts(List<GiftCardAccount> giftCardAccounts) {
        // Rejects null with an exception before the assignment, so the current list stays in
        // place.
        Intrinsics.checkNotNullParameter(giftCardAccounts, "<set-?>");
        this.giftCardAccounts = giftCardAccounts;
    }

    public final void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public final void setMoreInfo(Object moreInfo) {
        this.moreInfo = moreInfo;
    }

    public final void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public GiftAccount(String eUserGuid, List<GiftCardAccount> giftCardAccounts, Integer code, String userMessage, String internalMessage, Object moreInfo) {
        // Checked before any field is set, so a null list fails the whole construction.
        Intrinsics.checkNotNullParameter(giftCardAccounts, "giftCardAccounts");

        this.eUserGuid = eUserGuid;
        this.giftCardAccounts = giftCardAccounts;
        this.code = code;
        this.userMessage = userMessage;
        this.internalMessage = internalMessage;
        this.moreInfo = moreInfo;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
