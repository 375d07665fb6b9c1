/*
 * Fetches lists asynchronously by language and account id, and delivers the ListsResponse to a
 * Retrofit callback.
 */
package com.torrivan.services;

import com.torrivan.data.responses.ListsResponse;

import retrofit2.Callback;

public interface ListsService {
    void getLists(String lang, String account_id, Callback<ListsResponse> callback);
}
