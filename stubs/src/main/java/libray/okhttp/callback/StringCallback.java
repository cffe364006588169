// Stand-in for the app module libray.okhttp (okhttputils copy, not served by any registry): the body as a String.
package libray.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
