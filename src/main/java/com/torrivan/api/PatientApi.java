/*
 * Declares Retrofit calls for a patient's visit comments, attachments, visit history, timeline,
 * profile and the patient list. Most calls form-post their fields with lang and account_id. The
 * attachment upload goes as multipart parts instead. Each method only builds a Call, which a
 * caller must execute or enqueue.
 */
package com.torrivan.api;

import com.torrivan.data.responses.AttachmentsResponse;
import com.torrivan.data.responses.CommentsResponse;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.HistoryResponse;
import com.torrivan.data.responses.PatientsResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.data.responses.TimeLineResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface PatientApi {
    /**
     * Maps its reply to CommentsResponse, while the edit and delete calls below map theirs to
     * EmptyResponse.
     */
    @POST("visit/add-comment")
    @FormUrlEncoded
    Call<CommentsResponse> addComment(@Field("user_id") String userId, @Field("visit_id") String visitId, @Field("comment") String comment, @Field("lang") String lang, @Field("account_id") String accountId);

    @POST("visit/delete-comment")
    @FormUrlEncoded
    Call<EmptyResponse> deleteComment(@Field("user_id") String userId, @Field("visit_id") String visitId, @Field("comment_id") String commentId, @Field("lang") String lang, @Field("account_id") String accountId);

    @POST("visit/edit-comment")
    @FormUrlEncoded
    Call<EmptyResponse> editComment(@Field("user_id") String userId, @Field("visit_id") String visitId, @Field("comment_id") String commentId, @Field("comment") String comment, @Field("lang") String lang, @Field("account_id") String accountId);

    @POST("patient/get-attachments")
    @FormUrlEncoded
    Call<AttachmentsResponse> getPatientAttachments(@Field("user_id") String userId, @Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * Sends only visit_id, with no lang or account_id field, unlike the other calls here.
     */
    @POST("patient/visit")
    @FormUrlEncoded
    Call<HistoryResponse> getPatientHistory(@Field("visit_id") String visitId);

    /**
     * Posts to the same user/get-profile path as ProfileApi.getProfile, with the same three
     * fields.
     */
    @POST("user/get-profile")
    @FormUrlEncoded
    Call<RegisterationResponse> getPatientProfile(@Field("user_id") String userId, @Field("lang") String lang, @Field("account_id") String accountId);

    @POST("patients/list")
    @FormUrlEncoded
    Call<PatientsResponse> getPatientsList(@Field("lang") String lang, @Field("account_id") String accountId);

    /**
     * The int offset is written into the form as its decimal string, next to a plain keyword
     * field.
     */
    @POST("patient/visits/timeline")
    @FormUrlEncoded
    Call<TimeLineResponse> getTimeLine(@Field("user_id") String userId, @Field("lang") String lang, @Field("keyword") String keyword, @Field("account_id") String accountId, @Field("offset") int offset);

    /**
     * The unnamed MultipartBody.Part must carry its own form-data name and body. The other parts
     * are RequestBody values whose part names come from the annotations, so callers wrap plain
     * strings in RequestBody first.
     */
    @POST("patient/set-attachment")
    @Multipart
    Call<AttachmentsResponse> setAttachment(@Part MultipartBody.Part attachment, @Part("user_id") RequestBody userId, @Part("type") RequestBody type, @Part("lang") RequestBody lang, @Part("account_id") RequestBody accountId);
}
