/*
 * Maps the JSON "comments" object onto one Comments model, which stays null if absent.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Comments;
import com.google.gson.annotations.SerializedName;

public class CommentsResponse {
    @SerializedName(value = "comments") public Comments comments;
}
