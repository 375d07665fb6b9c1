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
 * Patient calls; each returns at once and reports through the callback. Most take user_id and
 * token for the caller.
 */
public interface PatientService {
    void  getPatientsList(final String user_id , final String token , final Callback<PatientsResponse> callback);
    void  getPatientProfile(final String user_id , final String token , final String patient_id , final Callback<RegisterationResponse> callback );
    /**
     * page is forwarded unchanged, so the server decides its start value and size.
     */
    void  getTimeLine(String user_id , String token , final String patient_id,String lang , final int page , Callback<TimeLineResponse> callback);
    void  getPatientAttachments( String user_id , String token , final String patient_id , Callback<AttachmentsResponse> callback);
    /**
     * Every field is a RequestBody because the upload goes out as one multipart request.
     */
    void  setAttachment (MultipartBody.Part image, RequestBody user_id, RequestBody token, RequestBody patient_id, RequestBody lang, Callback<AttachmentsResponse> callback);
    /**
     * Takes only the patient id, with no user credentials.
     */
    void  getPatientHistory(final String patient_id , Callback<HistoryResponse> callback);
    void  addComment(final String user_id , final String token, final String history_id , final String comment,String lang , Callback<CommentsResponse> callback);
    void  editComment(final String user_id , final String token, final String patient_id , final String history_id, final String comment,String lang , Callback<EmptyResponse> callback);
    void  deleteComment(final String user_id , final String token, final String patient_id , final String history_id , final String lang , Callback<EmptyResponse> callback);
}
