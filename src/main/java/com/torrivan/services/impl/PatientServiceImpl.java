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
 * Singleton scope gives one shared instance, so the PatientApi proxy is built once.
 */
@ComponentScope(ComponentScope.Scope.SINGLETON)
public class PatientServiceImpl implements PatientService {

    @BindComponent(BaseServiceImpl.class)
    BaseService baseService;

    PatientApi patientApi;


    /**
     * Spork.bind must run before baseService is read, since it is injected.
     */
    public PatientServiceImpl() {
        Spork.bind(this);
        patientApi = baseService.getRetrofit().create(PatientApi.class);
    }


    @Override
    public void getPatientsList(String user_id, String token, Callback<PatientsResponse> callback) {
        // Each method enqueues the call and returns at once; no Call handle reaches the caller.
        patientApi.getPatientsList(user_id , token).enqueue(callback);
    }

    @Override
    public void getPatientProfile(String user_id, String token, String patient_id, Callback<RegisterationResponse> callback) {
        patientApi.getPatientProfile(user_id , token ,patient_id).enqueue(callback);

    }

    @Override
    public void getTimeLine(String user_id, String token, String patient_id, String lang ,int page ,Callback<TimeLineResponse> callback) {
        patientApi.getTimeLine(user_id , token ,patient_id ,lang ,page ).enqueue(callback);

    }

    @Override
    public void getPatientAttachments(String user_id, String token, String patient_id ,Callback<AttachmentsResponse> callback) {
        patientApi.getPatientAttachments(user_id , token ,patient_id).enqueue(callback);
    }

    @Override
    public void setAttachment(MultipartBody.Part image, RequestBody user_id, RequestBody token, RequestBody patient_id, RequestBody lang, Callback<AttachmentsResponse> callback) {
        // Parts go out in the order PatientApi declares them; the image part comes first.
        patientApi.setAttachment(image, user_id,token,patient_id,lang).enqueue(callback);
    }

    @Override
    public void getPatientHistory(String patient_id, Callback<HistoryResponse> callback) {
        // Only the patient id is sent, with no user id or token.
        patientApi.getPatientHistory(patient_id).enqueue(callback);
    }

    @Override
    public void addComment(String user_id, String token, String history_id, String comment,String lang, Callback<CommentsResponse> callback) {
        patientApi.addComment(user_id,token,history_id,comment,lang).enqueue(callback);
    }

    /**
     * The interface names the fourth argument history_id; it is passed on by position as
     * comment_id.
     */
    @Override
    public void editComment(String user_id, String token, String patient_id, String comment_id, String comment,String lang, Callback<EmptyResponse> callback) {
        patientApi.editComment(user_id,token,patient_id,comment_id,comment ,lang).enqueue(callback);
    }

    /**
     * The fourth argument is forwarded by position to PatientApi as the comment id.
     */
    @Override
    public void deleteComment(String user_id, String token, String patient_id, String comment_id,String lang, Callback<EmptyResponse> callback) {
        patientApi.deleteComment(user_id,token,patient_id,comment_id,lang).enqueue(callback);
    }
}
