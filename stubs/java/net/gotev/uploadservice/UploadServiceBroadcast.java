// Stands in for the upload service's broadcast contract: the action and extras MultipartUploadRequest sends to the app's receiver.
package net.gotev.uploadservice;

public final class UploadServiceBroadcast {
    public static final String ACTION = "net.gotev.uploadservice.broadcast.status";
    public static final String STATUS = "status";
    public static final String STATUS_PROGRESS = "progress";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_ERROR = "error";
    public static final String ID = "id";
    public static final String PROGRESS = "progress";
    public static final String CODE = "code";
    public static final String BODY = "body";
    public static final String ERROR = "error";

    private UploadServiceBroadcast() {
    }
}
