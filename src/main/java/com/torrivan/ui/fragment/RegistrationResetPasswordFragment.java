/*
 * Collects a verification code and a new password entered twice, checks them, and sends them with
 * the stored user's id through LoginService.resetPassword. The change button and the Enter key on
 * the confirm field both run changePassword, which checks the fields in a fixed order, marks only
 * the first failing one, and sends the request only when all of them pass. A successful status
 * clears the three fields and returns the host RegistrationActivity's pager to page 0. An HTTP
 * error or connection failure shows a snackbar whose Retry reruns changePassword. Two eye icons
 * toggle masking of each password field independently.
 */
package com.torrivan.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.responses.EmptyResponse;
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

public class RegistrationResetPasswordFragment extends Parent_v4Fragment {

    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.confirmPassword_et)
    EditText confirmPassword_et;
    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindView(R.id.visible)
    ImageView visible;
    @BindView(R.id.confirmVisible)
    ImageView confirmVisible;

    /**
     * Spork supplies a LoginServiceImpl for this field during the same bind call.
     */
    @BindComponent(LoginServiceImpl.class)
    LoginService loginService;

    /**
     * These hold the trimmed values from the latest changePassword call.
     */
    String code;
    String password;
    String confirmPassword;
    View view;
    /**
     * false means the matching field is treated as masked. Each click on its eye icon flips the
     * flag.
     */
    boolean IsVisible = false;
    boolean IsConfirmVisible = false;


    public static RegistrationResetPasswordFragment newInstance() {
        return new RegistrationResetPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so that the progress bar calls in changePassword can use it.
        view = inflater.inflate(R.layout.fragment_registration_reset_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spork.bind(this);
        changeDirection();


        confirmPassword_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled only on ACTION_DOWN, so one press submits once. The key is then
                // consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    changePassword();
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

    @Override
    public void onResume() {
        super.onResume();

        ChangeLanguage();

    }

    @SuppressWarnings("unused")
    @BindClick({R.id.changeBtn})
    private void changePassword() {

        code = code_et.getText().toString().trim();
        password = password_et.getText().toString().trim();
        confirmPassword = confirmPassword_et.getText().toString().trim();
        // The order is code, password length, password criteria, confirmation length, then match.
        // Each failing branch sets one error and skips the request.
        if (code.length() <= 0) {
            Log.e("code ", "false");
            code_et.setError(getResources().getString(R.string.required));

        } else if (password.length() < 6) {
            Log.e("password ", "false");

            password_et.setError(getResources().getString(R.string.invalid_password_length));
        } else if (!password.matches(".*[a-z].*") || !password.matches(".*[A-Z].*") || !password.matches(".*[0-9].*")) {

            password_et.setError(getResources().getString(R.string.invalid_password_creteria));

        } else if (confirmPassword.length() < 6) {
            Log.e("confirmPassword ", "false");

            confirmPassword_et.setError(getResources().getString(R.string.invalid_password_length));

        } else if (!confirmPassword.equals(password)) {
            Log.e("password match  ", "false");

            confirmPassword_et.setError(getResources().getString(R.string.confirm_password_not_match));

        } else {
            hideInputType();
            showProgressBar(view);
            // The id comes from the saved user and becomes a string through the "" prefix, so 42
            // is sent as "42". This call passes the language before the account id.
            loginService.resetPassword("" + SharedPreferencesUtil.getUser(getActivity()).getId(), password, code, selected_Language,Constants.ACCOUNT_ID, new Callback<EmptyResponse>() {
                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    // The callback can arrive after the fragment has left its activity. Returning
                    // early avoids touching its views.
                    if (getActivity() == null) {
                        return;
                    }
                    hideProgressBar(view);

                    if (response.isSuccessful()) {
                        if (response.body().getStatus().isSuccess()) {
                            RegistrationActivity activity = ((RegistrationActivity) getActivity());
                            // The fields are cleared before leaving the page, so the code and
                            // passwords are gone if this page is shown again.
                            code_et.setText(null);
                            password_et.setText(null);
                            confirmPassword_et.setText(null);
                            activity.setPagerFragment(0);
                        } else {
                            showLongToast(LayRetry, response.body().getStatus().getDesc());
                        }

                    } else {
                        displayResetPasswordSnackBar();
                    }
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }

                    hideProgressBar(view);
                    displayResetPasswordSnackBar();
                }
            });
        }

    }

    private void displayResetPasswordSnackBar() {


        // The snackbar stays for 60000 ms unless dismissed. Retry reruns changePassword, which
        // reads the current fields and checks them again.
        snackbar = Snackbar
                .make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changePassword();

                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @SuppressWarnings("unused")
    @BindClick({R.id.visible})
    void visiblePassword() {


        // The field toggles between masked and plain text. PasswordTransformationMethod masks the
        // characters, and HideReturnsTransformationMethod shows them as typed. The icon changes
        // with each switch.
        if (IsVisible) {
            IsVisible = false;
            visible.setBackgroundResource(R.drawable.ic_hide_password);
            password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            IsVisible = true;
            visible.setBackgroundResource(R.drawable.ic_show_password);
            password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }

    @SuppressWarnings("unused")
    @BindClick({R.id.confirmVisible})
    void confirmVisible() {


        // Same toggle as visiblePassword, applied to the confirmation field with its own flag.
        if (IsConfirmVisible) {
            IsConfirmVisible = false;
            confirmVisible.setBackgroundResource(R.drawable.ic_hide_password);
            confirmPassword_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            IsConfirmVisible = true;
            confirmVisible.setBackgroundResource(R.drawable.ic_show_password);
            confirmPassword_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

    }

}
