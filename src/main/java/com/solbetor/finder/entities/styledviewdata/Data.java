/*
 * Mutable configuration entry whose value is held as a plain Object, because its real type varies
 * with dataType.
 */
package com.solbetor.finder.entities.styledviewdata;

import java.util.List;

/**
 * One configuration entry: its keys and a value whose type the DataType code gives (see
 * DataDeserializer).
 */
public class Data {

    /**
     * Set independently of keys; nothing here derives one from the other.
     */
    private String masterKey;
    private int dataType;
    /**
     * Null until setKeys is called.
     */
    private List<String> keys;
    /**
     * Callers must check dataType before casting this; a cast to the wrong type throws
     * ClassCastException.
     */
    private Object value;

    public String getMasterKey() {
        return masterKey;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
