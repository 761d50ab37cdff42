/*
 * Holds a brand's id, code, name and logo as Gson reads them from the JSON keys Id, Code, Name and
 * Logo, and carries them as a plain mutable bean. A field stays null when its key is absent.
 */
package com.elnobex.wallet.network.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Brand implements Serializable {

    @SerializedName(value = "Id") private String id;
    @SerializedName(value = "Code") private String code;
    @SerializedName(value = "Name") private String name;
    @SerializedName(value = "Logo") private String logo;

    /**
     * Java serialization compares this number on read, so changing it makes previously serialized
     * Brand objects fail to load.
     */
    private static final long serialVersionUID = 3140156595088274124L;
    public static final Companion Companion = new Companion(null);

    public Brand() {}

    public final String getCode() {
        return code;
    }

    public final String getId() {
        return id;
    }

    public final String getLogo() {
        return logo;
    }

    public final String getName() {
        return name;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public Brand(String id, String code, String name, String logo) {

        this.id = id;
        this.code = code;
        this.name = name;
        this.logo = logo;
    }

    /**
     * Has no members, and the marker parameter is ignored, so passing null, as above, is all
     * construction needs.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}
    }
}
