/*
 * Gson-mapped achievement from a server response, extending BaseResponse. Each field comes from an
 * "achievement_" JSON key. The two getters return text from app string resources for a fixed set
 * of ids and fall back to the server-sent text for any other id. This lets known achievements show
 * localized wording while unknown ones still display something.
 */
package com.selvevel.models;

import android.content.Context;

import com.selvevel.R;
import com.selvevel.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class Badge extends BaseResponse {
    @SerializedName("achievement_id")
    public int id;

    @SerializedName("achievement_is_achieved")
    public int isAchieved;

    @SerializedName("achievement_category")
    public int category;

    @SerializedName("achievement_title")
    public String title;

    @SerializedName("achievement_description")
    public String description;

    @SerializedName("achievement_image_url")
    public String imageUrl;

    /**
     * Raw long from the JSON key, with no unit conversion applied here.
     */
    @SerializedName("achievement_achieved_epoch")
    public long epoch;

    @SerializedName("achievement_notes")
    public String notes;

    /**
     * Filled from "achievement_current_weight"; the field name kg is not backed by any conversion
     * in this class.
     */
    @SerializedName("achievement_current_weight")
    public float kg;

    public String getLocalizedTitle(Context context) {
        // Thirteen ids (1, 3, 5 and 8 through 17) map to string resources. Any other id returns
        // the server title, which is null if the JSON lacked it.
        switch (id) {
            case 8:
                return context.getString(R.string.badge_8_title);
            case 9:
                return context.getString(R.string.badge_9_title);
            case 10:
                return context.getString(R.string.badge_10_title);
            case 11:
                return context.getString(R.string.badge_11_title);
            case 12:
                return context.getString(R.string.badge_12_title);
            case 13:
                return context.getString(R.string.badge_13_title);
            case 14:
                return context.getString(R.string.badge_14_title);
            case 15:
                return context.getString(R.string.badge_15_title);
            case 16:
                return context.getString(R.string.badge_16_title);
            case 17:
                return context.getString(R.string.badge_17_title);
            case 1:
                return context.getString(R.string.badge_1_title);
            case 3:
                return context.getString(R.string.badge_3_title);
            case 5:
                return context.getString(R.string.badge_5_title);
            default:
                return title;
        }
    }

    public String getLocalizedDescription(Context context) {
        // Uses the same thirteen ids as getLocalizedTitle. An id added to one switch needs adding
        // to the other, or its title and text will come from different sources.
        switch (id) {
            case 8:
                return context.getString(R.string.badge_8_text);
            case 9:
                return context.getString(R.string.badge_9_text);
            case 10:
                return context.getString(R.string.badge_10_text);
            case 11:
                return context.getString(R.string.badge_11_text);
            case 12:
                return context.getString(R.string.badge_12_text);
            case 13:
                return context.getString(R.string.badge_13_text);
            case 14:
                return context.getString(R.string.badge_14_text);
            case 15:
                return context.getString(R.string.badge_15_text);
            case 16:
                return context.getString(R.string.badge_16_text);
            case 17:
                return context.getString(R.string.badge_17_text);
            case 1:
                return context.getString(R.string.badge_1_text);
            case 3:
                return context.getString(R.string.badge_3_text);
            case 5:
                return context.getString(R.string.badge_5_text);
            default:
                return description;
        }
    }
}
