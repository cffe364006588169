// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): sends picked images as ImageMessages through RongIM (so the app's send
// listener sees them). The in-memory client sends at once, so there is never an upload left to cancel.
package io.rong.imkit.manager;

import android.net.Uri;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import java.util.List;

public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> imageList, boolean isFull) {
        for (Uri uri : imageList)
            RongIM.getInstance().sendMessage(Message.obtain(targetId, type, ImageMessage.obtain(uri, uri)), null, null, null);
    }

    public void cancelSendingImage(Conversation.ConversationType type, String targetId, int messageId) {
    }
}
