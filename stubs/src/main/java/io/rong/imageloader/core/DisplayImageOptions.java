// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): images shown while loading, for an empty uri and on failure, and the displayer.
package io.rong.imageloader.core;

import io.rong.imageloader.core.display.BitmapDisplayer;

public class DisplayImageOptions {
    final int onLoading, forEmptyUri, onFail;
    final BitmapDisplayer displayer;

    private DisplayImageOptions(Builder b) {
        onLoading = b.onLoading;
        forEmptyUri = b.forEmptyUri;
        onFail = b.onFail;
        displayer = b.displayer;
    }

    public static class Builder {
        private int onLoading, forEmptyUri, onFail;
        private BitmapDisplayer displayer;

        public Builder showImageOnLoading(int resId) {
            onLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            forEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            onFail = resId;
            return this;
        }

        /** Bitmaps are decoded for each display; there is no cache to turn on. */
        public Builder cacheInMemory(boolean cache) {
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            return this;
        }

        public Builder displayer(BitmapDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
