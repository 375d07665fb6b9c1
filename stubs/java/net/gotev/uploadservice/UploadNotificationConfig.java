// Stands in for the upload service's notification settings; the stand-in shows no upload notification.
package net.gotev.uploadservice;

public class UploadNotificationConfig {
}
