/*
 * Signs a user in by email and password, or through Facebook or Google, and completes a social
 * sign-up when the server won't accept a social login as is. The provider callbacks fill the
 * shared social_* fields and then call socialLogin, which sends them in the reused
 * SocialLoginRequest. A non-success status swaps the login layout for a pre-filled social form,
 * whose button leads through registerSocial to socialRegister. Every successful path stores the
 * user, sets the logged-in flag, resets the current tab to 0 and calls goHome on the host
 * RegistrationActivity. Transport or HTTP failures show a snackbar whose retry action repeats the
 * same request.
 */
package com.torrivan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.SocialLoginRequest;
import com.torrivan.data.responses.LoginResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.services.LoginService;
import com.torrivan.services.RegistrationService;
import com.torrivan.services.impl.LoginServiceImpl;
import com.torrivan.services.impl.RegistrationServiceImpl;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.util.SharedPreferencesUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;

import io.ghyeok.stickyswitch.widget.StickySwitch;
import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by RegistrationActivity, since every navigation step casts getActivity() to it.
 * It implements OnConnectionFailedListener because loginGoogle passes this fragment to
 * enableAutoManage.
 */
public class RegistrationLoginFragment extends Parent_v4Fragment implements GoogleApiClient.OnConnectionFailedListener {
    View view;
    boolean IsVisible = false;
    boolean Gmail = false;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Provider data shared by the Facebook, Google and form paths. Callbacks write these fields,
     * and socialLogin and socialRegister read them later, so whichever path wrote last wins.
     * SocialGender holds "0" or "1" from the switch, or the raw Graph gender string after a
     * Facebook fetch.
     */
    String social_name, social_email, social_mobile, social_birthday, SocialId, SocialImage, SocialGender;
    /**
     * Request code for the interactive Google sign-in screen; onActivityResult matches on it to
     * route the result to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * myBirthday is the picked date; cMax and Current_Date are both set to today when the picker
     * opens.
     */
    Calendar myBirthday, cMax, Current_Date;
    /**
     * One request object serves both socialLogin and socialRegister. Fields set by one call stay
     * set for the next, so mobile and birthdate from a failed registration are still present on a
     * later socialLogin.
     */
    SocialLoginRequest socialLoginRequest;
    /**
     * Set to "0" on the Facebook path and "1" on the Google path; socialLogin sends it as the
     * request type.
     */
    private String SOCIAL_TYPE;
    /**
     * Receives the activity results that onActivityResult forwards, which is what makes the
     * LoginManager callback below fire.
     */
    CallbackManager callbackManager;
    @BindComponent(RegistrationServiceImpl.class)
    RegistrationService registrationService;
    @BindComponent(LoginServiceImpl.class)
    LoginService loginService;
    DatePickerDialog mDatePicker;
    SimpleDateFormat sdf;
    int mDay, mMonth, mYear;

    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.edt_password_lay)
    TextInputLayout edt_password_lay;
    @BindView(R.id.et_email_lay)
    TextInputLayout et_email_lay;
    @BindView(R.id.loginLay)
    LinearLayout loginLay;
    @BindView(R.id.social_name_et)
    EditText social_name_et;
    @BindView(R.id.social_mobile_et)
    EditText social_mobile_et;
    @BindView(R.id.social_email_et)
    EditText social_email_et;
    @BindView(R.id.social_birthday_et)
    EditText social_birthday_et;
    @BindView(R.id.socialLay)
    LinearLayout socialLay;
    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindView(R.id.gender_switch)
    StickySwitch gender_switch;
    @BindView(R.id.login_button)
    LoginButton login_button;

    /**
     * Keeps the inflated root in view so the progress-bar helpers can be given it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout contains the Facebook LoginButton, so the SDK is initialized before the
        // layout is inflated.
        FacebookSdk.sdkInitialize(getActivity());
        view = inflater.inflate(R.layout.fragment_registration_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FacebookSdk.sdkInitialize(getActivity());
        // Binds the annotated views and services and wires the @BindClick methods. Every line
        // after this depends on that binding.
        Spork.bind(this);

        changeDirection();
        // A user who is already logged in is sent straight home. The setup below still runs
        // afterwards, because goHome does not return early from this method.
        if(SharedPreferencesUtil.getUserlogin(getActivity()))
        {
            RegistrationActivity registrationActivity= ((RegistrationActivity) getActivity());
            SharedPreferencesUtil.setCurrentTab(getActivity(),0);
            registrationActivity.goHome();
        }
        socialLoginRequest= new SocialLoginRequest();
        // Created before any login can start, so onActivityResult never finds it null.
        callbackManager = CallbackManager.Factory.create();
        login_button.setReadPermissions("public_profile email");
        login_button.setReadPermissions(Arrays.asList("user_status", "public_profile", "email"));
        login_button.setFragment(this);
        // An existing Facebook token plus the stored Facebook-login flag starts the profile fetch
        // and social login without a tap.
        if(AccessToken.getCurrentAccessToken() != null){
            if(SharedPreferencesUtil.getUserloginFb(getActivity())){
                SOCIAL_TYPE = "0";
                RequestData();
            }
        }
        // A tap only does anything when checkInternet passes. A successful login then goes to
        // RequestData with type "0".
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkInternet()){
                    Log.e("fb2","fb");
                    if(AccessToken.getCurrentAccessToken() != null){
                        if(!AccessToken.getCurrentAccessToken().isExpired()){
                            Log.e("FACEBOOK","Login Status Expired");
                        }
                    }
                    // Logs out first so the current token is cleared and the button's login starts
                    // from scratch.
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    // Guards against a success that left no current token; in that
                                    // case the Graph request is not made.
                                    if(AccessToken.getCurrentAccessToken() != null){
                                        SOCIAL_TYPE = "0";
                                        RequestData();
                                        Log.e("fb","fb");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    Log.d("FACEBOOK","Cancel");
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    Log.d("FACEBOOK","ERROR");
                                    Log.d("FACEBOOK",""+exception.getMessage());
                                    exception.getStackTrace();
                                }
                            });
                }
            }
        });
        // Pressing Enter in the password field submits just like the login button. Only
        // ACTION_DOWN triggers it, so one press sends one request instead of two. Returning true
        // consumes the key.
        password_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    loginUser();
                    return true;
                }
                return false;
            }
        });
        // The switch direction is compared by enum name: LEFT gives "0" and anything else gives
        // "1". This overwrites any gender taken from Facebook.
        gender_switch.setOnSelectedChangeListener(new StickySwitch.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(@NotNull StickySwitch.Direction direction, @NotNull String text) {
                if(direction.name().equals("LEFT")){
                    SocialGender="0";
                }
                else{
                    SocialGender="1";
                }
                Log.e("GENDER",SocialGender);
            }
        });
        // With focus disabled, no keyboard appears; a tap goes to setBirthday through @BindClick
        // instead.
        social_birthday_et.setFocusable(false);
        social_birthday_et.setClickable(true);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Clears the old errors, trims both inputs and starts the request only when neither is empty.
     * A whitespace-only password therefore counts as missing.
     */
    @BindClick(R.id.login_btn)
    void loginUser() {
        clearErrors();
        String email = email_et.getText().toString().trim();
        String password = password_et.getText().toString().trim();
        if (validateData(email, password))
            startLogin(email, password);

    }

    /**
     * Shows pager page 1 of the host activity.
     */
    @BindClick(R.id.forget_password)
    void forgetPassword() {
        ((RegistrationActivity) getActivity()).setPagerFragment(1);
    }

    /**
     * Checks both fields without stopping at the first failure, so both errors can appear
     * together. The email error goes on the EditText, while the password error goes on its
     * TextInputLayout.
     */
    private boolean validateData(String email, String password) {
        boolean IsValid = true;

        if (TextUtils.isEmpty(email)) {
            email_et.setError(getResources().getString(R.string.required));
            IsValid = false;
        }
        if (TextUtils.isEmpty(password)) {
            edt_password_lay.setError(getResources().getString(R.string.required));
            IsValid = false;
        }
        return IsValid;
    }

    /**
     * Clears the email error in both places, because validation sets it on the EditText and a
     * server 400 sets it on the layout.
     */
    private void clearErrors() {
        email_et.setError(null);
        edt_password_lay.setError(null);
        et_email_lay.setError(null);

    }

    /**
     * Hides the keyboard, shows progress and posts the credentials along with selected_Language
     * and the account id. Retrofit delivers the reply later to the callback below.
     */
    private void startLogin(String email, String password) {
        hideInputType();
        showProgressBar(view);
        loginService.loginUser(email, password,selected_Language, Constants.ACCOUNT_ID, new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The fragment may have been detached while the call was in flight. Returning here
                // avoids a null activity and resource lookups.
                if (getActivity() == null) {
                    return;
                }
                hideProgressBar(view);
                // Only a 2xx reply has its status code read. Any other HTTP code is handled like a
                // network failure and offers a retry.
                if (response.isSuccessful()) {
                    Log.e("isSuccessful ", "true");
                    // Status codes are mapped as follows. Success saves the user and goes home.
                    // Not-activated shows pager page 4. Wrong credentials puts the server text on
                    // the password layout, a literal 400 puts it on the email layout, and every
                    // other code puts it on the password layout.
                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        SharedPreferencesUtil.setUser(getActivity(), response.body().getUser());
                        SharedPreferencesUtil.setUserLogin(getActivity(), true);

                        SharedPreferencesUtil.setCurrentTab(getActivity(), 0);
                        ((RegistrationActivity) getActivity()).goHome();
                    } else if (response.body().getStatus().getCode() == Constants.CODE_ACCOUNT_NOT_ACTIVATE)
                        ((RegistrationActivity) getActivity()).setPagerFragment(4);
                    else if (response.body().getStatus().getCode() == Constants.CODE_WRONG_PASSWORD_USERNAME)
                        edt_password_lay.setError(response.body().getStatus().getDesc());
                    else if (response.body().getStatus().getCode() == 400)
                        et_email_lay.setError(response.body().getStatus().getDesc());
                    else {
                        Log.e("showLongToast ", "Error");
                        edt_password_lay.setError(response.body().getStatus().getDesc());                    }
                } else {
                    Log.e("DisplayLoginSnackBar ", "Error");
                    DisplayLoginSnackBar(email, password);
                }


            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                hideProgressBar(view);
                Log.e("onFailure ", "Error" + t.getCause());
                DisplayLoginSnackBar(email, password);
            }
        });
    }

    /**
     * The email and password are captured here, so Retry resends exactly what was submitted even
     * if the fields have been edited since. The duration is Constants.SNACKBAR.
     */
    private void DisplayLoginSnackBar(String email, String password) {
        snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection), Constants.SNACKBAR)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLogin(email, password);
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        // snackbar_text is the design library's id for the snackbar's message view; it is
        // recoloured white against the app-colour background.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Shows pager page 3 of the host activity.
     */
    @BindClick(R.id.register_btn)
    void openRegister() {
        ((RegistrationActivity) getActivity()).setPagerFragment(3);
    }

    /**
     * When Google already has a signed-in account, it is used directly. Otherwise a silent sign-in
     * is attempted and the interactive sign-in screen is launched as well. Both can end in
     * handleSignInResult, so socialLogin can run from each of them.
     */
    @BindClick(R.id.google_btn)
    void loginGoogle() {
        SOCIAL_TYPE = "1";
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(getActivity());
        if (acct != null) {
            social_name = acct.getDisplayName();
            SocialImage = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";
            social_email = acct.getEmail();
            SocialId = acct.getId();
            Log.e("Name: ", social_name + ", email: " + social_email + ", Image: " + SocialImage + ", lId: " + SocialId);
            socialLogin();
        } else {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            // A new client is built only when none exists or the old one is disconnected. onStop
            // disconnects and un-manages the client, so the next tap after a stop builds a fresh
            // one.
            if (mGoogleApiClient == null || !mGoogleApiClient.isConnected())
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).enableAutoManage(getActivity(), this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            OptionalPendingResult<GoogleSignInResult> opr =
                    Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
            if (opr.isDone()) {
                // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
                // and the GoogleSignInResult will be available instantly.
                Log.d("LoginFragmnent ", "Got cached sign-in");
                GoogleSignInResult result = opr.get();
                handleSignInResult(result);
            } else {
                // Otherwise wait for the silent sign-in attempt to finish.
                opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(@NonNull GoogleSignInResult result) {
                        handleSignInResult(result);
                    }
                });
            }
            // Launched whatever the silent attempt returns. Its result arrives in onActivityResult
            // under RC_SIGN_IN.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Opens a date picker that starts at today and cannot go past today. Calendar months are
     * zero-based, so the month gets +1 and no zero padding is added: picking 5 March 1990 gives
     * selectedmonth 2 and the text "1990-3-5".
     */
    @BindClick(R.id.social_birthday_et)
    void setBirthday() {
        social_birthday_et.setError(null);
        social_birthday_et.clearFocus();
        Current_Date = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-mm-dd");
        sdf.format(Current_Date.getTime());
        mYear = Current_Date.get(Calendar.YEAR);
        mMonth = Current_Date.get(Calendar.MONTH);
        mDay = Current_Date.get(Calendar.DAY_OF_MONTH);
        mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear,
                                  int selectedmonth, int selectedday) {

                // The same text goes into the field and into social_birthday, so registerSocial
                // reads back what was picked.
                social_birthday_et.getText().clear();
                myBirthday = Calendar.getInstance();
                myBirthday.set(selectedyear, selectedmonth, selectedday);
                social_birthday_et.setText((selectedyear + "-" + ((selectedmonth + 1)) + "-" + selectedday));
                social_birthday = (selectedyear + "-" + ((selectedmonth + 1)) + "-" + selectedday);

            }
        }, mYear, mMonth, mDay);
        mDatePicker.setTitle("Select date");
        // Set to the current moment, so today itself is still selectable as the maximum date.
        cMax = Calendar.getInstance();
        cMax.set(mYear, mMonth, mDay);
        mDatePicker.getDatePicker().setMaxDate(cMax.getTimeInMillis());
        mDatePicker.show();
    }



    /**
     * Releases the Google client only while the Gmail flag is set. onStop does the same release,
     * guarded by the connection state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Gmail) {
            Gmail = true;
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }


    }

    /**
     * Failed or cancelled results are dropped without a message. On success, the account data is
     * copied into the shared fields, a missing photo becomes "", and the social login request is
     * sent.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("handleSignInResult:", "" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, log in with the Google account.
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("display name: ", acct.getDisplayName());

            social_name = acct.getDisplayName();
            SocialImage = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";
            social_email = acct.getEmail();
            SocialId = acct.getId();
            Log.e("Name: ", social_name + ", email: " + social_email + ", Image: " + SocialImage + ", lId: " + SocialId);
            socialLogin();

        }
    }

    /**
     * Every result goes first to the Facebook callback manager, and then to Google handling when
     * the code is RC_SIGN_IN.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The type is set again because the automatic Facebook fetch could have changed it to
            // "0" while the sign-in screen was open.
            SOCIAL_TYPE = "1";
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Fetches the current Facebook profile asynchronously behind a progress dialog. When the
     * response has no JSON body, only the dialog is dismissed and no login is attempted.
     */
    public void RequestData() {
        showProgressDialog();
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        dismissProgressDialog();
                        JSONObject json = response.getJSONObject();
                        if (json != null) {
                            try {
                                // Each absent key becomes "" instead of throwing. The picture URL
                                // is built from the id.
                                SocialId = json.has("id") ? json.getString("id") : "";
                                social_name = json.has("name") ? json.getString("name") : "";
                                social_email = json.has("email") ? json.getString("email") : "";
                                SocialGender = json.has("gender") ? json.getString("gender") : "";
                                SocialImage = "https://graph.facebook.com/" + SocialId + "/picture?type=large";
                                SOCIAL_TYPE = "0";
                            Log.e("Name: ", social_name + ", email: " + social_email + ", Image: " + SocialImage + ", lId: " + SocialId);
                            socialLogin();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // The Graph API returns only a few default fields unless they are listed, so email and
        // gender are requested explicitly.
        parameters.putString("fields", "id,name,age_range,gender,picture,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Required for the auto-managed client; a connection failure is only logged, and the sign-in
     * flow does not continue.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("onConnectionFailed:", "" + connectionResult);
    }

    /**
     * Reads the user-edited form back into the shared fields before validating, so the typed
     * values replace the provider's values. Gender, mobile and birthdate are set here because
     * socialLogin does not send them.
     */
    @BindClick(R.id.register_social)
    void registerSocial()
    {
        social_name=social_name_et.getText().toString().trim();
        social_mobile=social_mobile_et.getText().toString().trim();
        social_email=social_email_et.getText().toString().trim();
        social_birthday=social_birthday_et.getText().toString().trim();

        if(validateDataSocial(social_name,social_mobile,social_birthday,social_email))
        {
            socialLoginRequest.setSocial_id(SocialId);
            socialLoginRequest.setName(social_name);
            socialLoginRequest.setEmail(social_email);
            socialLoginRequest.setMobile(social_mobile);
            socialLoginRequest.setGender(SocialGender);
            socialLoginRequest.setBirthdate(social_birthday);
            socialLoginRequest.setImage(SocialImage);
            socialRegister();
        }

    }

    /**
     * Flags every empty field, not just the first one, so all missing inputs show an error at
     * once.
     */
    private boolean validateDataSocial(String social_name,String social_mobile,String social_birthday,String social_email)
    {
        boolean IsValid = true;
        if (TextUtils.isEmpty(social_name)) {
            social_name_et.setError(getResources().getString(R.string.required));
            IsValid = false;
        }
        if (TextUtils.isEmpty(social_mobile)) {
            social_mobile_et.setError(getResources().getString(R.string.required));
            IsValid = false;
        }
        if (TextUtils.isEmpty(social_birthday)) {
            social_birthday_et.setError(getResources().getString(R.string.required));
            IsValid = false;
        }
        if (TextUtils.isEmpty(social_email)) {
            social_email_et.setError(getResources().getString(R.string.required));
            IsValid = false;
        }
        return IsValid;
    }
    /**
     * Sends the provider identity with the current SOCIAL_TYPE. On success, the user is saved and
     * sent home. Any other status opens the social form so the user can complete the missing
     * details.
     */
    private void socialLogin() {
        hideInputType();
        showProgressDialog();
        socialLoginRequest.setSocial_id(SocialId);
        socialLoginRequest.setName(social_name);
        socialLoginRequest.setEmail(social_email);
        socialLoginRequest.setImage(SocialImage);
        socialLoginRequest.setAccount_id(Constants.ACCOUNT_ID);
        socialLoginRequest.setType(SOCIAL_TYPE);
        registrationService.socialLogin(socialLoginRequest,new Callback<RegisterationResponse>() {
            @Override
            public void onResponse(Call<RegisterationResponse> call, Response<RegisterationResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        SharedPreferencesUtil.setUser(getActivity(), response.body().getUser());
                        SharedPreferencesUtil.setUserLogin(getActivity(), true);
                        RegistrationActivity registrationActivity= ((RegistrationActivity) getActivity());
                        SharedPreferencesUtil.setCurrentTab(getActivity(),0);
                        registrationActivity.goHome();

                    } else {
                        // Pre-fills the form with what is known. Mobile and birthday may still be
                        // null here, and setText(null) shows an empty field.
                        social_name_et.setText(social_name);
                        social_email_et.setText(social_email);
                        social_mobile_et.setText(social_mobile);
                        social_birthday_et.setText(social_birthday);
                        // Swapping the layouts is the only step that shows the social registration
                        // form.
                        loginLay.setVisibility(View.GONE);
                        socialLay.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A non-2xx reply offers the same retry as a transport failure.
                    Log.e("DisplayLoginSnackBar ", "Error");
                    DisplaySocialSnackBar();
                }
            }

            @Override
            public void onFailure(Call<RegisterationResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                DisplaySocialSnackBar();
            }
        });
    }
    /**
     * The duration of 60000 is read by Snackbar as milliseconds. Retry calls socialLogin again
     * with the current shared fields, not with captured values.
     */
    private void DisplaySocialSnackBar() {
        snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        socialLogin();
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
    /**
     * Always sends type "1", whichever provider supplied the identity. A non-success status shows
     * the server's description in a toast and leaves the form open for correction.
     */
    private void socialRegister() {
        hideInputType();
        showProgressBar(view);
        socialLoginRequest.setSocial_id(SocialId);
        socialLoginRequest.setName(social_name);
        socialLoginRequest.setMobile(social_mobile);
        socialLoginRequest.setEmail(social_email);
        socialLoginRequest.setBirthdate(social_birthday);
        socialLoginRequest.setImage(SocialImage);
        socialLoginRequest.setAccount_id(Constants.ACCOUNT_ID);
        socialLoginRequest.setType("1");
        registrationService.socialRegister(socialLoginRequest,new Callback<RegisterationResponse>() {
            @Override
            public void onResponse(Call<RegisterationResponse> call, Response<RegisterationResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                hideProgressBar(view);
                if (response.isSuccessful()) {
                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        SharedPreferencesUtil.setUser(getActivity(), response.body().getUser());
                        SharedPreferencesUtil.setUserLogin(getActivity(), true);
                        RegistrationActivity registrationActivity= ((RegistrationActivity) getActivity());
                        SharedPreferencesUtil.setCurrentTab(getActivity(),0);
                        registrationActivity.goHome();
                    } else {
                        showLongToast(LayRetry, response.body().getStatus().getDesc());
                    }

                } else {
                    // An HTTP error, like a transport failure, offers to resend the registration.
                    DisplaySocialRegisterSnackBar();
                }
            }

            @Override
            public void onFailure(Call<RegisterationResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                hideProgressBar(view);
                DisplaySocialRegisterSnackBar();
            }
        });
    }
    /**
     * Checks that the fragment is still attached, because getResources and the snackbar need a
     * live host. When it is detached, nothing is shown.
     */
    private void DisplaySocialRegisterSnackBar() {
        if( getActivity() != null && isAdded()){
        snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        socialRegister();
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so the shown language follows any change made while
        // it was in the background.
        ChangeLanguage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a connected client and only while the activity exists, so the next
        // loginGoogle rebuilds the client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && getActivity() != null) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Takes no arguments; all state is set up in onViewCreated.
     */
    public static RegistrationLoginFragment newInstance() {
        return new RegistrationLoginFragment();
    }

}
