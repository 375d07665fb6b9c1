/*
 * Shows a reservation's live queue position from Firebase Realtime Database. The reservation id
 * from the launching intent selects a node under "queues", and a value listener copies that node's
 * queue, message and clinic_name children into three text views. The listener is added in onCreate
 * and removed in onDestroy, so updates stop with the activity.
 */
package com.torrivan.ui.activity.reservation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.torrivan.R;
import com.torrivan.ui.activity.ParentActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.github.norvitra.Spork;
import io.github.norvitra.android.annotations.BindLayout;
import io.github.norvitra.android.annotations.BindView;

@BindLayout(R.layout.activity_queuing)

public class QueuingActivity extends ParentActivity {

    /**
     * Arrives as the "id" extra and names the child node under "queues".
     */
    String reserveId;
    /**
     * Kept as fields so onDestroy can detach the same listener from the same reference.
     */
    DatabaseReference databaseReference;
    ValueEventListener queueListener;

    @BindView(R.id.queuing_number_tv)
    TextView queuing_number_tv;
    @BindView(R.id.queuing_desc_tv)
    TextView queuing_desc_tv;
    @BindView(R.id.queuing_clinic_name_tv)
    TextView queuing_clinic_name_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);
        reserveId = getIntent().getStringExtra("id");
        Log.e("reserveId", reserveId);
        showProgressDialog();
        databaseReference = FirebaseDatabase.getInstance().getReference("queues").child(reserveId);

        // Fires once with the current data and again on every later change to the node, until
        // onDestroy removes it.
        queueListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dismissProgressDialog();
                // A missing child, or a deleted queue node, shows as empty text.
                queuing_number_tv.setText(text(dataSnapshot.child("queue")));
                queuing_desc_tv.setText(text(dataSnapshot.child("message")));
                queuing_clinic_name_tv.setText(text(dataSnapshot.child("clinic_name")));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation the progress dialog is hidden and the error is shown; the text
                // views keep whatever they showed.
                dismissProgressDialog();
                toast(getString(R.string.error_connection));
            }
        });
    }

    /**
     * Any stored value is shown through toString, so a numeric queue of 7 gives "7"; a null value
     * gives an empty string.
     */
    private static String text(DataSnapshot child) {
        return child.getValue() == null ? "" : child.getValue().toString();
    }

    @Override
    protected void onDestroy() {
        // Removed before super so no further snapshot updates reach the text views of a destroyed
        // activity.
        databaseReference.removeEventListener(queueListener);
        super.onDestroy();
    }
}
