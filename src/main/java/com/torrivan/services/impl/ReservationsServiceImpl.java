/*
 * Implements ReservationsService over a ReservationsApi proxy created once from the shared
 * Retrofit instance. Each method passes its arguments to the matching ReservationsApi call and
 * enqueues the call with the caller's callback, so results and failures arrive asynchronously.
 */
package com.torrivan.services.impl;

import com.torrivan.api.ReservationsApi;
import com.torrivan.data.responses.ClinicResponse;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.ReservationResponse;
import com.torrivan.data.responses.ReservationTimesResponse;
import com.torrivan.data.responses.UpcomingResponse;
import com.torrivan.services.BaseService;
import com.torrivan.services.ReservationsService;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;
import io.github.norvitra.annotations.ComponentScope;

import retrofit2.Callback;

/**
 * Because of the SINGLETON scope, every component that binds this service shares one
 * ReservationsApi proxy.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class ReservationsServiceImpl implements ReservationsService {

    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;

    ReservationsApi reservationsApi ;

    /**
     * Spork.bind(this) sets baseService, so the proxy can only be created after it.
     */
    public ReservationsServiceImpl() {
        Spork.bind(this);
        reservationsApi = baseService.getRetrofit().create(ReservationsApi.class);
    }


    @Override
    public void getReservationsPast(String user_id, String lang,String account_id, int offset, int limit, Callback<ReservationResponse> callback) {
        // offset and limit are forwarded unchanged, so the paging values are whatever the caller
        // chose.
        reservationsApi.getReservationsPast(user_id , lang, account_id,offset , limit).enqueue(callback);
    }

    @Override
    public void getReservationsUpcoming(String user_id, String lang,String account_id, int offset, int limit, Callback<ReservationResponse> callback) {
        // Pages the upcoming list with the same offset and limit rule as the past list.
        reservationsApi.getReservationsUpcoming(user_id , lang , account_id , offset , limit).enqueue(callback);
    }

    @Override
    public void getUpcoming(String user_id, String lang, String account_id ,Callback<UpcomingResponse> callback) {
        // Takes no paging values and answers with its own UpcomingResponse type.
        reservationsApi.getUpcoming(user_id , lang,account_id).enqueue(callback);
    }

    @Override
    public void setReservationStatus(String user_id, String status, String reservation_id, String lang,String account_id, Callback<EmptyResponse> callback) {
        // status comes before reservation_id, and both are Strings, so swapping them would still
        // compile.
        reservationsApi.setReservationStatus(user_id , status,reservation_id , lang ,account_id).enqueue(callback);
    }

    @Override
    public void getReservationTimes(String clinic_id, String day,String lang, String account_id, Callback<ReservationTimesResponse> callback) {
        // Only the clinic, the day, the language and the account are sent, with no user id.
        reservationsApi.getReservationTimes(clinic_id , day ,lang , account_id).enqueue(callback);
    }

    @Override
    public void getClinic(String lang, String account_id, Callback<ClinicResponse> callback) {
        // Clinics are read by language and account alone.
        reservationsApi.getClinic(lang , account_id).enqueue(callback);
    }

    @Override
    public void setTimesReservation(String user_id, String type, String clinic_id, String day, String working_hour_id, String lang,String reservation_id, String account_id, Callback<EmptyResponse> callback) {
        // Arguments follow the interface order; working_hour_id is the only extra over the queuing call.
        reservationsApi.setTimesReservation(user_id , type , clinic_id, day,working_hour_id ,lang,reservation_id,account_id).enqueue(callback);
    }

    @Override
    public void setQueuingReservation(String user_id, String type, String clinic_id, String day, String lang, String reservation_id, String account_id,Callback<EmptyResponse> callback) {
        // The interface method setQueuingReservation forwards to
        // ReservationsApi.setQueueingReservation, which is spelled differently. The arguments keep
        // the interface order, with lang before reservation_id.
        reservationsApi.setQueueingReservation(user_id , type , clinic_id, day,lang ,reservation_id ,account_id).enqueue(callback);
    }
}
