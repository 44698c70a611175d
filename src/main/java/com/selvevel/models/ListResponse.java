/*
 * Generic BaseResponse whose list payload of T is held in the objects field.
 */
package com.selvevel.models;

import com.selvevel.base.BaseResponse;

import java.util.List;

public class ListResponse<T> extends BaseResponse {
    public List<T> objects;
}
