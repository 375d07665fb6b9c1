/*
 * Lets the user pick an image from the camera or gallery, or a PDF, asks for a name in a dialog
 * and uploads the file to Constants.ATTACH_FILE with MultipartUploadRequest. The "Type" extra
 * chooses the path: "3" opens a PDF chooser and any other value the image chooser, each after a
 * permission check that can resume in onRequestPermissionsResult. onActivityResult turns the
 * returned URI into a file path, gives uploadReceiver a fresh upload id and shows the dialog whose
 * Save button starts the upload. On completion the receiver callback finishes the activity and
 * records that an attachment was uploaded.
 */
package com.torrivan.ui.activity.patient;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.app.MyApplication;
import com.torrivan.services.PatientService;
import com.torrivan.services.impl.PatientServiceImpl;
import com.torrivan.ui.activity.ParentActivity;
import com.torrivan.util.ImageFilePath;
import com.torrivan.util.ImageUtils;
import com.torrivan.util.PermissionUtils;
import com.torrivan.util.SharedPreferencesUtil;
import com.torrivan.util.SingleUploadBroadcastReceiver;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

@BindLayout(R.layout.activity_attach)
public class AttachActivity extends ParentActivity implements SingleUploadBroadcastReceiver.Delegate {

    @BindComponent(PatientServiceImpl.class)
    PatientService patientService;

    @BindView(R.id.LayRetry)
    View LayRetry;

    /**
     * Built once in onCreate and reused for both the image and the PDF path; each result replaces
     * the Save button's listener.
     */
    Dialog dialog;
    /**
     * Target the camera apps are told to write to; stays null if external storage was not mounted
     * when chooseImage ran.
     */
    Uri mCapturedImageURI = null;
    File capturedImageFile, clientAppDir;

    /**
     * Set in the image branch of onActivityResult and read later by the Save click, which
     * re-encodes it before upload.
     */
    String mCurrentImagePath = null;
    /**
     * Type is the intent extra that selects the picker; TYPE is sent as the "type" parameter, "0"
     * for an image and "1" for a PDF.
     */
    String Type, TYPE;
    private Uri filePath;
    String selectedFilePath;


    private String selected_Language;
    /**
     * One receiver for the activity's lifetime; its delegate and upload id are set again for each
     * picked file.
     */
    private final SingleUploadBroadcastReceiver uploadReceiver =
            new SingleUploadBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);


        // The caller must supply the "Type" extra, because the log call and the equals check below
        // use it without a null check.
        Type = getIntent().getStringExtra("Type");
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);

        Log.e("Type ", Type);
        if (Type.equals("3")) {
            // When the permissions are missing on API 23 or later they are requested and the
            // chooser opens from the permission callback; below API 23 this branch opens nothing.
            if (!PermissionUtils.hasPermissions(AttachActivity.this, PermissionUtils.IMAGE_PERMISSIONS)) {
                Log.e("PermissionUtils", " true");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e("SDK_INT", " true");
                    // Request code 2 marks the PDF path and code 1 the image path, and
                    // onRequestPermissionsResult matches on them.
                    requestPermissions(PermissionUtils.IMAGE_PERMISSIONS, 2);
                }
            } else {
                showFileChooser();
                Log.e("showFileChooser", " true");
            }

        } else {
            if (!ImageUtils.hasPermissions(AttachActivity.this, PermissionUtils.IMAGE_PERMISSIONS)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PermissionUtils.IMAGE_PERMISSIONS, 1);
                }
            } else {
                chooseImage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies the permissions, no chooser opens and the activity stays on screen.
        if (requestCode == 1) {
            if (PermissionUtils.areImagePermissionsGranted(AttachActivity.this)) {
                chooseImage();
                Log.e("chooseImage ", "if");
            }
        } else if (requestCode == 2) {
            if (PermissionUtils.areImagePermissionsGranted(AttachActivity.this)) {
                showFileChooser();
            }
        }
    }


    /**
     * Builds a chooser whose main entry is a gallery GET_CONTENT for images, with one explicit
     * capture intent added for each camera activity found, each told to write to
     * mCapturedImageURI.
     */
    private void chooseImage() {
        List<Intent> cameraIntents = new ArrayList<Intent>();


        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        if (packageManager != null) {
            Date date = new Date();
            // The file name carries the time to the second, so two captures within the same second
            // would share one file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            String timestamp = dateFormat.format(date);

            String state = Environment.getExternalStorageState();
            // When storage is not mounted, no file is prepared and the camera intents receive
            // whatever mCapturedImageURI already holds, null on the first call.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File sdcardPath = Environment.getExternalStorageDirectory();
                clientAppDir = new File(sdcardPath, "ClientApp");
                if (!clientAppDir.exists()) {
                    clientAppDir.mkdirs();
                }
                capturedImageFile = new File(clientAppDir.getAbsolutePath() + File.separator + "ClientApp" + timestamp + ".jpg");
                mCapturedImageURI = Uri.fromFile(capturedImageFile);
            }
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                if (res.activityInfo != null) {
                    final String packageName = res.activityInfo.packageName;
                    final Intent cameraIntent = new Intent(captureIntent);
                    // Setting the component makes each intent open exactly that camera activity
                    // instead of asking the system to choose.
                    cameraIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    cameraIntent.setPackage(packageName);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    cameraIntents.add(cameraIntent);
                }
            }
        }
        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
        // EXTRA_INITIAL_INTENTS lists the camera entries alongside the gallery apps in the same
        // chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        // Request code ACTION_REQUEST_IMAGE selects the image branch in onActivityResult, and
        // PICK_PDF_REQUEST selects the PDF branch.
        startActivityForResult(chooserIntent, Constants.ACTION_REQUEST_IMAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the chooser, finishes
        // the activity.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.ACTION_REQUEST_IMAGE) {
                Uri selectedImageUri = null;

                // A camera that wrote to EXTRA_OUTPUT may return no data Intent, or one without a
                // URI. In that case the URI prepared in chooseImage() is used. A gallery pick
                // returns its own URI.
                if (data == null || data.getData() == null) {
                    selectedImageUri = mCapturedImageURI;
                } else {
                    selectedImageUri = data.getData();
                }

                if (selectedImageUri != null) {
                    // Asks the media scanner to index the file so a freshly taken photo becomes
                    // visible to other apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(selectedImageUri);
                    sendBroadcast(intent);
                    mCurrentImagePath = ImageFilePath.getPath(AttachActivity.this, selectedImageUri);

                    // If the URI cannot be turned into a file path, a toast tells the user so and the
                    // method returns: no dialog is shown and the screen stays open.
                    if (mCurrentImagePath == null || mCurrentImagePath.isEmpty()) {
                        toast(getString(R.string.file_unreadable));
                        return;
                    }
                    Log.e("mCurrentImagePath ", mCurrentImagePath);


                    try {

                        // A new random id per picked file; the same value goes to the receiver and
                        // to the upload request, so both refer to this one upload.
                        final String uploadId =
                                UUID.randomUUID().toString();
                        uploadReceiver.setDelegate(this);
                        uploadReceiver.setUploadID(uploadId);
                        // The name field and Save button live in custom_alert_dialog, which was
                        // set as the dialog's content in onCreate.
                        final EditText text = dialog.findViewById(R.id.attachment_name_et);
                        Button saveButton = dialog.findViewById(R.id.btnSave);
                        saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty name only marks the field with an error; the dialog
                                // stays open and nothing is uploaded.
                                if (TextUtils.isEmpty(text.getText().toString()))
                                    text.setError(getString(R.string.required));
                                else {
                                    try {
                                        TYPE = "0";
                                        // decodeFile re-encodes the image before upload and falls
                                        // back to the original path if that fails; the request
                                        // itself may be retried up to 2 times.
                                        new MultipartUploadRequest(AttachActivity.this, uploadId, Constants.ATTACH_FILE)
                                                .addFileToUpload(decodeFile(mCurrentImagePath), "attachment")
                                                .addParameter("user_id", "" + SharedPreferencesUtil.getUser(AttachActivity.this).getId())
                                                .addParameter("type", TYPE)
                                                .addParameter("account_id", Constants.ACCOUNT_ID)
                                                .addParameter("name", text.getText().toString())
                                                .setNotificationConfig(new UploadNotificationConfig())
                                                .setMaxRetries(2)
                                                .startUpload();

                                    } catch (Exception exc) {
                                        exc.printStackTrace();
                                        toast(exc.getMessage());
                                    }
                                    // The dialog closes as soon as the upload is queued, or with a
                                    // toast when it cannot be. Progress and the result arrive
                                    // through the receiver callbacks.
                                    dialog.dismiss();
                                }
                            }
                        });

                        // The dialog shows only after the Save listener is in place, so every tap
                        // uses the current file and upload id.
                        dialog.show();

                    } catch (Exception exc) {
                        toast(exc.getMessage());
                    }
                    Log.e("Image path ", mCurrentImagePath);
                }
            } else if (requestCode == Constants.PICK_PDF_REQUEST) {
                filePath = data.getData();

                try {
                    Log.e("filePathd ", filePath + "-" + filePath.toString());
                    // Resolves the content URI to a filesystem path, which the upload request
                    // needs as its file argument.
                    selectedFilePath = ImageFilePath.getPath(AttachActivity.this, filePath);
                    // As for an image, a URI with no file path gets the toast and no dialog.
                    if (selectedFilePath == null) {
                        toast(getString(R.string.file_unreadable));
                        return;
                    }
                    Log.e("file Upload ", selectedFilePath);

                    try {
                        final String uploadId =
                                UUID.randomUUID().toString();
                        uploadReceiver.setDelegate(this);
                        uploadReceiver.setUploadID(uploadId);

                        final EditText text = dialog.findViewById(R.id.attachment_name_et);
                        Button saveButton = dialog.findViewById(R.id.btnSave);
                        saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (TextUtils.isEmpty(text.getText().toString()))
                                        text.setError(getString(R.string.required));
                                    else {
                                        // Marks the upload as a PDF, as opposed to "0" for images.
                                        TYPE = "1";
                                        new MultipartUploadRequest(AttachActivity.this, uploadId, Constants.ATTACH_FILE)
                                                .addFileToUpload(selectedFilePath, "attachment")
                                                .addParameter("user_id", "" + SharedPreferencesUtil.getUser(AttachActivity.this).getId())
                                                .addParameter("type", TYPE)
                                                .addParameter("account_id", Constants.ACCOUNT_ID)
                                                .addParameter("name", text.getText().toString())
                                                .setNotificationConfig(new UploadNotificationConfig())
                                                .setMaxRetries(2)
                                                .startUpload();
                                        // Dismissed only after startUpload returns; if building or
                                        // starting the request throws, the catch below shows the
                                        // message and dismisses instead.
                                        dialog.dismiss();
                                    }
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                    toast(exc.getMessage());
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();
                    } catch (Exception exc) {
                        toast(exc.getMessage());
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Restricts the picker to PDF files; the result comes back under PICK_PDF_REQUEST.
     */
    private void showFileChooser() {
        Log.e("showFileChooser", " intent");
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), Constants.PICK_PDF_REQUEST);

    }

    /**
     * The percentage callback does nothing here; the byte-count overload below drives the screen.
     */
    @Override
    public void onProgress(int progress)  {



    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

        // Called with each progress update while the upload runs, so the progress bar and the
        // tvLoading text are set visible every time.
        showProgressBar();
        findViewById(R.id.tvLoading).setVisibility(View.VISIBLE);

    }


    @Override
    public void onError(Exception exception) {
        // An error closes the dialog but keeps the activity open, so the user stays on this
        // screen.
        Log.e("ERROR", "" + exception.getMessage());
        exception.getStackTrace();
        dialog.dismiss();
    }

    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) {
        // Any server response code counts as completion here: the dialog closes, the screen
        // finishes and the uploaded flag is set.
        dialog.dismiss();

        finish();
        // finish() only schedules the close, so this line still runs and stores the flag for other
        // screens to read.
        SharedPreferencesUtil.setAttachmentUploaded(AttachActivity.this, true);
    }

    @Override
    public void onCancelled() {
        dialog.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // Registration is paired with unregister in onPause, so the receiver is registered only
        // while this screen is resumed.
        uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        uploadReceiver.unregister(this);
    }

    /**
     * Re-encodes the image as JPEG at quality 70 into TMMFOLDER/tmp.png and returns that path.
     * Every call overwrites the same file. If the image cannot be decoded or written there, or the
     * temp location cannot be prepared, the original path is returned.
     */
    private String decodeFile(String path) {
        String strMyImagePath = null;
        Bitmap bmp;

        File tmp;
        try {
            // BitmapFactory returns null for an unreadable file, and the compress call below then
            // throws, so the method returns the original path.
            bmp = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
            // mkdir creates only this one folder under the external storage root.
            File sd = new File(Environment.getExternalStorageDirectory().toString() + "/TMMFOLDER");
            if (!sd.exists()) {
                sd.mkdir();
            }

            // A fixed name, so each call overwrites the previous temp image.
            tmp = new File(sd.getAbsolutePath(), "tmp.png");
            strMyImagePath = tmp.getAbsolutePath();
        } catch (Throwable e) {
            return path;
        }

        try {
//          write the compressed bitmap at the destination specified by filename.
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                // Quality 70 is on the 0 to 100 scale; a false result from compress makes the
                // method return the original path.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                    strMyImagePath = null;
                }
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                strMyImagePath = null;
            } catch (Exception e) {
                e.printStackTrace();
                strMyImagePath = null;
            }
            // Runs after the stream has closed; with a null bitmap this throws and the outer catch
            // swallows it.
            bmp.recycle();
        } catch (Throwable e) {
            // the image could not be decoded, so there is no bitmap to recycle
        }

        // Any failure above leaves strMyImagePath null, which selects the fallback to the caller's
        // path.
        if (strMyImagePath == null) {
            return path;
        }
        return strMyImagePath;

    }

    @Override
    public void onBackPressed() {
        // Closes the dialog first so it is not left attached to a finishing activity, then leaves
        // without a transition animation.
        dialog.dismiss();
        finish();
    }
}
