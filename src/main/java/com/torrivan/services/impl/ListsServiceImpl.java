/*
 * Implements ListsService by building a ListsApi proxy from the shared Retrofit instance once, in
 * the constructor. Each request is then enqueued with the caller's callback.
 */
package com.torrivan.services.impl;

import com.torrivan.api.ListsApi;
import com.torrivan.data.responses.ListsResponse;
import com.torrivan.services.BaseService;
import com.torrivan.services.ListsService;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;
import io.github.norvitra.annotations.ComponentScope;

import retrofit2.Callback;

/**
 * The SINGLETON scope lets the components that bind this service share one instance and one
 * ListsApi proxy.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class ListsServiceImpl implements ListsService {

    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;

    ListsApi listsApi;

    /**
     * Spork.bind(this) must run first, because the next line reads baseService, which the binding
     * sets.
     */
    public ListsServiceImpl() {
        Spork.bind(this);
        listsApi = baseService.getRetrofit().create(ListsApi.class);
    }

    @Override
    public void getLists(String lang, String account_id, Callback<ListsResponse> callback) {
        // enqueue returns at once, and the result or error reaches the callback later.
        listsApi.getLists(lang , account_id).enqueue(callback);
    }
}
