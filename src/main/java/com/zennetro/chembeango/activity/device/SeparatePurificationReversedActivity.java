/*
 * Runs a five-page separation setup as tabs over a ViewPager, with page titles in Chinese or
 * English according to CBGApplication.uplanguage. A tab listener lets the user move only between
 * neighbouring pages in set directions. Each forward step posts an EventBus event, and any other
 * jump snaps back to the tab being left. Sample, HPLC and separation-setting beans arriving over
 * EventBus are stored on one shared request, and the separation-setting bean also publishes drawer
 * data and sends the whole request through DevicePresenter. A failed upload returns the pager to
 * the separation-setting page, and the activity stays registered on the default EventBus from the
 * end of initView until onDestroy.
 */
package com.zennetro.chembeango.activity.device;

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
import com.zennetro.chembeango.fragment.device.HPLCInfomationFragment;
import com.zennetro.chembeango.fragment.device.ReversedSeparationSetFragment;
import com.zennetro.chembeango.fragment.device.SampleInformationFragment;
import com.zennetro.chembeango.fragment.device.SeparateHelpDialogFragment;
import com.zennetro.chembeango.fragment.device.SeparationReadyTabWithRecyclerFragment_;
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
import com.zennetro.chembeango.presenter.model.event.UpdateSampleInfoNoDefaultName;
import com.zennetro.chembeango.util.ColorFilterUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.util.ToastUtils;

/**
 * Implements the presenter's view interface so the upload started in setSeparateSetupInfo reports
 * back through onFailure or onPostSuccess.
 */
public class SeparatePurificationReversedActivity extends BaseActivity2 implements DevicePresenter.PostAllInputAboutSeparateView {


    /**
     * Caches each page fragment by tab position, so getItem hands back the same instance after the
     * first call for that position.
     */
    SparseArray<Fragment> fragmentMap = new SparseArray<>();


    TabLayout mTabLayout;
    ViewPager mViewPager;


    /**
     * Page titles in tab order; its size, five, is the pager's page count, and currentPosition
     * indexes it for the toolbar title.
     */
    List<String> titlenames = new ArrayList<>();


    /**
     * Position of the last tab whose selection was accepted, or the one set from a
     * CurrentTabEvent; it is read only to pick the toolbar title.
     */
    private int currentPosition;

    /**
     * Collects the inputs of every page; it is created in initData, so it already exists when
     * initView registers the EventBus subscribers that fill it.
     */
    SeparateMethodAllInput2Server request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    /**
     * Asks before leaving; only the confirm button finishes the activity, and a touch outside the
     * dialog does not dismiss it.
     */
    private void toastWhetherFinish() {
        SweetAlertDialog dialog = new SweetAlertDialog(SeparatePurificationReversedActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        // uplanguage equal to 1 picks the Chinese strings and any other value the English ones;
        // the same test chooses text throughout this class.
        dialog.setTitleText(CBGApplication.uplanguage == 1 ? "友情提醒" : "Tips")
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


    /**
     * Sets the separation method on the new request and turns the toolbar back arrow into the exit
     * prompt instead of an immediate finish.
     */
    @Override
    protected void initData() {
        request = new SeparateMethodAllInput2Server();
        request.setSeparateMethod(1);
        toolbar_leftTextView.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(null);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastWhetherFinish();
            }
        });

    }

    @Override
    protected void initView() {
        addContentView(R.layout.tab_and_viewpager_separate);
        mTabLayout = (TabLayout) findViewById(R.id.layout_tab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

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

        // Posted sticky, so a subscriber that registers after this point still receives it.
        EventBus.getDefault().postSticky(new UpdateSampleInfoNoDefaultName());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                // Positions outside 0 to 4 fall through the switch and return null; getCount keeps
                // the pager inside that range because titlenames always holds five entries.
                Fragment fr = fragmentMap.get(position);
                switch (position) {
                    case 0:
                        //样品信息
                        if (fr == null) {
                            fr = new SampleInformationFragment();
                            fragmentMap.put(position, fr);
                        }
                        break;
                    case 1:
                        //HPLC信息
                        if (fr == null) {
                            fr = new HPLCInfomationFragment();
                            fragmentMap.put(position, fr);
                        }
                        break;
                    case 2:
                        //分离设置
                        if (fr == null) {
                            fr = new ReversedSeparationSetFragment();
                            fragmentMap.put(position, fr);
                        }
                        break;
                    case 3:
                        //分离准备
                        if (fr == null) {
                            fr = new SeparationReadyTabWithRecyclerFragment_();
                            fragmentMap.put(position, fr);
                        }
                        break;
                    case 4:
                        //分离进行
                        if (fr == null) {
                            fr = new WhiteFragment_();
                            fragmentMap.put(position, fr);
                        }
                        break;
                }
                return fr;
            }

            @Override
            public int getCount() {
                return titlenames.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titlenames.get(position);
            }
        });
        // TabLayout calls onTabUnselected for the old tab before onTabSelected for the new one, so
        // lastClickTabPosition already holds the tab being left when the checks below run.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabSelected");
                //选择了哪一个
                if (canTab) {
                    // Tab 0 has no case, so it can be reached from any tab. Example: on tab 0,
                    // tapping tab 3 reaches case 3 with lastClickTabPosition 0 and takes the else
                    // branch; tab 0 is then reselected while canTab is false, so that reselection
                    // passes through unchecked.
                    switch (tab.getPosition()) {
                        case 1:
                            //HPLC信息tab
                            //如果在样品信息界面
                            if (lastClickTabPosition == 0) {
                                // Forward step from tab 0; the event is posted before the new tab
                                // is accepted.
                                EventBus.getDefault().post(new PostSampleInfoEvent());
                            } else if (lastClickTabPosition == 2) {
                                //如果在分离设置界面
                            } else {
                                //如果在其他界面
                                canTab = false;
                                // Any other jump is undone after 100 ms. The runnable uses the
                                // value of lastClickTabPosition from when it is posted.
                                final int revertPosition = lastClickTabPosition;
                                mTabLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTabLayout.getTabAt(revertPosition).select();
                                        canTab = true;
                                    }
                                }, 100);
                                // Returning here leaves currentPosition and the toolbar title at
                                // the tab being left.
                                return;
                            }
                            break;
                        case 2:
                            //分离设置tab
                            if (lastClickTabPosition == 1) {
                                //如果在HPLC信息界面
                                EventBus.getDefault().post(new PostTLCInfoEvent());
                                // Forward step from tab 1 posts two events, PostTLCInfoEvent and
                                // then Socket204Event, in that order; a backward step from tab 3
                                // posts nothing.
                                EventBus.getDefault().post(new Socket204Event());
                                //发送204请求
                            } else if (lastClickTabPosition == 3) {
                                //如果在分离准备界面
                            } else {
                                //如果在其他界面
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
                            //分离准备tab
                            if (lastClickTabPosition == 2) {
                                // Forward step from tab 2; a backward step from tab 4 is allowed
                                // without any event.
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
                            if (lastClickTabPosition == 3) {
                                // Tab 4 is reachable only from tab 3, and every other origin is
                                // reverted.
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
                    // Reached only when the step is allowed; the accepted tab drives the toolbar
                    // title.
                    currentPosition = tab.getPosition();
                    setTitleText(titlenames.get(currentPosition));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Runs whatever canTab is, so it also records the tab left during a programmatic
                // reselection.
                lastClickTabPosition = tab.getPosition();
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabUnselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabReselected");

            }
        });
        // setupWithViewPager links pager swipes to tab selection, so swipes go through the same
        // listener and rules as taps.
        mTabLayout.setupWithViewPager(mViewPager);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below run only
        // between these two points.
        EventBus.getDefault().register(this);
        toolbar_rightImage.setVisibility(View.VISIBLE);
        toolbar_rightImage.setImageResource(R.mipmap.icon_upload_help);
        ColorFilterUtils.setIconColor(toolbar_rightImage, 255, 255, 255, 255);
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeparateHelpDialogFragment helpDialogFragment = new SeparateHelpDialogFragment();
                helpDialogFragment.show(getSupportFragmentManager(), "UploadImagesDialogFragment");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 当前的位置
     *
     * @param event
     */
    @Subscribe
    public void setCurrentPosition(final CurrentTabEvent event) {
        // Lets other code move the wizard to any tab. canTab is cleared first so the selection
        // bypasses the step rules; after 100 ms the tab, currentPosition and the title are set
        // together before canTab is restored. getTabAt returns null outside 0 to 4, so the event's
        // position must be a valid tab index.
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
    public void setSampleInfo(SeparateMethodAllInput2Server.SampleInfoBean sampleInfo) {
        // Each received bean is stored on request; nothing is uploaded until the
        // separation-setting bean arrives.
        request.setSampleInfo(sampleInfo);
    }

    @Subscribe
    public void setTLCInfo(SeparateMethodAllInput2Server.HPLCInfo hplcInfo) {
        request.setHPLCInfo(hplcInfo);
    }


    /**
     * Tab most recently unselected, which is the tab being left when onTabSelected runs; it starts
     * at 0, the first page.
     */
    private int lastClickTabPosition = 0;
    /**
     * False while a programmatic reselection is pending, so onTabSelected ignores it; each posted
     * runnable sets it back to true.
     */
    private boolean canTab = true;

    @Subscribe
    public void setSeparateSetupInfo(SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean) {
        // Steps run in this order: store the bean, post the drawer data, copy the full-wave flag,
        // then upload. The upload therefore sends whatever sample and HPLC beans were stored
        // before this call.
        request.setSeparateSetupInfo(separateSetupInfoBean);
        sendDrawerLayoutData(separateSetupInfoBean);
        request.setStartFullWaveDetail(separateSetupInfoBean.isStartFullWaveDetail());
        if (separateSetupInfoBean.isStartFullWaveDetail()) {
            // Sticky, so a subscriber that registers later still gets it; nothing is posted when
            // the flag is false.
            EventBus.getDefault().postSticky(new AllCollectEvent(1, null));
        }
        // A new presenter is made for each upload, with this activity as its view so the result
        // comes back here.
        DevicePresenter presenter = new DevicePresenter();
        presenter.setPostAllInputAboutSeparateView(this);
        presenter.postAllInputAboutSolvent2Server(request);
    }

    private void sendDrawerLayoutData(SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean) {
        double collectionVolume = separateSetupInfoBean.getCollectionVolume();
        // Only the first flow-rate entry is shown, so the list must not be empty or get(0) throws.
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.FlowRateListBean bean1 = separateSetupInfoBean.getFlowRateList().get(0);
        double flux = bean1.getValue();
        double wavelengthChAMin = separateSetupInfoBean.getWavelengthChAMin();
        double wavelengthChBMax = separateSetupInfoBean.getWavelengthChBMax();
        double collectionThreshold = separateSetupInfoBean.getCollectionThreshold();
        // Six rows in fixed order: UV threshold, flow rate, pressure, wavelength 1, wavelength 2
        // and collection volume, each label chosen by uplanguage.
        List<InvoiceTypeData> dataList = new ArrayList<>();
        InvoiceTypeData threshold = new InvoiceTypeData();
        threshold.setFiled(CBGApplication.uplanguage == 1 ? "UV阈值" : "UV threshold");
        // Numbers become text through string concatenation of a double, so a threshold of 5 is
        // shown as "5.0".
        threshold.setValue("" + collectionThreshold);
        dataList.add(threshold);
        //
        InvoiceTypeData flow = new InvoiceTypeData();
        flow.setFiled(CBGApplication.uplanguage == 1 ? "当前流速" : "Flow rate");
        flow.setValue("" + flux);
        dataList.add(flow);
        //
        InvoiceTypeData pressure = new InvoiceTypeData();
        pressure.setFiled(CBGApplication.uplanguage == 1 ? "压力" : "Pressure");
        // Pressure is fixed at "0" here rather than read from the setup bean.
        pressure.setValue("0");
        dataList.add(pressure);
        //
        InvoiceTypeData wavelengthA = new InvoiceTypeData();
        wavelengthA.setFiled(CBGApplication.uplanguage == 1 ? "波长1" : "Wavelength 1");
        wavelengthA.setValue("" + wavelengthChAMin);
        dataList.add(wavelengthA);
        //
        InvoiceTypeData wavelengthB = new InvoiceTypeData();
        wavelengthB.setFiled(CBGApplication.uplanguage == 1 ? "波长2" : "Wavelength 2");
        wavelengthB.setValue("" + wavelengthChBMax);
        dataList.add(wavelengthB);
        //
        InvoiceTypeData collectionValue = new InvoiceTypeData();
        collectionValue.setFiled(CBGApplication.uplanguage == 1 ? "收集体积" : "Collection volume");
        collectionValue.setValue("" + collectionVolume);
        dataList.add(collectionValue);
        // Posted sticky together with the bean's collection mode, so a drawer subscriber that
        // registers later still receives the latest rows.
        EventBus.getDefault().postSticky(new DrawerDataEvent(dataList, separateSetupInfoBean.getCollectionMode()));
    }


    @Override
    public void onFailure(String message) {
        // Shows the message and returns the pager to the separation-setting page;
        // lastClickTabPosition is then forced to 2, so the next tab change is judged as a step
        // from tab 2.
        ToastUtils.showToast(getBaseContext(), message);
        mViewPager.setCurrentItem(2);
        lastClickTabPosition = 2;
    }

    @Override
    public void onPostSuccess(Object responseBeanList) {
    }
}
