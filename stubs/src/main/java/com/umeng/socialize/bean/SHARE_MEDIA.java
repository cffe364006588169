// Stand-in for UMeng U-Share (not served by any registry): the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, LINKEDIN
}
