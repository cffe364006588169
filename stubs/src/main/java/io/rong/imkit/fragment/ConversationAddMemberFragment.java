// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the add-member row of the kit's conversation settings:
// its "+" hands the conversation (the host screen's extras conversationType and targetId) to the app's OnSelectMemberListener.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationAddMemberFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button add = new Button(inflater.getContext());
        add.setText("+");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = getActivity().getIntent().getStringExtra("conversationType");
                RongIM.OnSelectMemberListener l = RongContext.getInstance().getMemberSelectListener();
                if (l != null && type != null)
                    l.startSelectMember(getActivity(), Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US)),
                            getActivity().getIntent().getStringExtra("targetId"));
            }
        });
        return add;
    }
}
