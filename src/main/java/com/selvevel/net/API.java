package com.selvevel.net;

import com.selvevel.base.BaseResponse;
import com.selvevel.models.Badge;
import com.selvevel.models.GeneralInfo;
import com.selvevel.models.ListResponse;
import com.selvevel.models.PhotoUrl;
import com.selvevel.models.User;
import com.selvevel.models.WeightWatchersWeights;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface API {

    @FormUrlEncoded
    @POST("email-signup.php")
    Call<User> register(@Field("user_first_name") String firstName,
                        @Field("user_last_name") String lastName,
                        @Field("user_email") String email,
                        @Field("user_password") String password
    );

    @FormUrlEncoded
    @POST("email-login.php")
    Call<User> signIn(@Field("user_email") String email,
                      @Field("user_password") String password
    );

    @FormUrlEncoded
    @POST("ww-login.php")
    Call<User> wwLogin(@Field("user_ww_id") String wwid,
                       @Field("user_name") String name,
                       @Field("hash") String hash
    );

    @FormUrlEncoded
    @POST("ww-sync.php")
    Call<WeightWatchersWeights> wwSync(@Field("weights_json") String weightJsonObject,
                                       @Field("ww_api_key") String apikey,
                                       @Field("time_zone_offset") int timeZoneOffset,
                                       @Field("requesting_user_id") long userId,
                                       @Field("region") int region,
                                       @Field("user_token") String userToken
    );

    /**
     * Updates user information
     *
     * @param userId The ID of the user being updated.
     * @param user   User object as JSON containing the data to be updated.
     * @param token  User's token
     */
    @FormUrlEncoded
    @POST("edit-user.php")
    Call<User> editUser(@Field("requesting_user_id") long userId,
                        @Field("user_json") String user,
                        @Field("user_token") String token
    );

    /**
     * Gets general info for the given region
     *
     * @param token  User's token
     * @param region region
     */
    @FormUrlEncoded
    @POST("fetch-general-info.php")
    Call<GeneralInfo> getGeneralInfo(@Field("user_token") String token,
                                     @Field("region") int region
    );

    @FormUrlEncoded
    @POST("fetch-user.php")
    Call<User> getUser(@Field("requesting_user_id") long requestingUserId,
                       @Field("user_id") long userId,
                       @Field("user_token") String token
    );

    @FormUrlEncoded
    @POST("fetch-user-achievements.php")
    Call<ListResponse<Badge>> getUserBadges(@Field("requesting_user_id") long requestingUserId,
                                            @Field("device") int device,
                                            @Field("user_token") String token
    );

    @POST("upload-image.php")
    Call<PhotoUrl> uploadImage(@Body RequestBody file);

    /**
     * Sets particular scale to correct user
     *
     * @param userId            user's id
     * @param scaleBluetoothKey scale's bluetooth key
     * @param token             user's token
     */
    @FormUrlEncoded
    @POST("set-active-scale-user.php")
    Call<BaseResponse> setActiveScaleUser(@Field("requesting_user_id") long userId,
                                          @Field("scale_bluetooth_id") String scaleBluetoothKey,
                                          @Field("user_token") String token
    );

    /**
     * Tracks an event
     *
     * @param userId   user's id
     * @param token    user's token
     * @param name     key of the event
     * @param values   event values
     */
    @FormUrlEncoded
    @POST("track-event.php")
    Call<ListResponse<Badge>> trackEvent(@Field("requesting_user_id") long userId,
                                         @Field("user_token") String token,
                                         @Field("key") String name,
                                         @Field("values") String values
    );
}
