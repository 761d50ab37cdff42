/*
 * Carries a product's id, name and image as Object values, so Gson keeps whatever JSON type
 * arrives, such as a String, a Double for a number or a map for an object.
 */
package com.elnobex.wallet.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    @SerializedName(value = "Id") private Object id;
    @SerializedName(value = "Name") private Object name;
    @SerializedName(value = "Image") private Object image;

    /**
     * Java serialization checks this on read, and the Object fields must hold serializable values
     * when an instance is written.
     */
    private static final long serialVersionUID = -5126523838073900969L;

    public Product() {}

    public Object getId() {
        return id;
    }

    public Object getImage() {
        return image;
    }

    public Object getName() {
        return name;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setImage(Object image) {
        this.image = image;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public Product(Object id, Object name, Object image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
