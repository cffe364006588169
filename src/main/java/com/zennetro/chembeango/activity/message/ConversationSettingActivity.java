/*
 * Hosts the conversation settings fragment in a plain layout and adds it once, on the first
 * creation of the screen.
 */
package com.zennetro.chembeango.activity.message;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.fragment.home.message.SettingFragment;

public class ConversationSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ac_setting);
        // On recreation the fragment manager restores the earlier fragment itself, so returning
        // early keeps a second copy from being stacked in the container.
        if (savedInstanceState != null) return;
        SettingFragment settingFragment = new SettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added only on the first onCreate.
        fragmentTransaction.add(R.id.fr_setting,settingFragment);
        fragmentTransaction.commit();
    }
}
