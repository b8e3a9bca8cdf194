/*
 * A mutable holder filled by deserialization, with the envelope's data field mapped to body. The
 * error constructor leaves code null, so such a response always reports failure. The copying
 * constructor keeps code, message and body and adds the paging link.
 */
package com.huawei.chaspark.net;

import com.google.gson.annotations.SerializedName;

/**
 * A reply read from the {code, message, data} envelope, or the failure that stood in for one;
 * successful only with code "0". The link header of a reply is kept for paging.
 */
public class ApiResponse<T> {
    public static final String CODE_SUCCESS = "0";

    public String code;
    public String message;
    @SerializedName("data")
    public T body;
    public String link;

    public ApiResponse() {
    }

    public ApiResponse(Throwable error) {
        this.message = error.getMessage();
    }

    public ApiResponse(ApiResponse<T> response, String link) {
        this.code = response.code;
        this.message = response.message;
        this.body = response.body;
        this.link = link;
    }

    public boolean isSuccessful() {
        return CODE_SUCCESS.equals(code);
    }
}
