// Stand-in for the app module libray.okhttp (okhttputils copy, not served by any registry): the callback base.
// parseNetworkResponse runs on okhttp3's thread, the other methods on the main looper.
package libray.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public void inProgress(float progress) {
    }

    /** Returns true when the callback takes the response over itself; nothing more is delivered then. */
    public boolean intercept(Response response) {
        return false;
    }

    /** Called with the HTTP status of a response that is not 2xx, before onError. */
    public void specialHttpStateDeal(int code, T response) {
    }
}
