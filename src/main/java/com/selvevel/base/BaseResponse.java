/*
 * Holds the error fields that Gson fills from a response. hasErrors is true when either the name
 * or the message is present; errorType alone does not count.
 */
package com.selvevel.base;

import com.google.gson.annotations.SerializedName;

/**
 * Base Class for Response objects
 */
public class BaseResponse {

  @SerializedName("error_name") private String errorName;

  @SerializedName("error_message") private String errorMessage;

  @SerializedName("error_type") private String errorType;

  public boolean hasErrors() {
    return errorName != null || errorMessage != null;
  }

  public String getErrorName() {
    return errorName;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public String getErrorType() {
    return errorType;
  }
}
