/*
 * Form for adding a user: it checks that username and password are non-empty and passes them to
 * GroupNetworkViewModel.addUser. An AddGroupUserSuccessEvent then either closes the host activity
 * on success or shows the event's message in a Snackbar. EventBus registration starts at view
 * setup and ends in onDestroy.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.presenter.model.event.AddGroupUserSuccessEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.add_user)
public class AddUserFr extends Fragment {

    private GroupNetworkViewModel mModel;

    @AfterViews
    void af() {
        mModel = ViewModelProviders.of(this).get(GroupNetworkViewModel.class);
        // af runs on each view creation, but unregistering happens only in onDestroy. EventBus
        // rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.btn_save)
    void save(View v) {
        String name = username.getText().toString();
        String pwd = password.getText().toString();
        // Checked in order, and the first empty field stops the save. Whitespace-only input
        // passes, since isEmpty checks length only.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), "username is empty ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getContext(), "password is empty ", Toast.LENGTH_SHORT).show();
            return;
        }
        // After the request, the keyboard is hidden using the window token of the clicked button.
        mModel.addUser(name, pwd);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @ViewById(R.id.editText8)
    EditText password;
    @ViewById(R.id.userName)
    EditText username;
    @ViewById(R.id.parent)
    CoordinatorLayout parent;

    @Subscribe
    public void onReceived(AddGroupUserSuccessEvent event) {
        // On failure the Snackbar needs parent, which is null once the view is destroyed.
        if (event.isB()) {
            getActivity().finish();
            Toast.makeText(getContext(), getString(R.string.post_success), Toast.LENGTH_SHORT).show();
        } else if (parent != null) {
            Snackbar.make(parent, event.getMsg(), Snackbar.LENGTH_SHORT).setActionTextColor(Color.parseColor("#FFFFFF")).show();
        }
    }

}
