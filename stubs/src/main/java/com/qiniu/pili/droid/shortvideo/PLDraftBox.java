// Stand-in for Qiniu PLShortVideo (not served by any registry): the draft box, kept in memory for the process.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PLDraftBox {
    private static final PLDraftBox INSTANCE = new PLDraftBox();
    private final List<PLDraft> mDrafts = new ArrayList<>();

    public static PLDraftBox getInstance(Context context) {
        return INSTANCE;
    }

    synchronized void save(PLDraft draft) {
        removeDraftByTag(draft.getTag(), false);
        mDrafts.add(draft);
    }

    public synchronized List<PLDraft> getAllDrafts() {
        return new ArrayList<>(mDrafts);
    }

    public synchronized PLDraft getDraftByTag(String tag) {
        for (PLDraft d : mDrafts) {
            if (d.getTag().equals(tag)) return d;
        }
        return null;
    }

    /** Removes the draft; the recorded clips are not kept by this stand-in, so deleteFiles changes nothing. */
    public synchronized void removeDraftByTag(String tag, boolean deleteFiles) {
        PLDraft d = getDraftByTag(tag);
        if (d != null) mDrafts.remove(d);
    }
}
