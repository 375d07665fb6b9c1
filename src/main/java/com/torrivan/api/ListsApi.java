/*
 * Declares one Retrofit call that form-posts a language and an account id to the lists path and
 * maps the reply to ListsResponse.
 */
package com.torrivan.api;

import com.torrivan.data.responses.ListsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ListsApi {
    @POST("lists")
    @FormUrlEncoded
    Call<ListsResponse> getLists(@Field("lang") String lang, @Field("account_id") String accountId);
}
