// Stand-in for the app module libray.okhttp (okhttputils copy, not served by any registry): GET, params go into the query.
package libray.okhttp.builder;

import java.util.Map;

import libray.okhttp.request.RequestCall;
import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return new RequestCall(newRequest().url(u.build()).get().build());
    }
}
