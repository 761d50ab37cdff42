/*
 * Holds a text reply whose fields Gson fills from the JSON keys named in each SerializedName
 * annotation, including nested terms and redemption text objects. Each field is read and replaced
 * through a plain getter and setter, and the object can also be stored through Java serialization.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TextResponse implements Serializable {
	public static final TextResponseCompanion Companion = new TextResponseCompanion(null);
	/**
	 * A key missing from the JSON leaves its field null, so any getter here may return null.
	 */
	@SerializedName("Code")
	private String code;
	@SerializedName("TermsAndConditions")
	private TermsAndConditions conditionsText;
	@SerializedName("InternalMessage")
	private String internalMessage;
	@SerializedName("MoreInfo")
	private String moreInfo;
	@SerializedName("RedemptionText")
	private RedemptionText redemptionText;
	@SerializedName("UserMessage")
	private String userMessage;
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3019879777134679107L;

	public final String getCode() {
		return this.code;
	}

	public final TermsAndConditions getConditionsText() {
		return this.conditionsText;
	}

	public final String getInternalMessage() {
		return this.internalMessage;
	}

	public final String getMoreInfo() {
		return this.moreInfo;
	}

	public final RedemptionText getRedemptionText() {
		return this.redemptionText;
	}

	public final String getUserMessage() {
		return this.userMessage;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setConditionsText(TermsAndConditions conditionsText) {
		this.conditionsText = conditionsText;
	}

	public final void setInternalMessage(String internalMessage) {
		this.internalMessage = internalMessage;
	}

	public final void setMoreInfo(String moreInfo) {
		this.moreInfo = moreInfo;
	}

	public final void setRedemptionText(RedemptionText redemptionText) {
		this.redemptionText = redemptionText;
	}

	public final void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	/**
	 * Sets five of the six fields; conditionsText stays null until setConditionsText is called.
	 */
	public TextResponse(RedemptionText redemptionText, String code, String userMessage, String internalMessage, String moreInfo) {
		this.redemptionText = redemptionText;
		this.code = code;
		this.userMessage = userMessage;
		this.internalMessage = internalMessage;
		this.moreInfo = moreInfo;
	}

	/**
	 * Gson can build instances through this no-argument constructor, leaving every field null
	 * until set.
	 */
	public TextResponse() {
	}

	public static final class TextResponseCompanion {
		public TextResponseCompanion(DefaultConstructorMarker $constructor_marker) {
		}
	}
}
