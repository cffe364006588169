// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): kit events posted on RongContext's event bus.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class Event {
    /** Upload progress of a message; the conversation screen redraws that message. */
    public static class OnReceiveMessageProgressEvent {
        private Message message;
        private int progress;

        public Message getMessage() { return message; }
        public void setMessage(Message message) { this.message = message; }
        public int getProgress() { return progress; }
        public void setProgress(int progress) { this.progress = progress; }
    }
}
