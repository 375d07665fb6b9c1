/*
 * Filters the upload service's status broadcasts down to one upload and forwards them to a
 * Delegate. The caller sets the id and delegate, calls register with a context, and later calls
 * unregister with the same context. onReceive drops broadcasts with a different id, then maps
 * progress, completed and error statuses to delegate calls; other statuses are ignored.
 */
package com.torrivan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import net.gotev.uploadservice.UploadServiceBroadcast;

/**
 * Receives the upload service's status broadcasts and passes those of one upload, the one whose
 * id was set, to its delegate.
 */
public class SingleUploadBroadcastReceiver extends BroadcastReceiver {

    public interface Delegate {
        void onProgress(int progress);

        void onProgress(long uploadedBytes, long totalBytes);

        void onError(Exception exception);

        void onCompleted(int serverResponseCode, byte[] serverResponseBody);

        void onCancelled();
    }

    /**
     * A null id matches only broadcasts that carry no id, because TextUtils.equals treats two
     * nulls as equal.
     */
    private String uploadID;
    private Delegate delegate;

    public void setUploadID(String uploadID) {
        this.uploadID = uploadID;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(UploadServiceBroadcast.ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.equals(uploadID, intent.getStringExtra(UploadServiceBroadcast.ID))) {
            return;
        }
        String status = intent.getStringExtra(UploadServiceBroadcast.STATUS);
        if (UploadServiceBroadcast.STATUS_PROGRESS.equals(status)) {
            // The broadcast carries a percentage only, so the byte counts are out of 100.
            int progress = intent.getIntExtra(UploadServiceBroadcast.PROGRESS, 0);
            // delegate is not null-checked, so it must be set before any matching broadcast
            // arrives.
            delegate.onProgress(progress);
            delegate.onProgress(progress, 100);
        } else if (UploadServiceBroadcast.STATUS_COMPLETED.equals(status)) {
            // A missing code defaults to 0. The body string is turned into bytes with the
            // platform's default charset.
            delegate.onCompleted(intent.getIntExtra(UploadServiceBroadcast.CODE, 0),
                    intent.getStringExtra(UploadServiceBroadcast.BODY).getBytes());
        } else if (UploadServiceBroadcast.STATUS_ERROR.equals(status)) {
            delegate.onError(new Exception(intent.getStringExtra(UploadServiceBroadcast.ERROR)));
        }
    }
}
