/*
 * Wraps a list of GCWProductLine objects with the reply's status code and messages, as Gson reads
 * them from the named keys. Unlike the other replies here, code is an Integer, and userMessage and
 * moreInfo are typed Object.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class GCWProductLines implements Serializable {

    /**
     * Null, not an empty list, when the reply omits the key, so a null check must come before
     * iterating.
     */
    @SerializedName(value = "GCWProductLines") private List<GCWProductLine> gCWProductLines;
    @SerializedName(value = "Code") private Integer code;
    /**
     * Typed Object, so Gson chooses the Java type from the JSON value: a string becomes a String,
     * a number a Double and an object a map, while null stays null.
     */
    @SerializedName(value = "UserMessage") private Object userMessage;
    @SerializedName(value = "InternalMessage") private String internalMessage;
    @SerializedName(value = "MoreInfo") private Object moreInfo;

    /**
     * Java serialization compares this value on read, and the list and Object fields must also
     * hold serializable contents when an instance is written.
     */
    private static final long serialVersionUID = -8647480100675057183L;
    public static final Companion Companion = new Companion(null);

    public GCWProductLines() {}

    public final Integer getCode() {
        return code;
    }

    public final List<GCWProductLine> getGCWProductLines() {
        return gCWProductLines;
    }

    public final String getInternalMessage() {
        return internalMessage;
    }

    public final Object getMoreInfo() {
        return moreInfo;
    }

    public final Object getUserMessage() {
        return userMessage;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final void setGCWProductLines(List<GCWProductLine> gCWProductLines) {
        this.gCWProductLines = gCWProductLines;
    }

    public final void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
    }

    public final void setMoreInfo(Object moreInfo) {
        this.moreInfo = moreInfo;
    }

    public final void setUserMessage(Object userMessage) {
        this.userMessage = userMessage;
    }

    public GCWProductLines(List<GCWProductLine> gCWProductLines, Integer code, Object userMessage, String internalMessage, Object moreInfo) {

        this.gCWProductLines = gCWProductLines;
        this.code = code;
        this.userMessage = userMessage;
        this.internalMessage = internalMessage;
        this.moreInfo = moreInfo;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }

}
