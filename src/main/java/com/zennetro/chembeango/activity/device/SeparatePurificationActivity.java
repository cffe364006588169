/*
 * Drives a five-step separation wizard (sample info, TLC info, separation setting, preparation,
 * running) on a TabLayout bound to a ViewPager. A tab listener gates each move. Tab 0 is always
 * accepted, tabs 1 to 3 only from the tab just before or after, and tab 4 only from tab 3. A
 * forward move posts an event for the step being left, and a refused move is reverted after 100
 * ms. Step beans arriving over EventBus are gathered into one SeparateMethodAllInput2Server
 * request, which is sent through DevicePresenter when the setup bean comes in; a failed send
 * returns the pager to the setting tab.
 */
package com.zennetro.chembeango.activity.device;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.device.BaseDeviceResponse;
import com.zennetro.chembeango.fragment.device.SampleInformationFragment;
import com.zennetro.chembeango.fragment.device.SeparateHelpDialogFragment;
import com.zennetro.chembeango.fragment.device.SeparationReadyTabWithRecyclerFragment_;
import com.zennetro.chembeango.fragment.device.SeparationSetFragment;
import com.zennetro.chembeango.fragment.device.TCLInfomationFragment;
import com.zennetro.chembeango.fragment.device.WhiteFragment_;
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
import com.zennetro.chembeango.presenter.model.event.Received1001Event;
import com.zennetro.chembeango.util.ColorFilterUtils;
import com.zennetro.chembeango.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.util.ToastUtils;

public class SeparatePurificationActivity extends BaseActivity2 implements DevicePresenter.PostAllInputAboutSeparateView {
    /**
     * Caches one fragment per page position, so getItem hands the adapter the same instance each
     * time it asks for that position instead of building a new one.
     */
    SparseArray<Fragment> fragmentMap = new SparseArray<>();

    TabLayout mTabLayout;
    ViewPager mViewPager;
    List<String> titlenames = new ArrayList<>();
    /**
     * Accumulates the beans from each step. It is created in initData, filled by the bean
     * subscribers below, and sent whole when the setup bean arrives.
     */
    SeparateMethodAllInput2Server request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView: it creates request, and initView ends by registering
        // with EventBus, after which the bean subscribers write into request.
        initData();
        initView();
    }

    private void toastWhetherFinish(){
        // Confirmation before leaving, used by both the toolbar navigation button and the back
        // key.
        final SweetAlertDialog dialog = new SweetAlertDialog(SeparatePurificationActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        // Texts follow CBGApplication.uplanguage: 1 gives the Chinese strings, any other value the
        // English ones. Only the yes button has a listener; it finishes the activity and then
        // dismisses the dialog.
        dialog.setTitleText(CBGApplication.uplanguage == 1 ? "友情提醒" : "Tips").setContentText( CBGApplication.uplanguage == 1 ?"是否退出分离实验": "Whether to exit the separation ").setCancelButton(R.string.no, null).setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                finish();
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void initData() {
        request = new SeparateMethodAllInput2Server();

        toolbar_leftTextView.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(null);
        // The navigation arrow asks for confirmation through toastWhetherFinish rather than
        // finishing directly.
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

        mTabLayout = findViewById(R.id.layout_tab);
        mViewPager = findViewById(R.id.viewpager);


        // The title order must match the page positions in getItem and the tab positions checked
        // by the listener. getPageTitle and the toolbar title both index this list, so it must
        // hold five entries.
        if (CBGApplication.uplanguage == 1) {
            titlenames.add("样品信息");
            titlenames.add("TLC信息");
            titlenames.add("分离设置");
            titlenames.add("分离准备");
            titlenames.add("分离进行");
        }else{
            titlenames.add("Sample info");
            titlenames.add("TLC info");
            titlenames.add("Separation setting");
            titlenames.add("Separation preparation");
            titlenames.add("Separation");
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // Looks up the cached fragment first. Each case creates and stores a fragment only
                // on the first request for its position, so later calls return the same object.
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
                            fragment = new TCLInfomationFragment();
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 2:
                        if (fragment == null) {
                            fragment = new SeparationSetFragment();
                            fragmentMap.put(position, fragment);
                        }

                        break;
                    case 3:
                        if (fragment == null) {
                            fragment = new SeparationReadyTabWithRecyclerFragment_();
                            fragmentMap.put(position, fragment);
                        }

                        break;
                    case 4:
                        if (fragment == null) {
                            fragment = new WhiteFragment_();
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
                // Five pages, matching the five titles; a larger count would make getPageTitle
                // index past the end of titlenames.
                return 5;
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Holds the tab being left. TabLayout reports the old tab as unselected before it
            // reports the new one as selected, so onTabUnselected has already updated this value
            // when onTabSelected reads it.
            private int lastClickTabPosition = 0;

            // Tabs may only be entered from the previous step (which posts its data) or back from the next one;
            // any other jump is reverted to the last tab.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Trace output through OkHttp's default logger.
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabSelected");
                // canTab is false while a delayed select is pending (a revert here or a
                // CurrentTabEvent move). That programmatic selection therefore skips the checks,
                // posts nothing and leaves currentPosition alone.
                if (canTab) {
                    switch (tab.getPosition()) {
                        case 0:
                            break;
                        case 1:
                            // Example: on tab 0 the user taps tab 1, so lastClickTabPosition is 0
                            // and PostSampleInfoEvent is posted. Coming back from tab 2 is
                            // accepted with no event, and coming from tab 3 or 4 is refused.
                            if (lastClickTabPosition == 0) {
                                EventBus.getDefault().post(new PostSampleInfoEvent());
                            } else if (lastClickTabPosition == 2) {
                                break;
                            } else {
                                // On refusal, canTab goes false so the re-select below is not
                                // checked again, and the return skips updating currentPosition and
                                // the title.
                                canTab = false;
                                final int revertPosition = lastClickTabPosition;
                                // The pager link still moves to the refused page, so after 100 ms
                                // the previous tab is selected again, taking the pager back with
                                // it.
                                mTabLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uses the tab the user came from, as it was when
                                        // posted: a second tap meanwhile moves
                                        // lastClickTabPosition to the rejected tab.
                                        mTabLayout.getTabAt(revertPosition).select();
                                        canTab = true;
                                    }
                                }, 100);
                                return;
                            }
                            break;
                        case 2:
                            // Moving forward from tab 1 posts both PostTLCInfoEvent and
                            // Socket204Event; returning from tab 3 is accepted without events.
                            if (lastClickTabPosition == 1) {
                                EventBus.getDefault().post(new PostTLCInfoEvent());
                                EventBus.getDefault().post(new Socket204Event());
                            } else if (lastClickTabPosition == 3) {
                                break;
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

                            // Moving forward from tab 2 posts PostSeparateSetInfoEvent; returning
                            // from tab 4 is accepted without events.
                            if (lastClickTabPosition == 2) {
                                EventBus.getDefault().post(new PostSeparateSetInfoEvent());
                            }else if (lastClickTabPosition == 4){
                                break;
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
                            // The last step has no following tab, so it is entered only from tab
                            // 3, which posts ShowSeparationDialogEvent; any other origin is
                            // refused.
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
                    // Set here for accepted moves, so a reverted jump leaves currentPosition and
                    // the title unchanged (setCurrentPosition sets them itself).
                    currentPosition = tab.getPosition();
                    setTitleText(titlenames.get(currentPosition));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                lastClickTabPosition = tab.getPosition();
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabUnselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabReselected");
            }
        });

        // Called after the adapter and the gating listener are set. It builds the tabs from the
        // adapter's page titles and links tab and pager selection, so a swipe passes through the
        // same checks as a tap.
        mTabLayout.setupWithViewPager(mViewPager);

        // Shows a help icon on the toolbar that opens SeparateHelpDialogFragment.
        toolbar_rightImage.setVisibility(View.VISIBLE);
        toolbar_rightImage.setImageResource(R.mipmap.icon_upload_help);
        ColorFilterUtils.setIconColor(toolbar_rightImage, 255, 255, 255, 255);
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SeparateHelpDialogFragment().show(getSupportFragmentManager(), "UploadImagesDialogFragment");
            }
        });

        // Registered last, once the tabs and request exist, because the subscribers below touch
        // mTabLayout, titlenames and request.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void received1001(Received1001Event event) {
        event.getRequestId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register at the end of initView, so no events reach this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Index of the last accepted tab. It is set by the listener and by setCurrentPosition and
     * picks the toolbar title.
     */
    private int currentPosition;
    /**
     * Gate for onTabSelected; it is true except during the 100 ms before a delayed select runs.
     */
    private boolean canTab = true;

    @Subscribe
    public void setCurrentPosition(final CurrentTabEvent event) {
        canTab = false;
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout.getTabAt(event.getPosition()).select();
                currentPosition = event.getPosition();
                setTitleText(titlenames.get(currentPosition));
                canTab = true;
            }
        }, 100);
    }

    @Subscribe
    public void setSampleInfo(SeparateMethodAllInput2Server.SampleInfoBean bean){
        request.setSampleInfo(bean);
    }

    @Subscribe
    public void setTLCInfo(SeparateMethodAllInput2Server.TLCInfoBean bean){
        request.setTLCInfo(bean);
    }

    @Subscribe
    public void setSeparateSetupInfo(SeparateMethodAllInput2Server.SeparateSetupInfoBean bean) {
        request.setSeparateSetupInfo(bean);

        sendDrawerLayoutData(bean);

        request.setStartFullWaveDetail(bean.isStartFullWaveDetail());
        // Posted only when the full-wave option is on. It is sticky, so a subscriber that
        // registers later still receives it.
        if(bean.isStartFullWaveDetail()){
            EventBus.getDefault().postSticky(new AllCollectEvent(1,null));
        }


        // A new presenter is made for each send, with this activity as its view, so the result
        // comes back through onPostSuccess or onFailure.
        DevicePresenter presenter = new DevicePresenter();
        presenter.setPostAllInputAboutSeparateView(SeparatePurificationActivity.this);
        presenter.postAllInputAboutSolvent2Server(request);
    }

    /**
     * Builds six label/value rows for the drawer from the setup bean. Doubles become text by
     * string concatenation, so 1.5 shows as "1.5" and 2 as "2.0", and pressure is always "0".
     * Needs at least one flow-rate entry, since only the first is read.
     */
    private void sendDrawerLayoutData(SeparateMethodAllInput2Server.SeparateSetupInfoBean bean) {
        double collectionVolume = bean.getCollectionVolume();
        double value = bean.getFlowRateList().get(0).getValue();
        // Wavelength 1 shows the channel A minimum and wavelength 2 the channel B maximum.
        double wavelengthChAMin = bean.getWavelengthChAMin();
        double wavelengthChBMax = bean.getWavelengthChBMax();
        double collectionThreshold = bean.getCollectionThreshold();

        List<InvoiceTypeData> list = new ArrayList<>();

        InvoiceTypeData data = new InvoiceTypeData();
        // Labels follow the same uplanguage rule as the exit dialog.
        data.setFiled(CBGApplication.uplanguage == 1 ? "UV阈值" : "UV threshold");
        data.setValue(collectionThreshold + "");
        list.add(data);

        InvoiceTypeData data1 = new InvoiceTypeData();
        data1.setFiled(CBGApplication.uplanguage == 1 ? "当前流速" : "Flow rate");
        data1.setValue(value + "");
        list.add(data1);

        InvoiceTypeData data2 = new InvoiceTypeData();
        data2.setFiled(CBGApplication.uplanguage == 1 ? "压力" : "Pressure");
        data2.setValue("0");
        list.add(data2);

        InvoiceTypeData data3 = new InvoiceTypeData();
        data3.setFiled(CBGApplication.uplanguage == 1 ? "波长1" : "Wavelength 1");
        data3.setValue(wavelengthChAMin + "");
        list.add(data3);

        InvoiceTypeData data4 = new InvoiceTypeData();
        data4.setFiled(CBGApplication.uplanguage == 1 ? "波长2" : "Wavelength 2");
        data4.setValue(wavelengthChBMax + "");
        list.add(data4);

        InvoiceTypeData data5 = new InvoiceTypeData();
        data5.setFiled(CBGApplication.uplanguage == 1 ? "收集体积" : "Collection volume");
        data5.setValue(collectionVolume + "");
        list.add(data5);

        // Posted sticky, together with the collection mode, so the drawer gets the latest values
        // even if it subscribes after this post.
        EventBus.getDefault().postSticky(new DrawerDataEvent(list,bean.getCollectionMode()));
    }


    @Override
    public void onPostSuccess(Object result) {

    }

    @Override
    public void onFailure(String error) {
        try{
            BaseDeviceResponse result = GsonUtil.stringToClass(BaseDeviceResponse.class,error);
            if(result.getResponse() == 1100){
                ToastUtils.showToast(getBaseContext(), CBGApplication.getContext().getString(R.string.other_doing));
            }else {
                ToastUtils.showToast(getBaseContext(), "error" + result.getResponse());
            }

        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showToast(getBaseContext(), error);
        }
        // Whatever the error, the pager returns to the separation setting tab (2). Coming from tab
        // 3, the tab gate accepts this as a step back; from tab 4 it would be reverted.
        mViewPager.setCurrentItem(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same confirmation. Returning true consumes the event, so the
        // default back handling does not finish the activity; other keys go to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            toastWhetherFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
