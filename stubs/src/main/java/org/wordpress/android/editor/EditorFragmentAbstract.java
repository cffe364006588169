// Stand-in for the WordPress-Android editor module (not published to any registry): a plain editor Fragment with
// a title field and an HTML content field (shown as source text). It is concrete so a layout can host it; it tells
// the host activity (an EditorFragmentListener) when it is ready, as the original does.
package org.wordpress.android.editor;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.wordpress.android.util.helpers.MediaFile;

public class EditorFragmentAbstract extends Fragment {
    public enum TrackableEvent {}

    public interface EditorFragmentListener {
        void onEditorFragmentInitialized();

        void onSettingsClicked();

        void onAddMediaClicked();

        void onMediaRetryClicked(String mediaId);

        void onMediaUploadCancelClicked(String mediaId, boolean delete);

        void onFeaturedImageChanged(long mediaId);

        void onVideoPressInfoRequested(String videoId);

        String onAuthHeaderRequested(String url);

        void onTrackableEvent(TrackableEvent event);

        void saveMediaFile(MediaFile mediaFile);
    }

    public interface EditorDragAndDropListener {
        void onMediaDropped(ArrayList<Uri> mediaUri);

        void onRequestDragAndDropPermissions(DragEvent dragEvent);
    }

    private EditorFragmentListener mEditorFragmentListener;
    private EditText mTitleView;
    private EditText mContentView;
    private String mTitle = "";
    private String mContent = "";
    private CharSequence mTitlePlaceholder;
    private CharSequence mContentPlaceholder;
    private String mMaxImageWidth;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that is not an EditorFragmentListener is accepted here and simply gets no
        // callbacks, unlike the WordPress editor, whose onAttach throws a ClassCastException for
        // such an activity.
        if (activity instanceof EditorFragmentListener) {
            mEditorFragmentListener = (EditorFragmentListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new EditText(inflater.getContext());
        mTitleView.setSingleLine(true);
        mContentView = new EditText(inflater.getContext());
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mTitleView.setText(mTitle);
        mTitleView.setHint(mTitlePlaceholder);
        mContentView.setText(mContent);
        mContentView.setHint(mContentPlaceholder);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mEditorFragmentListener != null) {
            mEditorFragmentListener.onEditorFragmentInitialized();
        }
    }

    @Override
    public void onDestroyView() {
        mTitle = getTitle().toString();
        mContent = getContent().toString();
        mTitleView = null;
        mContentView = null;
        super.onDestroyView();
    }

    public void setTitle(CharSequence title) {
        mTitle = title == null ? "" : title.toString();
        if (mTitleView != null) mTitleView.setText(mTitle);
    }

    public CharSequence getTitle() {
        return mTitleView != null ? mTitleView.getText().toString() : mTitle;
    }

    public void setContent(CharSequence content) {
        mContent = content == null ? "" : content.toString();
        if (mContentView != null) mContentView.setText(mContent);
    }

    public CharSequence getContent() {
        return mContentView != null ? mContentView.getText().toString() : mContent;
    }

    public void setTitlePlaceholder(CharSequence placeholder) {
        mTitlePlaceholder = placeholder;
        if (mTitleView != null) mTitleView.setHint(placeholder);
    }

    public void setContentPlaceholder(CharSequence placeholder) {
        mContentPlaceholder = placeholder;
        if (mContentView != null) mContentView.setHint(placeholder);
    }

    public void setBlogSettingMaxImageWidth(String maxImageWidth) {
        mMaxImageWidth = maxImageWidth;
    }

    // Local drafts, featured images and the debug mode change nothing in this plain editor.
    public void setLocalDraft(boolean isLocalDraft) {
    }

    public void setFeaturedImageSupported(boolean featuredImageSupported) {
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
    }

    /** Appends the media to the HTML content as an img (or video) element; imageLoader is not used here. */
    public void appendMediaFile(MediaFile mediaFile, String mediaUrl, Object imageLoader) {
        String tag = mediaFile.isVideo()
                ? "<video src=\"" + mediaUrl + "\" data-wpid=\"" + mediaFile.getMediaId() + "\"></video>"
                : "<img src=\"" + mediaUrl + "\" data-wpid=\"" + mediaFile.getMediaId() + "\""
                + (TextUtils.isEmpty(mMaxImageWidth) ? "" : " style=\"max-width:" + mMaxImageWidth + "px\"") + " />";
        setContent(getContent() + tag);
    }
}
