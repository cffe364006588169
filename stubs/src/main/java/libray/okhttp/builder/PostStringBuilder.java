// Stand-in for the app module libray.okhttp (okhttputils copy, not served by any registry): POST of a string body.
package libray.okhttp.builder;

import libray.okhttp.request.RequestCall;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(mediaType, content == null ? "" : content);
        return new RequestCall(newRequest().url(url).post(body).build());
    }
}
