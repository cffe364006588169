// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the "pin to top" row of the kit's conversation settings;
// this in-memory client keeps no top flag (Conversation.isTop is always false), so the row is empty.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SetConversationToTopFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
