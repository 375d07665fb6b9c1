/*
 * Implements PatientService by creating a PatientApi proxy once from the shared Retrofit instance.
 * Every method passes its arguments to the matching PatientApi call in the same order and enqueues
 * the call with the caller's callback, so each method returns at once.
 */
package com.torrivan.services.impl;

import com.torrivan.api.PatientApi;
import com.torrivan.data.responses.AttachmentsResponse;
import com.torrivan.data.responses.CommentsResponse;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.data.responses.HistoryResponse;
import com.torrivan.data.responses.PatientsResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.data.responses.TimeLineResponse;
import com.torrivan.services.BaseService;
import com.torrivan.services.PatientService;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;
import io.github.norvitra.annotations.ComponentScope;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

/**
 * Because of the SINGLETON scope, every component that binds this service shares one PatientApi
 * proxy.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class PatientServiceImpl implements PatientService {

    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;

    PatientApi patientApi;


    /**
     * Spork.bind(this) sets baseService, so it has to come before getRetrofit is called.
     */
    public PatientServiceImpl() {
        Spork.bind(this);
        patientApi = baseService.getRetrofit().create(PatientApi.class);
    }


    @Override
    public void getPatientsList(String lang, String account_id, Callback<PatientsResponse> callback) {
        // Only the language and the account id are sent.
        patientApi.getPatientsList(lang , account_id).enqueue(callback);
    }

    @Override
    public void getPatientProfile(String user_id, String lang, String account_id, Callback<RegisterationResponse> callback) {
        // Answers with a RegisterationResponse, as ProfileServiceImpl does.
        patientApi.getPatientProfile(user_id , lang ,account_id).enqueue(callback);

    }

    @Override
    public void getTimeLine(String user_id, String lang, String keyword, String account_id ,int offset ,Callback<TimeLineResponse> callback) {
        // The offset travels as an int with no checks, so a negative value or one past the end
        // reaches the server as given.
        patientApi.getTimeLine(user_id , lang ,keyword ,account_id ,offset ).enqueue(callback);

    }

    @Override
    public void getPatientAttachments(String user_id, String lang, String account_id ,Callback<AttachmentsResponse> callback) {
        // Read the same AttachmentsResponse type that setAttachment returns.
        patientApi.getPatientAttachments(user_id , lang ,account_id).enqueue(callback);
    }

    /**
     * Builds no request bodies itself; the caller supplies each part already wrapped.
     */
    @Override
    public void setAttachment(MultipartBody.Part attachment, RequestBody user_id, RequestBody type, RequestBody lang, RequestBody account_id, Callback<AttachmentsResponse> callback) {
        // Parts go out in the order PatientApi declares them; the attachment part comes first.
        patientApi.setAttachment(attachment, user_id,type,lang,account_id).enqueue(callback);
    }

    /**
     * Unlike the other methods, it takes no language or account id.
     */
    @Override
    public void getPatientHistory(String visit_id, Callback<HistoryResponse> callback) {
        // Only the visit id is sent, with no user id or token.
        patientApi.getPatientHistory(visit_id).enqueue(callback);
    }

    @Override
    public void addComment(String user_id, String visit_id, String comment, String lang,String account_id, Callback<CommentsResponse> callback) {
        // Answers with CommentsResponse, the only comment call whose result carries data.
        patientApi.addComment(user_id,visit_id,comment,lang,account_id).enqueue(callback);
    }

    @Override
    public void editComment(String user_id, String visit_id, String comment_id, String comment, String lang,String account_id, Callback<EmptyResponse> callback) {
        // comment_id comes before the comment text, and both follow visit_id.
        patientApi.editComment(user_id,visit_id,comment_id,comment ,lang,account_id).enqueue(callback);
    }

    @Override
    public void deleteComment(String user_id, String visit_id, String comment_id, String lang,String account_id, Callback<EmptyResponse> callback) {
        // The comment is addressed by user, visit and comment id together.
        patientApi.deleteComment(user_id,visit_id,comment_id,lang,account_id).enqueue(callback);
    }
}
