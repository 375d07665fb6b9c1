/*
 * Gathers the sign-up form, checks it locally and registers the user through the registration
 * service. onViewCreated binds views, sets the layout direction from the saved language, and wires
 * the gender switch, the Enter key on the confirm-password field and the read-only birthday field,
 * which the date picker fills. register reads every field, stops at the first failed check, and
 * otherwise calls registerUser. On a successful reply the returned user is saved, a
 * verification-code notification is posted and the host pager moves to index 4. Failures show the
 * server message or a retry snackbar that reruns register.
 */
package com.torrivan.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.services.RegistrationService;
import com.torrivan.services.impl.RegistrationServiceImpl;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.ui.activity.options.notificationIntentActivity;
import com.torrivan.util.SharedPreferencesUtil;
import com.torrivan.util.ValidationUtil;

import io.ghyeok.stickyswitch.widget.StickySwitch;
import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationFragment extends Parent_v4Fragment {

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    @BindComponent(RegistrationServiceImpl.class)
    RegistrationService registrationService;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.mobile_et)
    EditText userMobile_et;
    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.rePassword_et)
    EditText rePassword_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.birthday_et)
    EditText birthday_et;
    View view;
    @BindView(R.id.gender_switch)
    StickySwitch gender_switch;
    @BindView(R.id.LayRetry)
    View contentView;

    /**
     * Picker state is rebuilt on each tap of the date icon. These fields carry values between
     * setBirthday and its date callback.
     */
    DatePickerDialog mDatePicker;
    Calendar myBirthday;
    Calendar Current_Date, cMax;
    int mYear, mMonth, mDay;
    SimpleDateFormat sdf;

    /**
     * Sent to the service as it stands: "0" for the switch's LEFT side and "1" otherwise. It stays
     * "0" if the switch is never moved.
     */
    String gender = "0";
    boolean IsVisible = false;
    boolean IsVisible2 = false;
    /**
     * Written by both register and the date callback. register rereads the field text, so the
     * field's content is what gets sent.
     */
    String Birthday;
    String mobileNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_register, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spork.bind(this);

        // Reads the "Language" preference (default "en") into the inherited selected_Language,
        // which is later passed with the registration request.
        PrefsLang = PreferenceManager.getDefaultSharedPreferences(getActivity());
        selected_Language = PrefsLang.getString("Language", "en");
        Log.e("selected_Language ", selected_Language + "");

        // Only "en" is laid out left-to-right. Every other value switches the window to
        // right-to-left.
        if (selected_Language.equals("en")) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        gender_switch.setOnSelectedChangeListener(new StickySwitch.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(@NotNull StickySwitch.Direction direction, @NotNull String s) {

                // Compares the enum constant's name, not the label string s, so the mapping holds
                // whatever text the switch shows.
                if (direction.name().equals("LEFT")) {
                    gender = "0";
                } else {
                    gender = "1";
                }
                Log.e("GENDER", gender);

            }
        });
        // A key-down of Enter on the last field submits the form and consumes the event. Other
        // keys and the key-up return false.
        rePassword_et.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    register();
                    return true;
                }
                return false;
            }
        });

        // Not focusable but clickable, so a tap opens no keyboard. The date comes from the picker
        // opened by the date icon.
        birthday_et.setFocusable(false);
        birthday_et.setClickable(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @BindClick(R.id.Register_btn)
    void register() {

        // Removes earlier messages from four fields before rechecking. The birthday error is
        // cleared instead when the date icon is tapped.
        clearErrors();
        // The name is not trimmed, so a name made only of spaces is not empty and passes the
        // check.
        String name = name_et.getText().toString();
        String email = email_et.getText().toString().trim();
        String mobile = userMobile_et.getText().toString().trim();
        mobileNum = userMobile_et.getText().toString().trim();
        String password = password_et.getText().toString().trim();
        String rePassword = rePassword_et.getText().toString().trim();
        Birthday = birthday_et.getText().toString();

        // Nothing is sent unless every check passes.
        if (validateData(name, mobile, email, password, rePassword, Birthday))
            registerUser(name, mobile, email, password, Birthday);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field is marked per
     * attempt. The password needs at least six characters with at least one lowercase a-z letter
     * and one digit: "abc123" passes, "abcdef" fails the digit test and "ABC123" fails the
     * lowercase test. The confirmation must then match it exactly.
     */
    private boolean validateData(String name, String mobile, String email, String password, String rePassword, String birthday) {
        boolean isValid = false;
        if (name.isEmpty())
            name_et.setError(getResources().getString(R.string.required));
        else if (mobile.isEmpty())
            userMobile_et.setError(getResources().getString(R.string.required));
        else if (birthday.isEmpty())
            birthday_et.setError(getResources().getString(R.string.required));
        else if (email.isEmpty())
            email_et.setError(getResources().getString(R.string.required));
        else if (!ValidationUtil.isValidEmail(email))
            email_et.setError(getResources().getString(R.string.invalid_email_format));
        else if (password.isEmpty())
            password_et.setError(getResources().getString(R.string.required));
        else if (password.length() < 6)
            password_et.setError(getResources().getString(R.string.invalid_password_length));
        else if (!(password.matches(".*[a-z].*") && password.matches(".*[0-9].*")))
            password_et.setError(getResources().getString(R.string.invalid_password_creteria));
        else if (rePassword.isEmpty())
            rePassword_et.setError(getResources().getString(R.string.required));
        else if (!password.equals(rePassword))
            rePassword_et.setError(getResources().getString(R.string.confirm_password_not_match));
        else
            isValid = true;

        return isValid;
    }

    private void clearErrors() {
        password_et.setError(null);
        userMobile_et.setError(null);
        name_et.setError(null);
        email_et.setError(null);
    }

    private void registerUser(String name, String mobile, String email, String password, String birthday) {

        // The keyboard is hidden and progress shown before the asynchronous call. Both callbacks
        // hide the progress again.
        hideInputType();
        showProgressBar(view);
        registrationService.registerUser(name,
                mobile, email,
                password, gender, birthday,
                Constants.ACCOUNT_ID,
                selected_Language,
                new Callback<RegisterationResponse>() {
                    @Override
                    public void onResponse(Call<RegisterationResponse> call, Response<RegisterationResponse> response) {
                        // Skips all handling if the fragment was detached before the reply
                        // arrived, since each branch below uses the activity.
                        if (getActivity() == null)
                            return;

                        hideProgressBar(view);
                        // isSuccessful is the HTTP-level check. The body's status then decides
                        // between the success path and showing the server's description.
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().isSuccess()) {

                                Log.e("register ", response.body().getUser().getName());
                                // Saving the returned user lets the activation screen read its
                                // email when the code is submitted.
                                SharedPreferencesUtil.setUser(getActivity(), response.body().getUser());
                                // Posts the verification-code notice before the pager moves on.
                                Notification();

                                ((RegistrationActivity) getActivity()).setPagerFragment(4);

                            } else
                                showLongToast(contentView, response.body().getStatus().getDesc());
                        } else
                            DisplayRegisterationSnackBar();
                    }

                    @Override
                    public void onFailure(Call<RegisterationResponse> call, Throwable t) {
                        if (getActivity() == null)
                            return;
                        hideProgressBar(view);
                        DisplayRegisterationSnackBar();
                        // Logs only the throwable's cause, which is null for errors that have
                        // none.
                        Log.e("failure", t.getCause() + "");

                    }
                });
    }


    /**
     * Builds one notification with default sound, vibration and lights. It opens
     * notificationIntentActivity when tapped and disappears after the tap. notify uses id 0, so a
     * later registration replaces the earlier notification instead of adding another.
     */
    void Notification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity());
        mBuilder.setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.VerifyCode))
                .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(getActivity(), 0, new Intent(getActivity(), notificationIntentActivity.class), 0));

        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }

    private void DisplayRegisterationSnackBar() {
        // Covers both HTTP errors and network failures, and the 60000 ms duration keeps it up for
        // one minute. Its action reruns the whole register flow with the fields as they are at
        // that moment.
        snackbar = Snackbar.make(contentView, getResources().getString(R.string.error_connection), 60000)
                .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        register();
                    }
                });
        // Colors are set after the snackbar is built, reaching the message through its
        // snackbar_text view.
        snackbar.setActionTextColor(getResources().getColor(R.color.white_color));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.appcolor));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @BindClick(R.id.Date_img)
    void setBirthday() {

        // Clears the birthday error so a failed required-field check disappears once the user goes
        // to pick a date.
        birthday_et.setError(null);
        birthday_et.clearFocus();
        Current_Date = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-mm-dd");
        sdf.format(Current_Date.getTime());
        // Today's year, month and day become the picker's starting date.
        mYear = Current_Date.get(Calendar.YEAR);
        mMonth = Current_Date.get(Calendar.MONTH);
        mDay = Current_Date.get(Calendar.DAY_OF_MONTH);

        mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                // The picker's month is zero-based, hence the +1. Choosing 5 March 2000 gives
                // (2000, 2, 5) and the text "2000-3-5", without zero padding.
                birthday_et.getText().clear();
                myBirthday = Calendar.getInstance();
                myBirthday.set(selectedyear, selectedmonth, selectedday);
                birthday_et.setText(selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday);
                Birthday = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
            }
        }, mYear, mMonth, mDay);

        mDatePicker.setTitle("Select date");
        // Caps the picker at today, so no future birthday can be chosen. cMax keeps the current
        // time of day, so today itself stays selectable.
        cMax = Calendar.getInstance();
        cMax.set(mYear, mMonth, mDay);
        mDatePicker.getDatePicker().setMaxDate(cMax.getTimeInMillis());
        mDatePicker.show();
    }

    @BindClick(R.id.signIn_btn)
    void SignIn() {
        ((RegistrationActivity) getActivity()).setPagerFragment(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume through the inherited helper.
        ChangeLanguage();

    }
}
