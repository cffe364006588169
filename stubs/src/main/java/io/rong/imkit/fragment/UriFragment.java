// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a kit fragment configured by a rong:// uri (set with setUri, else the
// host activity's intent data); initFragment(uri) runs once its view exists.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import androidx.fragment.app.Fragment;

public abstract class UriFragment extends Fragment implements Handler.Callback {
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
        if (uri != null && getView() != null) initFragment(uri);
    }

    public Uri getUri() {
        return uri;
    }

    protected abstract void initFragment(Uri uri);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri == null && data != null && "rong".equals(data.getScheme())) uri = data;
        if (uri != null) initFragment(uri);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        return false;
    }
}
