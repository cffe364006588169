/*
 * Shows a private chat with one target user by placing a MyConversationFragment into the contentFl
 * container. The target id has to be set through setmTargetId before the first onCreateView,
 * because the conversation URI is built from it only then. When the view is created again, the
 * existing conversation fragment is put back into the container instead of building a new one.
 */
package com.zennetro.chembeango.fragment.shop;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.beancart.MyConversationFragment;

import io.rong.imlib.model.Conversation;

/**
 * 用户对卖家的会话
 */
public class ShopConversationBuyerFragment extends BaseFragment {

    private MyConversationFragment conversationFragment;/** 会话fragment*/

    private String mTargetId;/**targetId*/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first creation builds the conversation; later creations reuse the cached view and
        // the same conversation fragment.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_shop_conversation_buyer, null, true);
            initView();
        }else{
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.contentFl, conversationFragment);
            transaction.commit();
        }
        return contentView;
    }

    private void initView() {
        //初始化会话
        initConversation();
    }

    private void initConversation() {
        //建立会话的uri
        conversationFragment = new MyConversationFragment();
        // The URI uses the scheme rong, the app's package name as host, the path conversation plus
        // the lower-cased private type name, and the target id as a query parameter.
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId/**目标ID*/).build();
        conversationFragment.setUri(uri);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.contentFl, conversationFragment);
        transaction.commit();
    }

    /**
     * Must be called before the fragment's view is first created; a later change does not rebuild
     * the existing conversation.
     */
    public void setmTargetId(String id){
        mTargetId = id;
    }

    public String getmTargetId(){
        return mTargetId;
    }
}
