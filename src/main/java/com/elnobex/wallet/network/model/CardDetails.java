/*
 * Describes one card: number, PIN, account GUID, status, activation amount and date, balance with
 * its as-of time and staleness flag, wallet id, barcode value and a balance-availability flag.
 * Gson fills each field from the JSON key in its annotation. Numbers and flags use boxed Double,
 * Integer and Boolean, so an absent key reads as null rather than zero or false. Dates and times
 * stay as the raw strings the JSON sends, with no parsing here.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CardDetails implements Serializable {

    @SerializedName(value = "Number") private String number;
    @SerializedName(value = "PIN") private String pin;
    @SerializedName(value = "AccountGuid") private String accountGuid;
    @SerializedName(value = "Status") private String status;
    /**
     * Double stores amounts in binary floating point, so a value such as 10.1 is held as the
     * nearest double, not exactly.
     */
    @SerializedName(value = "ActivationAmount") private Double activationAmount;
    @SerializedName(value = "ActivatedOn") private String activatedOn;
    @SerializedName(value = "Balance") private Double balance;
    @SerializedName(value = "BalanceAsOf") private String balanceAsOf;
    /**
     * The getter is isBalanceStale and the setter is setBalanceStale, but Gson binds by field, so
     * the JSON key IsBalanceStale reaches this field whatever those methods are called.
     */
    @SerializedName(value = "IsBalanceStale") private Boolean isBalanceStale;
    @SerializedName(value = "WalletId") private Integer walletId;
    @SerializedName(value = "BarcodeValue") private String barcodeValue;
    /**
     * The annotation value must match the key the server sends character for character, and
     * changing its spelling stops Gson from filling this field.
     */
    @SerializedName(value = "BalanceAvaiableFlag") private Boolean balanceAvaiableFlag;

    /**
     * Java serialization checks this against stored CardDetails objects, including those nested in
     * other serialized models, so changing it breaks reading them back.
     */
    private static final long serialVersionUID = 1072047532987510223L;
    public static final Companion Companion = new Companion(null);

    public CardDetails() {}

    public final String getAccountGuid() {
        return accountGuid;
    }

    public final String getActivatedOn() {
        return activatedOn;
    }

    public final Double getActivationAmount() {
        return activationAmount;
    }

    public final Double getBalance() {
        return balance;
    }

    public final String getBalanceAsOf() {
        return balanceAsOf;
    }

    public final Boolean getBalanceAvaiableFlag() {
        return balanceAvaiableFlag;
    }

    public final String getBarcodeValue() {
        return barcodeValue;
    }

    public final String getNumber() {
        return number;
    }

    public final String getPin() {
        return pin;
    }

    public final String getStatus() {
        return status;
    }

    public final Integer getWalletId() {
        return walletId;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it to boolean throws NullPointerException
     * when the key was absent.
     */
    public final Boolean isBalanceStale() { return isBalanceStale;}

    public final void setAccountGuid(String accountGuid) {
        this.accountGuid = accountGuid;
    }

    public final void setActivatedOn(String activatedOn) {
        this.activatedOn = activatedOn;
    }

    public final void setActivationAmount(Double activationAmount) {
        this.activationAmount = activationAmount;
    }

    public final void setBalance(Double balance) {
        this.balance = balance;
    }

    public final void setBalanceAsOf(String balanceAsOf) {
        this.balanceAsOf = balanceAsOf;
    }

    public final void setBalanceAvaiableFlag(Boolean balanceAvaiableFlag) {
        this.balanceAvaiableFlag = balanceAvaiableFlag;
    }

    public final void setBalanceStale(Boolean isBalanceStale) {
        this.isBalanceStale = isBalanceStale;
    }

    public final void setBarcodeValue(String barcodeValue) {
        this.barcodeValue = barcodeValue;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final void setPin(String pin) {
        this.pin = pin;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setWalletId(Integer walletId) {
        this.walletId = walletId;
    }

    /**
     * Parameters follow field declaration order, and all twelve are stored as given, nulls
     * included.
     */
    public CardDetails(String number, String pin, String accountGuid, String status, Double activationAmount, String activatedOn, Double balance, String balanceAsOf, Boolean isBalanceStale, Integer walletId, String barcodeValue, Boolean balanceAvaiableFlag) {

        this.number = number;
        this.pin = pin;
        this.accountGuid = accountGuid;
        this.status = status;
        this.activationAmount = activationAmount;
        this.activatedOn = activatedOn;
        this.balance = balance;
        this.balanceAsOf = balanceAsOf;
        this.isBalanceStale = isBalanceStale;
        this.walletId = walletId;
        this.barcodeValue = barcodeValue;
        this.balanceAvaiableFlag = balanceAvaiableFlag;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
