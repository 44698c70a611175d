/*
 * Builds one shared Retrofit service for the API interface on the first request and returns that
 * same instance afterwards. The base URL comes from the selvevel.api.url system property when it
 * is set, otherwise from a built-in default. Responses are converted with Gson, which handles Date
 * through the adapter below. Callbacks are posted to the main looper, so APICallback hooks run on
 * the UI thread.
 */
package com.selvevel.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily creates the Retrofit API service.
 */
public class RetrofitAPI {
    private static final int MILLISECONDS_PER_SECOND = 1000;
    private static API instance;


    public static API getService() {
        if (instance == null) {
            createRetrofitApi();
        }
        return instance;
    }

    private static void createRetrofitApi() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("selvevel.api.url", "https://scale-api.example/scripts/"))
                .client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        instance = retrofit.create(API.class);
    }

    // Dates are exchanged as seconds since the epoch
    public static class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        /**
         * Divides milliseconds by 1000 with truncation, so 1500 ms is sent as 1 and sub-second
         * precision is lost.
         */
        @Override
        public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(date.getTime() / MILLISECONDS_PER_SECOND);
        }

        /**
         * Multiplies seconds by 1000, so 2 becomes a Date 2000 ms after the epoch.
         */
        @Override
        public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            return new Date(jsonElement.getAsLong() * MILLISECONDS_PER_SECOND);
        }
    }
}
