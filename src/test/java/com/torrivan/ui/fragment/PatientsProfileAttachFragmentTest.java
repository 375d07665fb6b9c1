/*
 * Exercises the attachments list in the patient profile and AttachActivity, which picks a photo or
 * PDF, asks for a name and uploads it. openFiles logs in, builds the profile and keeps its
 * controller, activity and list in fields the row helpers read. fromSheet opens the add sheet and
 * builds AttachActivity from the intent it sends. upload delivers a picked file, names it, then
 * pauses and resumes the profile so the list reloads. The tests expect the last row to be a
 * trailing one that shows no icon and opens nothing.
 */
package com.torrivan.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrivan.AppTest;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.User;
import com.torrivan.ui.activity.patient.AttachActivity;
import com.torrivan.ui.activity.patient.ImageSliderActivity;
import com.torrivan.ui.activity.patient.PatientProfileActivity;
import com.torrivan.util.PermissionUtils;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.ClinicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lets the ListView create a child view for every row, which waitForRows and the row
 * helpers need because they count and read children.
 */
@Config(qualifiers = "w411dp-h891dp")
public class PatientsProfileAttachFragmentTest extends AppTest {

    /**
     * Set by openFiles and reused by the helpers; waitForRows looks up list again each time it
     * waits.
     */
    private ActivityController<PatientProfileActivity> controller;
    private PatientProfileActivity profile;
    private ListView list;

    @Test
    public void photoIsPickedNamedUploadedAndOpensInTheSlider() throws IOException {
        openFiles(3);
        assertEquals("Rash photo", title(0));
        assertEquals("Blood test", title(1));

        // With external storage reported mounted, the gallery option leads AttachActivity to ask
        // for the image permissions with request code 1.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AttachActivity attach = fromSheet(R.id.gallery_lay, "2");
        assertEquals(1, shadowOf(attach).getLastRequestedPermission().requestCode);
        shadowOf(attach.getApplication()).grantPermissions(PermissionUtils.IMAGE_PERMISSIONS);
        // Granting in the shadow and then reporting two zeros (PERMISSION_GRANTED) acts as the
        // user accepting the system dialog, after which the chooser starts.
        attach.onRequestPermissionsResult(1, PermissionUtils.IMAGE_PERMISSIONS, new int[]{0, 0});
        ShadowActivity.IntentForResult chooser = shadowOf(attach).getNextStartedActivityForResult();
        // The chooser wraps the actual pick intent under EXTRA_INTENT, and that intent's type
        // selects images.
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        File photo = new File(attach.getCacheDir(), "skin.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 20 by 20 PNG is written to the cache dir, so the picked URI points at a real file.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        upload(attach, chooser, photo, "Skin today");
        assertEquals("Skin today", title(2));

        // Row 2 is the new photo; the slider that opens has 2 pages and starts on the second.
        list.performItemClick(list.getChildAt(2), 2, 2);
        ViewPager pager = Robolectric.buildActivity(ImageSliderActivity.class, nextStarted(profile)).setup().get().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void pdfPickAsksNoPermissionWhenGrantedAndACancelledPickCloses() throws IOException {
        // With the permissions already granted, choosing a document goes straight to a chooser
        // with request code 1003.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.IMAGE_PERMISSIONS);
        openFiles(3);
        AttachActivity cancelled = fromSheet(R.id.document_lay, "3");
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        AttachActivity attach = fromSheet(R.id.document_lay, "3");
        ShadowActivity.IntentForResult chooser = shadowOf(attach).getNextStartedActivityForResult();
        assertEquals(1003, chooser.requestCode);
        assertEquals("application/pdf", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        File pdf = new File(attach.getFilesDir(), "lab.pdf");
        // The file only needs PDF-looking bytes; the test checks the row title and icon, not the
        // content.
        Files.write(pdf.toPath(), "%PDF-1.1\n%%EOF\n".getBytes());
        upload(attach, chooser, pdf, "Lab results");
        assertEquals("Lab results", title(2));
        assertEquals(R.drawable.ic_pdf, icon(2));
    }

    @Test
    public void iconsFollowTheTypeDocumentsOpenAViewIntentAndTheTrailingRowDoesNothing() throws IOException {
        // A Word file is posted straight to the attach endpoint as multipart form data. The list
        // then opens with a photo, a PDF, the Word file and the trailing row.
        RequestBody word = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("attachment", "report.docx", RequestBody.create(MediaType.parse("application/msword"), "doc"))
                .addFormDataPart("user_id", "1001").addFormDataPart("type", "2").addFormDataPart("name", "Report").build();
        new OkHttpClient().newCall(new Request.Builder().url(Constants.ATTACH_FILE).post(word).build()).execute().close();
        openFiles(4);
        int[] icons = {R.drawable.ic_photo, R.drawable.ic_pdf, R.drawable.ic_word};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], icon(i));
        }
        // The trailing row's image view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.image).getVisibility());

        for (int i = 1; i < 3; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            Intent view = nextStarted(profile);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Row 1 must open the served blood-test PDF and row 2 the .docx, each through
            // ACTION_VIEW.
            assertTrue(view.getData().toString().endsWith(i == 1 ? "blood-test-1001.pdf" : ".docx"));
        }
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertNull(nextStarted(profile));
    }

    @Test
    public void filesShownAgainAfterTheHistoryOpenTheSliderOnEachImageOnce() {
        openFiles(3);
        profile.findViewById(R.id.historyIndicator).performClick();
        // idleMainLooper runs the pending fragment change after each indicator click before the
        // next one.
        ShadowLooper.idleMainLooper();
        profile.findViewById(R.id.filesIndicator).performClick();
        ShadowLooper.idleMainLooper();
        waitForRows(3);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ViewPager pager = Robolectric.buildActivity(ImageSliderActivity.class, nextStarted(profile)).setup().get().findViewById(R.id.viewpager);
        // Showing the files fragment again must not add its images twice; the list has one photo,
        // so the slider holds a single page.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void aPdfWithNoFilePathIsToldAndAsksForNoName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.IMAGE_PERMISSIONS);
        openFiles(3);
        AttachActivity attach = fromSheet(R.id.document_lay, "3");
        ShadowActivity.IntentForResult chooser = shadowOf(attach).getNextStartedActivityForResult();
        // The pick returns a content URI with no local file behind it. The screen must show the
        // unreadable-file toast and open no naming dialog, so the latest dialog lacks
        // attachment_name_et.
        shadowOf(attach).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.cloud/documents/lab.pdf")));
        assertEquals(attach.getString(R.string.file_unreadable), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.attachment_name_et));
    }

    @Test
    public void aReloadThatFailsEmptiesTheShownListAndRetryFillsIt() {
        openFiles(3);
        ClinicServer.stop();
        // The uploaded flag makes the resumed profile reload its attachments, and with the server
        // stopped that reload fails.
        SharedPreferencesUtil.setAttachmentUploaded(context(), true);
        controller.pause().resume();
        waitFor(() -> profile.findViewById(R.id.snackbar_text) != null);
        waitFor(() -> list.getChildCount() == 0);
        ClinicServer.start();
        // The snackbar's action retries once the server is back, bringing all 3 rows back.
        profile.findViewById(R.id.snackbar_action).performClick();
        waitForRows(3);
    }

    @Test
    public void noAttachmentsShowsTheEmptyText() {
        SharedPreferencesUtil.setUser(context(), new Gson().fromJson("{\"id\":1002}", User.class));
        profile = Robolectric.buildActivity(PatientProfileActivity.class).setup().get();
        waitFor(() -> profile.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.list_lv).getVisibility());
    }

    private void openFiles(int rows) {
        logIn();
        controller = Robolectric.buildActivity(PatientProfileActivity.class).setup();
        profile = controller.get();
        waitForRows(rows);
    }

    private AttachActivity fromSheet(int option, String type) {
        profile.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Intent intent = nextStarted(profile);
        assertEquals(type, intent.getStringExtra("Type"));
        return Robolectric.buildActivity(AttachActivity.class, intent).setup().get();
    }

    private void upload(AttachActivity attach, ShadowActivity.IntentForResult chooser, File file, String name) {
        shadowOf(attach).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The first save with an empty name must set the required error and keep the dialog open;
        // only the second, named save uploads.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText nameEt = dialog.findViewById(R.id.attachment_name_et);
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(attach.getString(R.string.required), nameEt.getError().toString());
        assertTrue(dialog.isShowing());
        nameEt.setText(name);
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(attach::isFinishing);
        // upload expects the list to have held 3 rows, so after the reload it waits for 4.
        controller.pause().resume();
        waitForRows(4);
    }

    private void waitForRows(int rows) {
        list = profile.findViewById(R.id.list_lv);
        // Both the adapter count and the number of laid-out children must reach the expected rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
    }

    private int icon(int row) {
        // The icon is identified by the resource id its background drawable was created from, read
        // through the drawable's shadow.
        return shadowOf(list.getChildAt(row).findViewById(R.id.image).getBackground()).getCreatedFromResId();
    }

    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title_tv)).getText().toString();
    }
}
