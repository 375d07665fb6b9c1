/*
 * Declares Retrofit calls for clinics, free times, past and upcoming reservation lists, and for
 * adding a reservation or changing its status. Every call form-posts its fields with lang and
 * account_id. Two methods post to the same reservations/add path. One sends a clinic and day, and
 * the other adds working_hour_id. Both also carry reservation_id.
 */
package com.torrivan.api;

import com.torrivan.data.responses.ClinicResponse;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.ReservationResponse;
import com.torrivan.data.responses.ReservationTimesResponse;
import com.torrivan.data.responses.UpcomingResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReservationsApi {
    @POST("reservations/get-clinics")
    @FormUrlEncoded
    Call<ClinicResponse> getClinic(@Field("lang") String lang, @Field("account_id") String accountId);

    @POST("reservations/get-times")
    @FormUrlEncoded
    Call<ReservationTimesResponse> getReservationTimes(@Field("clinic_id") String clinicId, @Field("day") String day, @Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * The int offset and limit values go out as decimal strings. The upcoming call below takes the
     * same pair.
     */
    @POST("reservations/past")
    @FormUrlEncoded
    Call<ReservationResponse> getReservationsPast(@Field("user_id") String userId, @Field("lang") String lang, @Field("account_id") String accountId, @Field("offset") int offset, @Field("limit") int limit);

    @POST("reservations/upcoming")
    @FormUrlEncoded
    Call<ReservationResponse> getReservationsUpcoming(@Field("user_id") String userId, @Field("lang") String lang, @Field("account_id") String accountId, @Field("offset") int offset, @Field("limit") int limit);

    /**
     * Posts to the singular reservation path with no paging fields and maps the reply to
     * UpcomingResponse, unlike the paged lists above.
     */
    @POST("reservation")
    @FormUrlEncoded
    Call<UpcomingResponse> getUpcoming(@Field("user_id") String userId, @Field("lang") String lang, @Field("account_id") String accountId);

    @POST("reservations/add")
    @FormUrlEncoded
    Call<EmptyResponse> setQueueingReservation(@Field("user_id") String userId, @Field("type") String type, @Field("clinic_id") String clinicId, @Field("day") String day, @Field("lang") String lang, @Field("reservation_id") String reservationId, @Field("account_id") String accountId);

    /**
     * The status is sent as a free string, and nothing here limits its values.
     */
    @POST("reservations/set-status")
    @FormUrlEncoded
    Call<EmptyResponse> setReservationStatus(@Field("user_id") String userId, @Field("status") String status, @Field("reservation_id") String reservationId, @Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * Uses the same path and fields as setQueueingReservation, and the extra working_hour_id field
     * is the only difference between the two requests.
     */
    @POST("reservations/add")
    @FormUrlEncoded
    Call<EmptyResponse> setTimesReservation(@Field("user_id") String userId, @Field("type") String type, @Field("clinic_id") String clinicId, @Field("day") String day, @Field("working_hour_id") String workingHourId, @Field("lang") String lang, @Field("reservation_id") String reservationId, @Field("account_id") String accountId);
}
