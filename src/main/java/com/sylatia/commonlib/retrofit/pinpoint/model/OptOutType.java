/*
 * Lists opt-out choices, each carrying a string equal to its constant name.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

public enum OptOutType
{
    ALL("ALL"), NONE("NONE");

    OptOutType(String value)
    {
        this.value = value;
    }

    private String value;

    public String getValue()
    {
        return value;
    }
}
