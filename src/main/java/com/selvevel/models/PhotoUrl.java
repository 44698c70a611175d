/*
 * BaseResponse whose single URL string is held in the url field.
 */
package com.selvevel.models;

import com.selvevel.base.BaseResponse;

public class PhotoUrl extends BaseResponse {
    public String url;
}
