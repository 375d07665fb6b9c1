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
 * Singleton scope gives one shared instance, so the ReservationsApi proxy is built once.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class ReservationsServiceImpl implements ReservationsService {

    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;

    ReservationsApi reservationsApi ;

    /**
     * Spork.bind must run first; baseService is injected and null before it.
     */
    public ReservationsServiceImpl() {
        Spork.bind(this);
        reservationsApi = baseService.getRetrofit().create(ReservationsApi.class);
    }


    @Override
    public void getReservationsPast(String user_id, String token,String language, int page, int limit, Callback<ReservationResponse> callback) {
        // Each method enqueues and returns at once; results reach the callback later.
        reservationsApi.getReservationsPast(user_id , token, language,page , limit).enqueue(callback);
    }

    @Override
    public void getReservationsUpcoming(String user_id, String token,String language, int page, int limit, Callback<ReservationResponse> callback) {
        reservationsApi.getReservationsUpcoming(user_id , token , language , page , limit).enqueue(callback);
    }

    @Override
    public void getUpcoming(String user_id, String token, String language ,Callback<UpcomingResponse> callback) {
        reservationsApi.getUpcoming(user_id , token,language).enqueue(callback);
    }

    @Override
    public void setReservationsAssistant(String user_id, String token, String reservation_id, String state,String language, Callback<EmptyResponse> callback) {
        reservationsApi.setReservationsAssistant(user_id , token,reservation_id , state ,language).enqueue(callback);
    }

    /**
     * The interface names the fourth argument date; it is forwarded by position as clinic_id.
     */
    @Override
    public void getReservationTimes(String user_id, String token,String language, String clinic_id, Callback<ReservationTimesResponse> callback) {
        reservationsApi.getReservationTimes(user_id , token ,language , clinic_id).enqueue(callback);
    }

    @Override
    public void getClinic(String user_id, String token, Callback<ClinicResponse> callback) {
        reservationsApi.getClinic(user_id , token).enqueue(callback);
    }

    @Override
    public void setTimesReservation(String user_id, String token, String reservation_id, String clinic_id, String date, String time,String language, String method, Callback<EmptyResponse> callback) {
        // Arguments follow the interface order; method is the only extra over the queuing call.
        reservationsApi.setTimesReservation(user_id , token , reservation_id, clinic_id,date ,time,language,method).enqueue(callback);
    }

    /**
     * The interface names the fourth argument clinic_id; it is forwarded by position as doctor_id.
     */
    @Override
    public void setQueuingReservation(String user_id, String token, String reservation_id, String doctor_id, String date, String time, String language,Callback<EmptyResponse> callback) {
        // This calls the API method spelled setQueueingReservation.
        reservationsApi.setQueueingReservation(user_id , token , reservation_id, doctor_id,date ,time ,language).enqueue(callback);
    }
}
