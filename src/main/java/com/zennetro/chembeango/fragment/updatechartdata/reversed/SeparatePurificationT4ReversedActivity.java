/*
 * Runs a reversed-phase separation as a five-tab wizard: sample info, HPLC info, separation
 * setting, preparation and the running separation. Tab changes are gated. A forward step of
 * exactly one tab posts an EventBus event for the tab being left, a back step of one tab posts
 * nothing, and any other jump is undone by reselecting the previous tab after 100 ms. Subscriber
 * methods gather the sample, HPLC and setup sections into one request object. The setup section
 * also publishes sticky drawer and pipe data and uploads the whole request through
 * DevicePresenter, whose failure returns the user to the setting tab.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.device.CleanPipeEvent;
import com.zennetro.chembeango.fragment.device.HPLCInfomationFragment;
import com.zennetro.chembeango.fragment.device.SampleInformationFragment;
import com.zennetro.chembeango.fragment.device.SeparateHelpDialogFragment;
import com.zennetro.chembeango.fragment.updatechartdata.T4SeparationReadyTabWithRecyclerFragment_;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.CurrentTabEvent;
import com.zennetro.chembeango.presenter.model.DrawerDataEvent;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.PostSampleInfoEvent;
import com.zennetro.chembeango.presenter.model.PostSeparateSetInfoEvent;
import com.zennetro.chembeango.presenter.model.PostTLCInfoEvent;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.ShowSeparationDialogEvent;
import com.zennetro.chembeango.presenter.model.Socket204Event;
import com.zennetro.chembeango.presenter.model.event.AllCollectEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateSampleInfoNoDefaultName;
import com.zennetro.chembeango.util.ColorFilterUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.util.ToastUtils;

public class SeparatePurificationT4ReversedActivity extends BaseActivity2 implements
        DevicePresenter.PostAllInputAboutSeparateView {

    TabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Caches pages by position so getItem hands back the same fragment instance every time a
     * position is asked for.
     */
    SparseArray<Fragment> fragmentMap = new SparseArray<>();
    List<String> titlenames = new ArrayList();
    /**
     * Collects the sections posted by the pages. It is built in initData, before EventBus
     * registration in initView, so no subscriber can see it null.
     */
    SeparateMethodAllInput2Server request;
    /**
     * Position of the last accepted tab; it drives the toolbar title.
     */
    private int currentPosition;
    /**
     * False while a delayed programmatic reselection is pending, so the selection it fires is
     * ignored by the gating logic.
     */
    private boolean canTab = true;
    /**
     * Tab being left. TabLayout reports the unselected tab before the newly selected one, so
     * onTabSelected reads the previous position here.
     */
    private int lastClickTabPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: it creates the request that the subscribers registered in
        // initView write into.
        initData();
        initView();
    }

    /**
     * Confirmation before leaving; only the yes button finishes the activity, and the no button
     * has no listener.
     */
    private void toastWhetherFinish() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
        sweetAlertDialog.setCanceledOnTouchOutside(false);
        // uplanguage equal to 1 selects the Chinese strings; any other value selects English.
        sweetAlertDialog.setTitleText(CBGApplication.uplanguage == 1 ? "友情提醒" : "Tips")
                .setContentText(CBGApplication.uplanguage == 1 ? "是否退出分离实验" : "Whether to exit the separation ")
                .setCancelButton(R.string.no, null)
                .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void initData() {
        request = new SeparateMethodAllInput2Server();
        request.setSeparateMethod(1);
        toolbar_leftTextView.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(null);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastWhetherFinish();
            }
        });
    }

    @Override
    protected void initView() {
        addContentView(R.layout.tab_and_viewpager_separate);
        mTabLayout = (TabLayout) findViewById(R.id.layout_tab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Title order must match the positions in getItem and in the tab gating switch.
        if (CBGApplication.uplanguage == 1) {
            titlenames.add("样品信息");
            titlenames.add("HPLC信息");
            titlenames.add("分离设置");
            titlenames.add("分离准备");
            titlenames.add("分离进行");
        } else {
            titlenames.add("Sample info");
            titlenames.add("HPLC info");
            titlenames.add("Separation setting");
            titlenames.add("Separation preparation");
            titlenames.add("Separation");
        }
        // Posted sticky so a subscriber that registers later, such as a page created afterwards,
        // still receives it.
        EventBus.getDefault().postSticky(new UpdateSampleInfoNoDefaultName());
        // getItem creates each page lazily on first request and stores it in fragmentMap.
        // Positions outside 0 to 4 would return null, but getCount limits the pager to 5.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragmentMap.get(position);
                switch (position) {
                    case 0:
                        if (fragment == null) {
                            fragment = new SampleInformationFragment();
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 1:
                        if (fragment == null) {
                            fragment = new HPLCInfomationFragment();
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 2:
                        if (fragment == null) {
                            fragment = new T4ReveresedSeparationSetFragment();
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 3:
                        if (fragment == null) {
                            fragment = new T4SeparationReadyTabWithRecyclerFragment_();
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 4:
                        if (fragment == null) {
                            fragment = new WhiteT4ReverseFragment_() ;
                            fragmentMap.put(position, fragment);
                        }
                        break;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titlenames.get(position);
            }

            @Override
            public int getCount() {
                // Must stay equal to the number of titles and cases above.
                return 5;
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabSelected");
                // While canTab is false the selection is ignored entirely, so neither events nor
                // currentPosition nor the title change.
                if (canTab) {
                    // Tab 0 has no case, so moving to it from any tab is accepted and posts
                    // nothing.
                    switch (tab.getPosition()) {
                        case 1:
                            // Example: leaving tab 0 for tab 1 posts PostSampleInfoEvent. Coming
                            // back from tab 2 posts nothing. Jumping from tab 3 or 4 is reverted.
                            if (lastClickTabPosition == 0) {
                                EventBus.getDefault().post(new PostSampleInfoEvent());
                            } else if (lastClickTabPosition == 2) {

                            } else {
                                // Reverting: canTab is cleared first so the delayed reselect of
                                // revertPosition passes through onTabSelected without posting
                                // events, then canTab is restored.
                                canTab = false;
                                final int revertPosition = lastClickTabPosition;
                                mTabLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTabLayout.getTabAt(revertPosition).select();
                                        canTab = true;

                                    }
                                }, 100);
                                // Returning here skips the currentPosition and title update, so a
                                // rejected tab never becomes current.
                                return;
                            }
                            break;
                        case 2:
                            // A forward step from HPLC info posts PostTLCInfoEvent and
                            // Socket204Event, in that order.
                            if (lastClickTabPosition == 1) {
                                EventBus.getDefault().post(new PostTLCInfoEvent());
                                EventBus.getDefault().post(new Socket204Event());
                            } else if (lastClickTabPosition == 3) {

                            } else {
                                canTab = false;
                                final int revertPosition = lastClickTabPosition;
                                mTabLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTabLayout.getTabAt(revertPosition).select();
                                        canTab = true;
                                    }
                                }, 100);
                                return;
                            }
                            break;
                        case 3:
                            // A forward step from the setting tab posts PostSeparateSetInfoEvent.
                            // Its SeparateSetupInfoBean reply reaches setSeparateSetupInfo, which
                            // uploads the request.
                            if (lastClickTabPosition == 2) {
                                EventBus.getDefault().post(new PostSeparateSetInfoEvent());
                            } else if (lastClickTabPosition == 4) {

                            } else {
                                canTab = false;
                                final int revertPosition = lastClickTabPosition;
                                mTabLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTabLayout.getTabAt(revertPosition).select();
                                        canTab = true;

                                    }
                                }, 100);
                                return;
                            }
                            break;
                        case 4:
                            // The last tab is reachable only from preparation; there is no later
                            // tab to step back from.
                            if (lastClickTabPosition == 3) {
                                EventBus.getDefault().post(new ShowSeparationDialogEvent());
                            } else {
                                canTab = false;
                                final int revertPosition = lastClickTabPosition;
                                mTabLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTabLayout.getTabAt(revertPosition).select();
                                        canTab = true;

                                    }
                                }, 100);
                                return;
                            }
                            break;
                    }
                    // Reached only by accepted selections.
                    currentPosition = tab.getPosition();
                    setTitleText(titlenames.get(currentPosition));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Updated for every unselection, including those caused by reverts, so it always
                // holds the tab most recently left.
                lastClickTabPosition = tab.getPosition();
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabUnselected");

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabReselected");


            }
        });
        // Links tabs and pager so tab taps change pages and page changes select tabs, both passing
        // through the listener above.
        mTabLayout.setupWithViewPager(mViewPager);
        // Registered only after request exists and the pager is set up.
        EventBus.getDefault().register(this);

        toolbar_rightImage.setVisibility(View.VISIBLE);
        toolbar_rightImage.setImageResource(R.mipmap.icon_upload_help);
        ColorFilterUtils.setIconColor(toolbar_rightImage, 255, 255, 255, 255);
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help dialog opened from the right toolbar icon.
                SeparateHelpDialogFragment fragment = new SeparateHelpDialogFragment();
                fragment.show(getSupportFragmentManager(), "UploadImagesDialogFragment");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets other code move the wizard by posting CurrentTabEvent. canTab is cleared so the
     * selection bypasses the gating, and the title is updated here directly because onTabSelected
     * will ignore it.
     */
    @Subscribe
    public void setCurrentPosition(final CurrentTabEvent event) {
        canTab = false;
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout
                        .getTabAt(event.getPosition()).select();
                currentPosition = event.getPosition();
                setTitleText(titlenames.get(currentPosition));
                canTab = true;
            }
        }, 100);
    }

    /**
     * Stores the sample section posted by the sample page.
     */
    @Subscribe
    public void setSampleInfo(SeparateMethodAllInput2Server.SampleInfoBean info) {
        request.setSampleInfo(info);
    }

    /**
     * Stores the HPLC section into the request.
     */
    @Subscribe
    public void setTLCInfo(SeparateMethodAllInput2Server.HPLCInfo info) {
        request.setHPLCInfo(info);
    }

    /**
     * Sample and HPLC sections must already be stored from earlier steps; whatever the request
     * holds is uploaded when this arrives.
     */
    @Subscribe
    public void setSeparateSetupInfo(SeparateMethodAllInput2Server.SeparateSetupInfoBean info) {
        request.setSeparateSetupInfo(info);
        // The drawer summary is built from the same setup info before the upload starts.
        sendDrawerLayoutData(info);
        request.setStartFullWaveDetail(info.isStartFullWaveDetail());
        // Sticky so later screens can still read the solvent list after this activity has posted
        // it.
        EventBus.getDefault().postSticky(new CleanPipeEvent(info.getSolventList()));
        // AllCollectEvent is posted only when full-wave detail is enabled.
        if (info.isStartFullWaveDetail()) {
            EventBus.getDefault().postSticky(new AllCollectEvent(1,null));
        }
        // A new presenter per upload; its result comes back through onPostSuccess or onFailure.
        DevicePresenter presenter = new DevicePresenter();
        presenter.setPostAllInputAboutSeparateView(this);
        presenter.postAllInputAboutSolvent2Server(request);
    }

    /**
     * Builds six label and value rows for the drawer and posts them sticky with the collection
     * mode. Numbers are converted by string concatenation, so a flow rate of 10 shows as "10.0".
     */
    private void sendDrawerLayoutData(SeparateMethodAllInput2Server.SeparateSetupInfoBean info) {
        // This variable holds the collection volume and fills the Collection volume row.
        double collectionThreshold1 = info.getCollectionVolume();
        // Only the first flow rate entry is shown, so the flow rate list must not be empty.
        double flowRate = info.getFlowRateList().get(0).getValue();
        double wavelength1 = info.getWavelengthChAMin();
        double wavelength2 = info.getWavelengthChBMax();
        double value= info.getCollectionThreshold();
        List<InvoiceTypeData> typeData = new ArrayList<>();
        InvoiceTypeData data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "UV阈值" : "UV threshold");
        data.setValue(value + "");
        typeData.add(data);
        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "当前流速" : "Flow rate");
        data.setValue(flowRate + "");
        typeData.add(data);
        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "压力" : "Pressure");
        // Pressure is always shown as 0 at setup time.
        data.setValue("0");
        typeData.add(data);
        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "波长1" : "Wavelength 1");
        data.setValue(wavelength1 + "");
        typeData.add(data);
        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "波长2" : "Wavelength 2");
        data.setValue(wavelength2 + "");
        typeData.add(data);
        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "收集体积" : "Collection volume");
        data.setValue(collectionThreshold1 + "");
        typeData.add(data);
        EventBus.getDefault().postSticky(new DrawerDataEvent(typeData, info.getCollectionMode()));
    }

    @Override
    public void onPostSuccess(Object info) {

    }

    /**
     * Shows the server error and returns the pager to the setting tab.
     */
    @Override
    public void onFailure(String error) {
        ToastUtils.showToast(getBaseContext(), error);
        mViewPager.setCurrentItem(2);
        // Set explicitly so the next forward move to preparation is treated as a step from tab 2
        // and re-posts PostSeparateSetInfoEvent.
        lastClickTabPosition = 2;
    }
}
