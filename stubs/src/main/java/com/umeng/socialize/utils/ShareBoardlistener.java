// Stand-in for UMeng U-Share (not served by any registry): the share board click callback (media is null for
// buttons added with ShareAction.addButton).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
