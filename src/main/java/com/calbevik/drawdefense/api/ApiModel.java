package com.calbevik.drawdefense.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// The server's answer to a request: one value.
public class ApiModel {

    @Expose
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
