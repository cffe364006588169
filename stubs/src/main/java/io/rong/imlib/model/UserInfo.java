// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): user id, name and portrait.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() { return userId; }
    public String getName() { return name; }
    public Uri getPortraitUri() { return portraitUri; }
}
