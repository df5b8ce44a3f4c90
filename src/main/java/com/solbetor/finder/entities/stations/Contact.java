/*
 * Station contact entry read from JSON, where the key IsPhoneNumber maps to phoneNumber; toString
 * formats it for display.
 */
package com.solbetor.finder.entities.stations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A station contact line; phone numbers can be dialled.
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    /**
     * The JSON key differs from the field name, so without SerializedName this flag would never
     * bind and would stay false.
     */
    @SerializedName("IsPhoneNumber")
    private boolean phoneNumber;

    public String getValue() {
        return value;
    }

    public boolean isPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        // A null or empty name shows the value alone; otherwise the result is "name: value".
        return name == null || name.length() == 0 ? value : name + ": " + value;
    }
}
