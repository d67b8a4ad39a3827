/*
 * Base for replies that carry an "error" string; TestResponse inherits this field.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("error")
    public String error;
}
