/*
 * Declares reservation calls that list past and upcoming bookings, change a booking's status, read
 * clinics and their free times, and book by time slot or by queue. ReservationsServiceImpl
 * forwards each call to ReservationsApi.
 */
package com.torrivan.services;

import com.torrivan.data.responses.ClinicResponse;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.ReservationResponse;
import com.torrivan.data.responses.ReservationTimesResponse;
import com.torrivan.data.responses.UpcomingResponse;

import retrofit2.Callback;

/**
 * Reservation calls; each returns at once and reports through the callback.
 */
public interface ReservationsService {
    /**
     * offset and limit are passed unchanged for paging the past list.
     */
    void  getReservationsPast(final String user_id , final String lang, final String account_id, final int offset, final int limit, final Callback<ReservationResponse> callback);
    /**
     * Pages the same way as the past list, with offset and limit passed through unchanged.
     */
    void  getReservationsUpcoming(final String user_id , final String lang, final String account_id,  final int offset, final int limit, final Callback<ReservationResponse> callback);
    /**
     * Unlike the two paged lists, it takes no offset or limit and returns its own UpcomingResponse
     * type.
     */
    void  getUpcoming(final String user_id, final String lang, final String account_id,  final Callback<UpcomingResponse> callback);
    /**
     * status is a free String, so the server decides which values it accepts.
     */
    void  setReservationStatus(final String user_id , final String status, final String reservation_id, final String lang, final String account_id,   final Callback<EmptyResponse> callback);
    /**
     * Free times are looked up by clinic and day, with no user_id.
     */
    void  getReservationTimes(final String clinic_id , final String day, final String lang, final String account_id,  final Callback<ReservationTimesResponse> callback);
    /**
     * Clinics are listed by language and account alone.
     */
    void  getClinic(final String lang, final String account_id ,   final Callback<ClinicResponse> callback);
    /**
     * Unlike setQueuingReservation, this one also carries a working_hour_id.
     */
    void  setTimesReservation(final String user_id, final String type, final String clinic_id, final String day, final String working_hour_id, final String lang,final String reservation_id, final String account_id, final Callback<EmptyResponse> callback);
    /**
     * In both booking calls lang comes before reservation_id and account_id. Every parameter is a
     * String, so a reordered argument compiles silently and only fails at the server.
     */
    void  setQueuingReservation(final String user_id, final String type, final String clinic_id, final String day, final String lang, final String reservation_id,final String account_id, final Callback<EmptyResponse> callback);

}
