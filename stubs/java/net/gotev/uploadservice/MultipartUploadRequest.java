// Stands in for the upload service's MultipartUploadRequest: a multipart POST through OkHttp on a background thread, broadcasting progress, completion and errors.
package net.gotev.uploadservice;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class MultipartUploadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private int maxRetries;
    private long totalBytes;
    private long sentBytes;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        final File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        final MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        totalBytes += file.length();
        body.addFormDataPart(parameterName, file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    long read;
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        sentBytes += read;
                        send(broadcast(UploadServiceBroadcast.STATUS_PROGRESS)
                                .putExtra(UploadServiceBroadcast.PROGRESS, (int) Math.min(100, sentBytes * 100 / Math.max(totalBytes, 1))));
                    }
                }
            }
        });
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        body.addFormDataPart(name, value);
        return this;
    }

    /**
     * The config is dropped here, whereas the library builds a status-bar notification of the
     * upload's progress from it.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public String startUpload() {
        // The upload runs on a plain thread here, whereas the library runs the request inside its
        // own UploadService.
        new Thread(this::upload).start();
        return uploadId;
    }

    private void upload() {
        Request request = new Request.Builder().url(serverUrl).post(body.build()).build();
        IOException failure = null;
        // Retries here follow one another at once, unlike the library's growing wait between
        // attempts, and an HTTP error answer ends the loop without a retry.
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            sentBytes = 0;
            try (Response response = CLIENT.newCall(request).execute()) {
                boolean ok = response.code() < 400;
                send(broadcast(ok ? UploadServiceBroadcast.STATUS_COMPLETED : UploadServiceBroadcast.STATUS_ERROR)
                        .putExtra(UploadServiceBroadcast.CODE, response.code())
                        .putExtra(UploadServiceBroadcast.BODY, response.body().string())
                        .putExtra(UploadServiceBroadcast.ERROR, ok ? null : "HTTP " + response.code()));
                return;
            } catch (IOException e) {
                failure = e;
            }
        }
        send(broadcast(UploadServiceBroadcast.STATUS_ERROR).putExtra(UploadServiceBroadcast.ERROR, String.valueOf(failure)));
    }

    private Intent broadcast(String status) {
        return new Intent(UploadServiceBroadcast.ACTION)
                .putExtra(UploadServiceBroadcast.STATUS, status)
                .putExtra(UploadServiceBroadcast.ID, uploadId);
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
