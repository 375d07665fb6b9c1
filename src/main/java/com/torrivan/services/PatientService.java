/*
 * Declares asynchronous calls for patient lists, profiles, timelines, attachments, visit history
 * and visit comments. PatientServiceImpl forwards each call unchanged to PatientApi and enqueues
 * the call with the caller's callback.
 */
package com.torrivan.services;

import com.torrivan.data.responses.AttachmentsResponse;
import com.torrivan.data.responses.CommentsResponse;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.HistoryResponse;
import com.torrivan.data.responses.PatientsResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.data.responses.TimeLineResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

/**
 * Patient calls; each returns at once and reports through the callback. Most take the caller's
 * user_id.
 */
public interface PatientService {
    /**
     * Unlike most calls here, it needs no user_id, only the language and the account.
     */
    void  getPatientsList(final String lang , final String account_id , final Callback<PatientsResponse> callback);
    /**
     * The profile arrives as a RegisterationResponse, the same type ProfileService returns.
     */
    void  getPatientProfile(final String user_id , final String lang , final String account_id , final Callback<RegisterationResponse> callback );
    /**
     * offset is forwarded unchanged; the server decides the page size.
     */
    void  getTimeLine(String user_id , String lang , final String keyword,String account_id , final int offset , Callback<TimeLineResponse> callback);
    /**
     * Returns the same AttachmentsResponse type that setAttachment reports after an upload.
     */
    void  getPatientAttachments( String user_id , String lang , final String account_id , Callback<AttachmentsResponse> callback);
    /**
     * Every text field is already a RequestBody for the multipart upload, so callers must wrap
     * user_id, type, lang and account_id themselves before calling.
     */
    void  setAttachment (MultipartBody.Part attachment, RequestBody user_id, RequestBody type, RequestBody lang, RequestBody account_id, Callback<AttachmentsResponse> callback);
    /**
     * Takes only the visit id, with no user credentials.
     */
    void  getPatientHistory(final String visit_id , Callback<HistoryResponse> callback);
    /**
     * Adding yields a CommentsResponse, while editComment and deleteComment yield only an
     * EmptyResponse.
     */
    void  addComment(final String user_id , final String visit_id, final String comment , final String lang,String account_id , Callback<CommentsResponse> callback);
    /**
     * A comment is addressed by both visit_id and comment_id. The comment text sits between
     * comment_id and lang, and since every parameter is a String, a swapped argument still
     * compiles.
     */
    void  editComment(final String user_id , final String visit_id, final String comment_id , final String comment, final String lang,String account_id , Callback<EmptyResponse> callback);
    void  deleteComment(final String user_id , final String visit_id, final String comment_id , final String lang , final String account_id , Callback<EmptyResponse> callback);
}
