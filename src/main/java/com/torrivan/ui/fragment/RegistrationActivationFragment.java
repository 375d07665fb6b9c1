/*
 * Collects the account activation code and submits it to the registration service. Once the view
 * exists, the fragment is bound, the layout direction follows the saved language, and completing
 * the PIN field starts submission just as the Activate button does. Both routes end in
 * activateAccountService. Its callback then does one of three things: it marks the user as logged
 * in and moves the host activity's pager to index 0, it shows the server's message, or it offers a
 * retry snackbar that reruns the same path.
 */
package com.torrivan.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.responses.EmptyResponse;
import com.torrivan.services.RegistrationService;
import com.torrivan.services.impl.RegistrationServiceImpl;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.util.PinEntryEditText;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivationFragment extends Parent_v4Fragment {

    public static RegistrationActivationFragment newInstance() {
        return new RegistrationActivationFragment();
    }

    @BindComponent(RegistrationServiceImpl.class)
    RegistrationService registrationService;
    View view;
    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindView(R.id.ActivationCode_et)
    PinEntryEditText ActivationCode_et;

    /**
     * Holds the trimmed code from the latest attempt. It is reread from the field on every call,
     * including retries.
     */
    String VerifyCode;
    String mobileNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_activation, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spork.bind(this);

        // Reads the "Language" preference, which defaults to "en" when unset. The value goes into
        // the inherited selected_Language, which is also sent with the activation request.
        PrefsLang = PreferenceManager.getDefaultSharedPreferences(getActivity());
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ",selected_Language+"");

        // Only "en" gives left-to-right. Any other stored value flips the whole window to
        // right-to-left.
        if (selected_Language.equals("en") )
        {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        else
        {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // The null check keeps a layout without this view from crashing. Activation then starts
        // only from the Activate button.
        if (ActivationCode_et != null) {
            ActivationCode_et.setAnimateText(true);
            // Fires once the PIN field is filled, so the user need not press Activate. The
            // keyboard is hidden and the same activateAccount path runs.
            ActivationCode_et.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    hideInputType();
                    activateAccount();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @BindClick(R.id.Activate_btn)
    void activateAccount() {
        activateAccountService();
    }

    private void activateAccountService() {

        VerifyCode = ActivationCode_et.getText().toString().trim();

        // An empty or all-space code marks the field as required. Nothing is sent and no progress
        // bar appears.
        if (VerifyCode.equals(""))
            ActivationCode_et.setError(getResources().getString(R.string.required));
        else {

            hideInputType();
            showProgressBar(view);

            // The email comes from the user saved in preferences, so a user must already be
            // stored; the registration and forgot-password screens here both store one. The code
            // must parse as a decimal int: "4821" becomes 4821, while non-digit input makes
            // Integer.parseInt throw before any request is made.
            registrationService.activeUser(SharedPreferencesUtil.getUser(getActivity()).getEmail(),
                    Integer.parseInt(VerifyCode),
                    Constants.ACCOUNT_ID,
                    selected_Language,
                    new Callback<EmptyResponse>() {
                        @Override
                        public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                            // The reply can arrive after the fragment has left its activity.
                            // Returning here avoids using a null activity in the steps below.
                            if (getActivity() == null)
                                return;
                            hideProgressBar(view);
                            // isSuccessful covers only the HTTP status (2xx). The body's status
                            // then carries the server's own verdict and message.
                            if (response.isSuccessful()) {
                                if (response.body().getStatus().isSuccess()) {

                                    // The login flag is set before the page switch. The cast
                                    // assumes the host is RegistrationActivity.
                                    SharedPreferencesUtil.setUserLogin(getActivity(), true);
                                    ((RegistrationActivity) getActivity()).setPagerFragment(0);

                                } else
                                    showLongToast(LayRetry, response.body().getStatus().getDesc());
                            } else
                                displayActivationSnackBar();
                        }

                        @Override
                        public void onFailure(Call<EmptyResponse> call, Throwable t) {
                            if (getActivity() == null)
                                return;
                            hideProgressBar(view);
                            displayActivationSnackBar();
                        }
                    });
        }
    }

    private void displayActivationSnackBar() {
        // Shown for both non-2xx replies and network failures. 60000 is a duration in
        // milliseconds, so the bar stays for one minute unless dismissed or used.
        snackbar = Snackbar.make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reruns the full submit path, rereading and rechecking the code
                        // field.
                        activateAccount();
                    }
                });
        // Colors are applied after the snackbar is built. The message text is reached through the
        // snackbar's own snackbar_text view.
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
