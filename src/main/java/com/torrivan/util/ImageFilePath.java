/*
 * Maps a URI to a file path in three ways. Document URIs are handled by authority, other content
 * URIs are queried for the media data column, and file URIs return their path directly.
 * getDataColumn runs the one-column query and closes the cursor afterwards. Unknown authorities
 * and schemes yield null.
 */
package com.torrivan.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked content or file URI into a file system path, or null when it has none.
 */
public final class ImageFilePath {

    private ImageFilePath() {
    }

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest; for example, image:42 gives split[0] image and
            // split[1] 42.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // For external storage, the part after the colon is taken as a path relative
                    // to the storage root.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                case "com.android.providers.downloads.documents":
                    // Here the whole document id is parsed as a number, so a non-numeric id throws
                    // NumberFormatException.
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
                case "com.android.providers.media.documents":
                    Uri contentUri;
                    // The type before the colon picks the media table. Any type other than image,
                    // video or audio falls back to the generic external files table.
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }
                    // split[1] is bound as the _id selection argument rather than being joined
                    // into the query text.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
        // A null cursor, meaning the provider gave no answer, also yields null.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null. The finally block closes
            // the cursor on every path, including when getColumnIndexOrThrow throws because the
            // column is absent.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
