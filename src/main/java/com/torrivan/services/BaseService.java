/*
 * Supplies the one Retrofit instance from which each service implementation creates its API proxy.
 */
package com.torrivan.services;

import retrofit2.Retrofit;

public interface BaseService {
    Retrofit getRetrofit();
}
