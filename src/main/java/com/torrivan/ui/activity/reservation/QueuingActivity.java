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

/**
 * Shows the live queue position for one reservation, read from queues/<id> in Firebase Realtime
 * Database.
 */
@BindLayout(R.layout.activity_queuing)

public class QueuingActivity extends ParentActivity {

    String reserveId;
    DatabaseReference databaseReference;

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
        // The "id" extra is required: with a null value, logging it and building the child path
        // both fail.
        reserveId = getIntent().getStringExtra("id");
        Log.e("reserveId", reserveId);
        showProgressDialog();
        databaseReference = FirebaseDatabase.getInstance().getReference("queues").child(reserveId);

        // Fires once with the current data and again on every later change to the node.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dismissProgressDialog();
                // The queue, message and clinic_name children must all be present; a missing one
                // yields null and toString() throws.
                queuing_number_tv.setText(dataSnapshot.child("queue").getValue().toString());
                queuing_desc_tv.setText(dataSnapshot.child("message").getValue().toString());
                queuing_clinic_name_tv.setText(dataSnapshot.child("clinic_name").getValue().toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation only the progress dialog is hidden, and the text views keep
                // whatever they showed.
                dismissProgressDialog();

            }
        });
    }
}
