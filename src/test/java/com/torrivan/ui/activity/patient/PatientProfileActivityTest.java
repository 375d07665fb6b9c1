/*
 * Drives the patient profile screen against ClinicServer after logIn. It checks what the screen
 * shows for patient 1001, the edit round trip, the effect of a later doctor profile load, and the
 * behaviour when the server is down. Data and the photo arrive asynchronously, so each check polls
 * with waitFor. nextStarted reads the intent the profile launched, so the next screen can be built
 * from it.
 */
package com.torrivan.ui.activity.patient;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.data.models.User;
import com.torrivan.ui.activity.doctor.DoctorProfileActivity;
import com.torrivan.ui.fragment.PatientsProfileAttachFragment;
import com.torrivan.ui.fragment.PatientsProfileHistoryFragment;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ClinicServer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PatientProfileActivityTest extends AppTest {

    @Test
    public void profileShowsSwitchesAndEditReloadsIt() {
        logIn();
        ActivityController<PatientProfileActivity> controller = Robolectric.buildActivity(PatientProfileActivity.class).setup();
        PatientProfileActivity profile = controller.get();
        TextView name = profile.findViewById(R.id.tvName);
        waitFor(() -> "Omar Hassan".equals(name.getText().toString()));
        assertEquals("ID-#1001", ((TextView) profile.findViewById(R.id.tvID)).getText().toString());
        ImageView photo = profile.findViewById(R.id.ivPatient);
        // Waits until the view holds a bitmap 64 pixels wide, the width the test expects of the
        // photo served for 1001.
        waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
        assertNotNull(profile.getSupportFragmentManager().findFragmentByTag(PatientsProfileAttachFragment.TAG));

        // The history and files indicators swap fragments by tag, so each click is followed by a
        // wait until the fragment with that tag can be found.
        profile.findViewById(R.id.historyIndicator).performClick();
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(PatientsProfileHistoryFragment.TAG) != null);
        profile.findViewById(R.id.filesIndicator).performClick();
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(PatientsProfileAttachFragment.TAG) != null);

        profile.findViewById(R.id.edit_btn).performClick();
        Intent intent = nextStarted(profile);
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        // EditProfileActivity is built from the very intent the profile sent, so these fields show
        // what the profile put into it for patient 1001.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        assertEquals("Omar Hassan", text(edit, R.id.name_et));
        assertEquals("01112345678", text(edit, R.id.mobile_et));
        assertEquals(PATIENT_EMAIL, text(edit, R.id.email_et));
        assertEquals("1990-04-12", text(edit, R.id.birthday_et));
        assertEquals("22 Nile St, Giza", text(edit, R.id.address_et));
        assertTrue(((RadioButton) edit.findViewById(R.id.male_rb)).isChecked());

        type(edit, R.id.name_et, "Omar Hassan Ali");
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(edit::isFinishing);
        // Saving leaves the profile-updated flag set for the profile screen to read. It is checked
        // before the profile resumes, so the next step can show the flag being consumed.
        assertTrue(SharedPreferencesUtil.isProfileUpdated(profile));

        // Pausing and resuming mirrors coming back from the edit screen: the resumed profile is
        // expected to reload, show the new name and clear the flag.
        controller.pause().resume();
        waitFor(() -> "Omar Hassan Ali".equals(name.getText().toString()));
        assertFalse(SharedPreferencesUtil.isProfileUpdated(profile));
        assertTrue(profile.findViewById(R.id.edit_btn).isEnabled());
    }

    @Test
    public void editAfterTheDoctorTabLoadedStillEditsThePatient() {
        logIn();
        PatientProfileActivity profile = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
        waitFor(() -> "Omar Hassan".equals(((TextView) profile.findViewById(R.id.tvName)).getText().toString()));
        // A doctor profile is built and loaded after the patient's. This checks that the later
        // load does not change which user the patient's edit button sends.
        DoctorProfileActivity doctor = Robolectric.buildActivity(DoctorProfileActivity.class).setup().get();
        waitFor(() -> "Dr. Nadia Farouk".equals(((TextView) doctor.findViewById(R.id.tvName)).getText().toString()));

        profile.findViewById(R.id.edit_btn).performClick();
        // The edit intent carries the user as JSON under "user"; decoding it with Gson must still
        // give the patient's email.
        assertEquals(PATIENT_EMAIL, new Gson().fromJson(nextStarted(profile).getStringExtra("user"), User.class).getEmail());
    }

    @Test
    public void touchingThePhotoWhenTheProfileCouldNotLoadShowsAnEmptyPicture() {
        logIn();
        ClinicServer.stop();
        PatientProfileActivity profile = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
        waitFor(() -> profile.findViewById(R.id.snackbar_text) != null);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a bare
        // ACTION_DOWN at 0,0 reaches the photo's touch handling.
        profile.findViewById(R.id.ivPatient).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(EditProfileActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
