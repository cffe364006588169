// Stand-in for the app module libray.okhttp (an app-local copy of okhttputils, not served by any registry):
// the builders make okhttp3 requests and RequestCall hands them on to okhttp3 3.14.9.
package libray.okhttp;

import libray.okhttp.builder.GetBuilder;
import libray.okhttp.builder.PostFormBuilder;
import libray.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
