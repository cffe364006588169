/*
 * Holds the endpoint URLs and device connection constants used by the API layer. The host prefixes
 * are set once, at class initialization, based on CBGApplication.isDebug. Several endpoint
 * constants are then built by concatenating those prefixes. The fully literal constants are
 * compile-time values, which is what lets IS_SIGNED and DO_SIGN appear inside Retrofit
 * annotations.
 */
package com.zennetro.chembeango.presenter.api;

import com.zennetro.chembeango.CBGApplication;

public class RemoteServiceUrls {

    public static final String GET_METHOD_TOKEN = "https://data.labapp.example/login";

    /**
     * These prefixes are assigned in the static block below. The derived constants copy whatever
     * value they hold at that moment.
     */
    public static String SANTAI_SERVER_URL;
    public static String videoHost;
    public static String STORE_SERVER_URL;
    private static String NEW_SERVER_URL;

    static {
        if (CBGApplication.isDebug) {
            SANTAI_SERVER_URL = "http://www.labapp.example/";
            videoHost = "http://192.168.13.3:8055/";
            STORE_SERVER_URL = "http://shop.vendor-test.example/";
            NEW_SERVER_URL = "http://shop.vendor-test.example/";
        }else {
            SANTAI_SERVER_URL = "http://www.labapp.example/";
            STORE_SERVER_URL = "https://shop.labapp.example/";
            NEW_SERVER_URL = "https://shop.labapp2.example/";
            videoHost = "http://video.labapp.example/";
        }
    }

    public static final String GET_BEANCE_INFO = SANTAI_SERVER_URL + "app/getBeanCashInfo";
    public static final String CHECK_SEPABEAN_UPDATE = SANTAI_SERVER_URL + "app/checkSoftwareUpdate";
    public static final String GET_INVOICE_INFO = STORE_SERVER_URL + "app/getInvoice";
    public static final String SAVE_INVOICE_INFO =  STORE_SERVER_URL+"app/saveInvoice";


    public static final String REMOTE_CBGMETHODS = "https://data.labapp.example/";

    /**
     * Relative paths that Retrofit resolves against the base URL of the HttpClient the service
     * came from.
     */
    public static final String IS_SIGNED = "app/signedHistory";
    public static final String DO_SIGN = "app/doSign";


    public   static final String queryOrgByName = "https://data.labapp.example/getOrgByName";
    public   static final String getOrgByUsername = "https://data.labapp.example/getOrgByUsername";
    public   static final String setOrganizations = "https://data.labapp.example/setOrganizations";
    public   static final String registerUser = "https://data.labapp.example/register";

    public static final  String POST_DEVICE_ERROR = "http://www.vendor.example/cn/saveCommonFeedback";

    public static final String DEVICE_FTP_USER = "root";
    public static final String DEVICE_FTP_PSW = "YOUR_FTP_PASSWORD";
    public static final String DEVICE_FTP_PORT = ":21";
}
