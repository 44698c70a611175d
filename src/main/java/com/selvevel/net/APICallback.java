/*
 * Adapts Retrofit's callback into two hooks, onSuccess and onApiError, which subclasses override
 * and which are no-ops here. A successful HTTP response whose body reports errors goes to
 * onApiError with the body's error name and message and fieldError true; otherwise the body goes
 * to onSuccess. HTTP error bodies and transport failures reach onApiError with no error name and
 * fieldError false.
 */
package com.selvevel.net;

import android.text.TextUtils;

import com.selvevel.base.BaseResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback with onSuccess and onApiError handling.
 *
 * @param <T> extends BaseResponse
 */
public class APICallback<T extends BaseResponse> implements Callback<T> {

    public APICallback() {
    }

    public void onSuccess(T result) {
    }

    public void onApiError(String errorName, String errorMessage, boolean fieldError) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.errorBody() == null) {
            if (response.body().hasErrors()) {
                onApiError(response.body().getErrorName(), response.body().getErrorMessage(), true);
            } else {
                onSuccess(response.body());
            }
        } else {
            // A non-successful response without an error body calls neither hook.
            if (response.errorBody() != null) {
                try {
                    onApiError(null, response.errorBody().string(), false);
                } catch (IOException e) {
                    onApiError(null, e.getMessage(), false);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t != null) {
            // Falls back to toString when the throwable's message is empty, so the hook always
            // receives some text.
            onApiError(null, !TextUtils.isEmpty(t.getMessage()) ? t.getMessage() : t.toString(), false);
        }
    }
}
