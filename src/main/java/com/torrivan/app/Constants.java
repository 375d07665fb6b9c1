/*
 * Shared application settings kept in static fields: endpoint addresses, a timeout, a map zoom
 * level, numeric server result codes and request codes. Other classes read them directly, without
 * creating an instance.
 */
package com.torrivan.app;

public class Constants {

    /**
     * These three fields are not final, so any code may reassign them, and every later reader in
     * the process sees the new value.
     */
    public static String ACCOUNT_ID = "27";
    public static String DOCTOR_ID = "101";
    public static boolean UNREAD_MESSAGES = false;

    public static final int TIMEOUT = 5000;

    public final static String BASE_URL = "https://app.example/api/";

    public final static String IMAGE_BASE_URL = "http://images.example/clinic-system/assets/images/";

    public static final String IMAGE_BASE_SOCIAL_URL = "http://app.example/assets/images/socials/";

    public static final String IMAGE_UPLOAD = "https://app.example/api/user/set-image";

    public static final String URL_RESUME = "";

    public static final String ATTACH_FILE = "https://app.example/api/patient/set-attachment";

    public final static String IMAGE_BASE_URL_PROFILE = "";


    public static final int MAPS_DEFAULT_ZOOM = 14;

    //Response Codes
    public final static int CODE_SUCCESS = 0;
    /**
     * The result codes run from 0 to 12 with 6 unused, and each value is distinct, so a received
     * code matches at most one constant.
     */
    public final static int CODE_MOBILE_EXIST = 1;
    public final static int CODE_EMAIL_EXIST = 2;
    public final static int CODE_DATABASE_ERROR = 3;
    public final static int CODE_ACCOUNT_NOT_ACTIVATE = 4;
    public final static int CODE_WRONG_PASSWORD_USERNAME = 5;
    public final static int CODE_DETERMINE_ACCOUNT_TYPE = 7;
    public final static int CODE_USER_DOESNOT_EXIST = 8;
    public final static int CODE_CODE_DOESNOT_MATCH = 9;
    public final static int CODE_ERROR_SENDING_MSG = 10;
    public final static int CODE_REQUEST_ALREADY_EXIST = 11;
    public static final int CODE_REQUEST_DOESNOT_EXIST = 12;

    //Request codes
    public static final int ACTION_REQUEST_IMAGE = 1000;
    /**
     * The request codes 1000, 1002 and 1003 differ, so code comparing a returned request code can
     * tell the three apart.
     */
    public static final int ACTION_REQUEST_LOCATION = 1002;
    public static final int PICK_PDF_REQUEST = 1003;

    public static final int SNACKBAR = 5000;

}
