/*
 * Shows the friend multi-choice list under a toolbar whose texts follow the saved language. The
 * back icon closes the screen, and the confirm text asks the fragment in the container to finish
 * the selection. init binds everything and adds the fragment only when the container is empty, so
 * running init again does not stack a second list.
 */
package com.zennetro.chembeango.activity.message;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.fragment.home.message.FriendMultiChoiceFragment;
import com.zennetro.chembeango.fragment.home.message.FriendMultiChoiceFragment_;
import com.zennetro.chembeango.util.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_friendlist)
public class FriendListActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    /**
     * Read from preferences with "en" as the default, and used to look up the toolbar strings.
     */
    private String language;

    /**
     * Runs after the views are bound; onViewChanged in FriendListActivity_ calls it each time the
     * content view is set.
     */
    @AfterViews
    public void init(){
        //init options
        language = sharedPreferences.getString("language","en");

        //init value
        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "friends", language)));
        toolbar_rightText.setText(getString(CommonUtils.getStringResId(this, "confirm", language)));

        //set toolbar
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //set complete listener
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the fragment from the container instead of keeping a field, so the
                // instance restored after recreation is the one that gets confirmed.
                FriendMultiChoiceFragment fragment =
                        (FriendMultiChoiceFragment)getSupportFragmentManager().findFragmentById(R.id.fr_friendlist);
                fragment.selectPeopleComplete();
            }
        });

        //add fragment
        FriendMultiChoiceFragment friendMultiChoiceFragment = new FriendMultiChoiceFragment_();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Prevents a second list when init runs again or the fragment was restored.
        if (fragmentManager.findFragmentById(R.id.fr_friendlist) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fr_friendlist, friendMultiChoiceFragment);
            transaction.commit();
        }
    }
}
