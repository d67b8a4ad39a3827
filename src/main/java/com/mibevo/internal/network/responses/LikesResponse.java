/*
 * Maps the JSON "likes" object onto one Likes model, which stays null if absent.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Likes;
import com.google.gson.annotations.SerializedName;

public class LikesResponse {
    @SerializedName(value = "likes") public Likes likes;
}
