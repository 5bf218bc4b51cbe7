/*
 * Lists endpoint states, each carrying a string equal to its constant name.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

public enum EndpointStatus {

    ACTIVE("ACTIVE"), INACTIVE("INACTIVE");

    private String value;

    EndpointStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
