/*
 * Holds one key/value setting as plain fields with getters and setters. The id is a Long, so it
 * may be null, and the key and value are free text.
 */
package com.dranonia.im.DB.entity;


/**
 * A key/value setting row.
 */
public class ConfigEntity {
    protected Long id;
    protected String key;
    protected String value;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

}
