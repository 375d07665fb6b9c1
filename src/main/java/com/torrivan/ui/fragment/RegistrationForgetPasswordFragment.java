/*
 * Sends a password-reset request for the typed email and routes the outcome. The Reset button and
 * the Enter key on the email field both call reset, which checks the field, shows progress and
 * calls the login service's forgetPassword with the inherited selected_Language. On a success
 * code, the returned user is stored as not logged in and the host activity's pager moves to index
 * 2. A server-side failure shows its description, and HTTP or network errors offer a retry
 * snackbar that calls reset again.
 */
package com.torrivan.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.User;
import com.torrivan.data.responses.LoginResponse;
import com.torrivan.services.LoginService;
import com.torrivan.services.impl.LoginServiceImpl;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationForgetPasswordFragment extends Parent_v4Fragment {

    public static RegistrationForgetPasswordFragment newInstance() {
        return new RegistrationForgetPasswordFragment();
    }

    @BindComponent(LoginServiceImpl.class)
    LoginService loginService;
    @BindView(R.id.email_et)
    EditText email_et;
    View view;
    @BindView(R.id.LayRetry)
    View LayRetry;

    String email;
    User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_registration_forget_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spork.bind(this);

        // Sets the layout direction through the inherited helper before the key listener is
        // attached.
        changeDirection();

        email_et.setOnKeyListener(new View.OnKeyListener() {
            // Only the key-down of Enter submits, and returning true consumes it. The matching
            // key-up and all other keys return false, so normal typing continues.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    reset();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @BindClick(R.id.Reset_btn)
    private void reset() {

        email = email_et.getText().toString().trim();
        // Trimming first means an email made only of spaces counts as empty. It is rejected
        // without a request.
        if (email.length() <= 0)
            email_et.setError(getResources().getString(R.string.required));
        else {
            user = new User();
            user.setEmail(email);

            hideInputType();

            showProgressBar(view);

            Log.e("email ",email);
            loginService.forgetPassword(email, selected_Language,
                    Constants.ACCOUNT_ID, new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            // Returns early if the fragment was detached while the request was in
                            // flight, since every step below needs the activity.
                            if (getActivity() == null)
                                return;

                            hideProgressBar(view);
                            if (response.isSuccessful()) {
                                // Success is judged by comparing the status code with
                                // Constants.CODE_SUCCESS; any other code shows the server's
                                // description as a toast.
                                if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                                    // Stores the returned user while clearing the login flag, so
                                    // the account data is kept but the user stays signed out for
                                    // the next page.
                                    SharedPreferencesUtil.setUser(getActivity(), response.body().getUser());
                                    SharedPreferencesUtil.setUserLogin(getActivity(), false);
                                    ((RegistrationActivity) getActivity()).setPagerFragment(2);
                                } else
                                    toast(response.body().getStatus().getDesc());
                            } else
                                displayForgetPasswordSnackBar();
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            if (getActivity() == null)
                                return;
                            hideProgressBar(view);
                            displayForgetPasswordSnackBar();
                        }
                    });
        }
    }

    private void displayForgetPasswordSnackBar() {
        // Used for both HTTP errors and network failures. 60000 ms keeps the bar visible for one
        // minute.
        snackbar = Snackbar.make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reads the email field again, so a corrected address is the one
                        // sent.
                        reset();
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume, so a language changed while the fragment was in the
        // background takes effect here.
        ChangeLanguage();

    }
}
