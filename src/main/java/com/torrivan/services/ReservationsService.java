package com.torrivan.services;

import com.torrivan.data.responses.ClinicResponse;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.ReservationResponse;
import com.torrivan.data.responses.ReservationTimesResponse;
import com.torrivan.data.responses.UpcomingResponse;

import retrofit2.Callback;

/**
 * Reservation calls; each returns at once and reports through the callback. Arguments are
 * forwarded by position, so their order matters more than their names.
 */
public interface ReservationsService {
    /**
     * page and limit are passed unchanged for paging the past list.
     */
    void  getReservationsPast(final String user_id , final String token, final String language, final int page, final int limit, final Callback<ReservationResponse> callback);
    void  getReservationsUpcoming(final String user_id , final String token, final String language,  final int page, final int limit, final Callback<ReservationResponse> callback);
    void  getUpcoming(final String user_id, final String token, final String language,  final Callback<UpcomingResponse> callback);
    void  setReservationsAssistant(final String user_id , final String token, final String reservation_id, final String state, final String language,   final Callback<EmptyResponse> callback);
    void  getReservationTimes(final String user_id , final String token, final String language, final String date,  final Callback<ReservationTimesResponse> callback);
    void  getClinic(final String user_id, final String token ,   final Callback<ClinicResponse> callback);
    /**
     * Unlike setQueuingReservation, this one also carries a method string.
     */
    void  setTimesReservation(final String user_id, final String token, final String reservation_id, final String clinic_id, final String date, final String time,final String language, final String method, final Callback<EmptyResponse> callback);
    void  setQueuingReservation(final String user_id, final String token, final String reservation_id, final String clinic_id, final String date, final String time,final String language, final Callback<EmptyResponse> callback);

}
