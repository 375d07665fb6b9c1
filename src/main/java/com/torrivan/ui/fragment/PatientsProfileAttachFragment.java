/*
 * Shows the signed-in patient's attachments in a list and lets the user add new ones.
 * getAttachments asks PatientService for the attachments, rebuilds the full list and a separate
 * list of image URLs, and hands them to setUpAttachmentsList, which binds the adapter and the
 * click handling. The floating button opens a bottom sheet that starts AttachActivity, and
 * onResume reloads the list when the upload flag in shared preferences has been set. A failed load
 * shows a snackbar whose action repeats the request.
 */
package com.torrivan.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torrivan.R;
import com.torrivan.app.Constants;
import com.torrivan.data.models.Attachments;
import com.torrivan.data.responses.AttachmentsResponse;
import com.torrivan.services.PatientService;
import com.torrivan.services.impl.PatientServiceImpl;
import com.torrivan.ui.activity.patient.AttachActivity;
import com.torrivan.ui.activity.patient.ImageSliderActivity;
import com.torrivan.ui.adapter.AttachmentsAdapter;
import com.torrivan.util.SharedPreferencesUtil;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindClick;
import io.github.norvitra.android.annotations.BindView;
import io.github.norvitra.annotations.BindComponent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientsProfileAttachFragment extends Parent_v4Fragment {

    public static final String TAG = PatientsProfileAttachFragment.class.getName();
    @BindComponent(PatientServiceImpl.class)
    PatientService patientService;
    @BindView(R.id.list_lv)
    ListView list_lv;
    @BindView(R.id.LayRetry)
    View LayRetry;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    View view;
    AttachmentsAdapter attachmentsAdapter;
    /**
     * Backs the adapter; after a successful load it holds the server's attachments plus one
     * trailing placeholder entry.
     */
    ArrayList<Attachments> attachments_arrayList = new ArrayList<>();
    /**
     * URLs of the type 0 attachments, in list order, passed whole to the image slider.
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * Kept in a field so a second tap on the button can find and dismiss the sheet that is already
     * showing.
     */
    BottomSheetDialog dialog_attach;

    public static PatientsProfileAttachFragment newInstance() {
        return new PatientsProfileAttachFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the lists keep their contents;
        // getAttachments clears its lists before refilling them.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_patient_profile_attachment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spork.bind(this);
        changeDirection();
        getAttachments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the upload flag is set, and the flag is reset so the reload happens
        // once per upload.
        if (SharedPreferencesUtil.isAttachmentUploaded(getActivity())) {
            getAttachments();
            SharedPreferencesUtil.setAttachmentUploaded(getActivity(),false);
        }
    }

    /**
     * Loads the attachments for the cached user's id, the selected language and the account id,
     * then rebuilds both lists from the response.
     */
    private void getAttachments() {
        showProgressDialog();
        // Cleared before the request so a reload, retry or new view does not duplicate entries;
        // the list showing them is told at once.
        attachments_arrayList.clear();
        images.clear();
        if (attachmentsAdapter != null) {
            attachmentsAdapter.notifyDataSetChanged();
        }
        patientService.getPatientAttachments(SharedPreferencesUtil.getUser(getActivity()).getId() + "", selected_Language, Constants.ACCOUNT_ID, new Callback<AttachmentsResponse>() {
            @Override
            public void onResponse(Call<AttachmentsResponse> call, Response<AttachmentsResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A successful HTTP response whose status code is not CODE_SUCCESS leaves the
                    // cleared lists as they are and shows no snackbar.
                    if (response.body().getStatus().getCode() == Constants.CODE_SUCCESS) {
                        attachments_arrayList.addAll(response.body().getAttachments());
                        // Scans the whole list, so images keeps the server's order, and the slider
                        // index computed on click matches it.
                        for (Attachments attachment : attachments_arrayList) {
                            if (attachment.getType() == 0) {
                                images.add(attachment.getAttachment());
                            }
                        }
                        // extra empty entry at the end of the list
                        attachments_arrayList.add(new Attachments());
                        // The callback can arrive after the fragment is detached, and the list
                        // setup needs the activity as the adapter's context.
                        if (getActivity() != null && isAdded()) {
                            setUpAttachmentsList();
                        }
                    }
                } else {
                    DisplaygetAttachmentsSnackBar();
                }
            }

            @Override
            public void onFailure(Call<AttachmentsResponse> call, Throwable t) {
                dismissProgressDialog();
                DisplaygetAttachmentsSnackBar();
            }
        });
    }

    /**
     * The snackbar stays for 60000 ms unless dismissed, and its RETRY action runs the whole load
     * again, clearing both lists first.
     */
    private void DisplaygetAttachmentsSnackBar() {
        if (getActivity() != null && isAdded()) {
            Snackbar snackbar = Snackbar
                    .make(LayRetry, getResources().getString(R.string.error_connection), 60000)
                    .setAction(getResources().getString(R.string.RETRY), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getAttachments();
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

    /**
     * Builds a new adapter over the shared list on every successful load and replaces the old one,
     * then switches between the list and the empty text.
     */
    private void setUpAttachmentsList() {
        attachmentsAdapter = new AttachmentsAdapter(getActivity(), attachments_arrayList);
        list_lv.setAdapter(attachmentsAdapter);
        attachmentsAdapter.notifyDataSetChanged();
        // The check is greater than 1 because of the trailing placeholder: a response with no
        // attachments leaves a size of 1, which shows the empty text.
        if (attachments_arrayList.size() > 1) {
            empty_tv.setVisibility(View.GONE);
            list_lv.setVisibility(View.VISIBLE);
        } else {
            empty_tv.setVisibility(View.VISIBLE);
            list_lv.setVisibility(View.GONE);
        }
        list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads from the same list the adapter shows, so position i maps directly to the
                // entry that was tapped.
                Attachments attachments = attachments_arrayList.get(i);
                // Entries with a null attachment, and types other than 0, 1 or 2, do nothing when
                // tapped.
                if (attachments.getAttachment() != null) {
                    if (attachments.getType() == 0) {
                        Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
                        intent.putStringArrayListExtra("images", images);
                        // indexOf returns the first match, so if two images share a URL the slider
                        // opens at the earlier one.
                        intent.putExtra("index", images.indexOf(attachments.getAttachment()));
                        startActivity(intent);
                    } else if (attachments.getType() == 1 || attachments.getType() == 2) {
                        // Types 1 and 2 are opened as a URI by whatever app handles ACTION_VIEW
                        // for it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachments.getAttachment()));
                        startActivity(browserIntent);
                    }
                }
            }
        });
    }

    /**
     * Shows a single image in a dialog, loaded from the user's patient id joined to the image path
     * with a slash; the spinner is hidden whether Glide succeeds or fails.
     */
    private void imageDialog(String image) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View viewlayout = getLayoutInflater().inflate(R.layout.dialog_image, null);
        ImageView img = viewlayout.findViewById(R.id.image);
        final ProgressBar progress = viewlayout.findViewById(R.id.progress);
        Log.e("image ", image + "");
        Glide.with(getActivity()).load(SharedPreferencesUtil.getUser(getActivity()).getPatientID() + "/" + image).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                // Returning false lets Glide carry on with its normal handling of the result.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(img);
        builder.setView(viewlayout);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }

    /**
     * Acts as a toggle: a tap while the sheet is showing only closes it, and otherwise builds a
     * new sheet.
     */
    @BindClick(R.id.fab)
    private void attach() {
        if (dismissdialog_attach()) {
            return;
        }
        View view_dialog = getLayoutInflater().inflate(R.layout.dialog_attachment, null);
        dialog_attach = new BottomSheetDialog(getActivity());
        dialog_attach.setContentView(view_dialog);
        dialog_attach.show();
        LinearLayout gallery_lay = view_dialog.findViewById(R.id.gallery_lay);
        LinearLayout document_lay = view_dialog.findViewById(R.id.document_lay);
        gallery_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the gallery option is guarded by checkInternet; the document option starts
                // the activity without that check.
                if (checkInternet()) {
                    Intent intent = new Intent(getActivity(), AttachActivity.class);
                    // AttachActivity receives its mode as the string "2" for the gallery and "3"
                    // for documents.
                    intent.putExtra("Type", "2");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                    dialog_attach.dismiss();
                }
            }
        });
        document_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AttachActivity.class);
                intent.putExtra("Type", "3");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_start_enter, R.anim.activity_scale_start_exit);
                dialog_attach.dismiss();
            }
        });
    }

    /**
     * Returns true when a visible sheet was closed, which tells attach not to open a new one.
     */
    private boolean dismissdialog_attach() {
        if (dialog_attach != null && dialog_attach.isShowing()) {
            dialog_attach.dismiss();
            return true;
        }
        return false;
    }
}
