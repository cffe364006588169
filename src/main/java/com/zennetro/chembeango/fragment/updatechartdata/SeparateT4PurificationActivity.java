/*
 * Runs a five-step separation-experiment wizard: a TabLayout is linked to a ViewPager of five
 * fragments, and the tab listener only accepts a move to the next or previous step. Tab 0 is
 * reachable from any step. Each forward step posts an EventBus event for the step being left.
 * Beans received through the @Subscribe methods are collected into one
 * SeparateMethodAllInput2Server request. The separation-settings bean ends the collection: it
 * publishes sticky drawer, pipe-cleaning and collection events and uploads the request through
 * DevicePresenter. A failed upload moves the pager back to the settings tab. The toolbar arrow and
 * the back key both ask for confirmation before finishing.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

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
import com.zennetro.chembeango.fragment.device.CleanPipeEvent;
import com.zennetro.chembeango.fragment.device.SampleInformationFragment;
import com.zennetro.chembeango.fragment.device.SeparateHelpDialogFragment;
import com.zennetro.chembeango.fragment.device.T4SeparationSetFragment;
import com.zennetro.chembeango.fragment.device.TCLInfomationFragment;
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

public class SeparateT4PurificationActivity extends BaseActivity2 implements DevicePresenter.PostAllInputAboutSeparateView {


    /**
     * Index of the last accepted tab, used to pick the toolbar title; rejected or reverted
     * selections leave it unchanged.
     */
    private int currentPosition;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Caches one fragment per pager position so getItem hands back the same instance it created
     * earlier instead of building a new one.
     */
    SparseArray<Fragment> fragmentMap = new SparseArray<>();
    List<String> titlenames = new ArrayList<>();
    /**
     * Created in initData and filled piece by piece by the bean subscribers, then uploaded whole
     * when the separation-settings bean arrives.
     */
    SeparateMethodAllInput2Server request;
    /**
     * False while a delayed programmatic tab selection is pending; onTabSelected then skips all
     * step checks, so a revert or forced jump is not itself rejected.
     */
    private boolean canTab = true;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // initData must run first: it creates the request, and initView registers for EventBus
        // only at its end, so no bean subscriber can fire before the request exists.
        initData();
        initView();
    }

    /**
     * Shows a yes/no dialog that cannot be dismissed by touching outside it; only "yes" finishes
     * the activity. uplanguage == 1 selects the Chinese strings.
     */
    private void toastWhetherFinish() {
        SweetAlertDialog swalDialog = new SweetAlertDialog(this);
        swalDialog.setCanceledOnTouchOutside(false);

        swalDialog.setTitleText((CBGApplication.uplanguage == 1 ? "友情提醒" : "Tips"))
                .setContentText((CBGApplication.uplanguage == 1 ? "是否退出分离实验" : "Whether to exit the separation "))
                .setCancelButton(R.string.no, null)
                .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                        sDialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void initData() {
        request = new SeparateMethodAllInput2Server();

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

        // Inflates the tab/pager layout into the base activity's content area; the findViewById
        // calls below depend on it.
        addContentView(R.layout.tab_and_viewpager_separate);

        mTabLayout = (TabLayout) findViewById(R.id.layout_tab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // Title order must match the fragment positions 0 to 4 in getItem, because getPageTitle
        // and setTitleText both index this list by tab position.
        if (CBGApplication.uplanguage == 1) {
            titlenames.add("样品信息");
            titlenames.add("TLC信息");
            titlenames.add("分离设置");
            titlenames.add("分离准备");
            titlenames.add("分离进行");
        } else {
            titlenames.add("Sample info");
            titlenames.add("TLC info");
            titlenames.add("Separation setting");
            titlenames.add("Separation preparation");
            titlenames.add("Separation");
        }


        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A fragment is built only when the cache has none for this position. Positions
                // outside 0 to 4 would return null, but getCount limits the pager to five.
                Fragment fragment = fragmentMap.get(position);

                switch (position) {
                    case 0:
                        if (fragment == null) {
                            fragment = new SampleInformationFragment();        //在这里存起来
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 1:
                        if (fragment == null) {
                            fragment = new TCLInfomationFragment();        //在这里存起来
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 2:
                        if (fragment == null) {
                            fragment = new T4SeparationSetFragment();        //在这里存起来
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 3:
                        if (fragment == null) {
                            fragment = new T4SeparationReadyTabWithRecyclerFragment_();        //在这里存起来
                            fragmentMap.put(position, fragment);
                        }
                        break;
                    case 4:
                        if (fragment == null) {
                            fragment = new WhiteT4Fragment_();        //在这里存起来
                            fragmentMap.put(position, fragment);
                        }
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titlenames.get(position);
            }

            @Override
            public int getCount() {
                // Must stay equal to the number of titles and switch cases; a larger count would
                // make getPageTitle index past the list.
                return 5;
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Set in onTabUnselected. TabLayout calls that for the old tab before calling
            // onTabSelected for the new one, so here it holds the tab being left.
            int lastClickTabPosition = 0;
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                HttpLoggingInterceptor.Logger.DEFAULT.log("aaa" + tab.getPosition() + "onTabSelected");

                // During a revert or forced jump the selection is let through unchecked, and the
                // title and currentPosition are not touched.
                if (!canTab) {
                    return;
                }
                // Tab n is accepted from n-1, posting that step's event, or from n+1 as a step
                // back (tabs 1 to 3 only). Any other origin is reverted. Example: on tab 1 the
                // user taps tab 3. lastClickTabPosition is 1, case 3 matches neither 2 nor 4, so
                // after 100 ms tab 1 is selected again.
                switch (tab.getPosition()) {
                    // The first tab needs no check, so the wizard can restart from any step.
                    case 0://first tab
                        break;
                    case 1://TLC tab
                        if (lastClickTabPosition == 0) {
                            EventBus.getDefault().post(new PostSampleInfoEvent());
                        } else if (lastClickTabPosition == 2) {
                            // stepping back from the next tab is allowed
                        } else {
                            // The revert is posted with a delay rather than selecting immediately,
                            // so it does not re-enter TabLayout while the current selection is
                            // still being dispatched. canTab is restored only once it has run.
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
                    case 2:
                        if (lastClickTabPosition == 1) {
                            // Leaving the TLC step posts two events: one for the TLC input and a
                            // Socket204Event.
                            EventBus.getDefault().post(new PostTLCInfoEvent());
                            EventBus.getDefault().post(new Socket204Event());
                        } else if (lastClickTabPosition == 3) {
                            // stepping back from the next tab is allowed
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
                        if (lastClickTabPosition == 2) {
                            // The answer to this event is expected to be the settings bean handled
                            // by setSeparateSetupInfo, which starts the upload.
                            EventBus.getDefault().post(new PostSeparateSetInfoEvent());
                        } else if (lastClickTabPosition == 4) {
                            // stepping back from the next tab is allowed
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
                        // The running tab can only be entered from the preparation tab, never from
                        // further back.
                        if(lastClickTabPosition==3){
                            EventBus.getDefault().post(new ShowSeparationDialogEvent());
                        }else{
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

                // Reached only for accepted selections.
                currentPosition = tab.getPosition();
                setTitleText(titlenames.get(currentPosition));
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

        // Creates one tab per adapter page, using getPageTitle, and keeps tabs and pages in sync
        // both ways. Because of this, setCurrentItem also passes through the listener above.
        mTabLayout.setupWithViewPager(mViewPager);


        toolbar_rightImage.setVisibility(View.VISIBLE);
        toolbar_rightImage.setImageResource(R.mipmap.icon_upload_help);
        ColorFilterUtils.setIconColor(toolbar_rightImage, 255, 255, 255, 255);
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeparateHelpDialogFragment dialogFragment = new SeparateHelpDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "UploadImagesDialogFragment");
            }
        });

        // Registered last, after the views and request exist, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void received1001(Received1001Event event){

        // The request id is read and not used.
        event.getRequestId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setCurrentPosition(final CurrentTabEvent event) {
        // Lets another component move the wizard to any tab without the step checks. The selection
        // runs 100 ms later with canTab false, and the title is set by hand because the listener
        // skips that while canTab is false.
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
    public void setSampleInfo(SeparateMethodAllInput2Server.SampleInfoBean bean) {
        // Stored until the settings bean triggers the upload. Tab ordering means this normally
        // arrives before TLC and settings data.
        request.setSampleInfo(bean);
    }

    @Subscribe
    public void setTLCInfo(SeparateMethodAllInput2Server.TLCInfoBean bean) {
        request.setTLCInfo(bean);
    }

    @Subscribe
    public void setSeparateSetupInfo(SeparateMethodAllInput2Server.SeparateSetupInfoBean bean) {
        request.setSeparateSetupInfo(bean);

        // Order matters: the bean is stored and the drawer data published before the sticky events
        // and the upload. The events are sticky so screens created later still receive them.
        sendDrawerLayoutData(bean);

        request.setStartFullWaveDetail(bean.isStartFullWaveDetail());

        EventBus.getDefault().postSticky(new CleanPipeEvent(bean.getSolventList()));

        if(bean.isStartFullWaveDetail()){
            // Posted only when full-wave detail is enabled.
            EventBus.getDefault().postSticky(new AllCollectEvent(1,null));
        }

        // A new presenter is created per upload with this activity as its view, so the result
        // arrives in onPostSuccess or onFailure.
        DevicePresenter devicePresenter = new DevicePresenter();
        devicePresenter.setPostAllInputAboutSeparateView(this);
        devicePresenter.postAllInputAboutSolvent2Server(request);

    }

    //将是drawerLayout里面的数据
    private void sendDrawerLayoutData(SeparateMethodAllInput2Server.SeparateSetupInfoBean bean) {
        double collectionVolume = bean.getCollectionVolume();

        // Uses the first flow-rate entry only; an empty flow-rate list throws
        // IndexOutOfBoundsException here.
        double flowRate = bean.getFlowRateList().get(0).getValue();

        double wavelengthCh1Gears = bean.getWavelengthChAMin();

        double wavelengthCh2Gears = bean.getWavelengthChBMax();

        double mLightThresholdLevel =bean.getCollectionThreshold();

        // Builds six label/value rows in a fixed order. Pressure is always "0". Values use
        // double-to-string conversion, so a collection volume of 10 shows as "10.0".
        List<InvoiceTypeData> dataList=new ArrayList<>();
        InvoiceTypeData data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "UV阈值" : "UV threshold");
        data.setValue(""+mLightThresholdLevel);
        dataList.add(data);

        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "当前流速" : "Flow rate");
        data.setValue(""+flowRate);
        dataList.add(data);

        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "压力" : "Pressure");
        data.setValue("0");
        dataList.add(data);

        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "波长1" : "Wavelength 1");
        data.setValue(""+wavelengthCh1Gears);
        dataList.add(data);

        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "波长2" : "Wavelength 2");
        data.setValue(""+wavelengthCh2Gears);
        dataList.add(data);

        data = new InvoiceTypeData();
        data.setFiled(CBGApplication.uplanguage == 1 ? "收集体积" : "Collection volume");
        data.setValue(""+collectionVolume);
        dataList.add(data);

        // Sticky, so the drawer receives the rows and the collection mode even if it subscribes
        // after this point.
        EventBus.getDefault().postSticky(new DrawerDataEvent(dataList,bean.getCollectionMode()));
    }


    @Override
    public void onPostSuccess(Object status) {
    }

    @Override
    public void onFailure(String response) {

        try {
            // A parseable response with code 1100 shows the R.string.other_doing message. Other
            // codes show "error" plus the code, for example "error500". If parsing throws, the raw
            // response text is shown.
            BaseDeviceResponse baseResponse = GsonUtil.stringToClass(BaseDeviceResponse.class, response);

            if (baseResponse.getResponse() == 1100) {
                ToastUtils.showToast(getBaseContext(), CBGApplication.getContext().getString(R.string.other_doing));
            } else {
                ToastUtils.showToast(getBaseContext(), "error" + baseResponse.getResponse());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getBaseContext(), response);
        }
        // Always returns to the settings tab. Coming from tab 3, the tab listener accepts this as
        // a step back.
        mViewPager.setCurrentItem(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same confirmation as the toolbar arrow. Returning true consumes
        // the key, so the activity does not close until "yes" is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            SweetAlertDialog swalDialog = new SweetAlertDialog(SeparateT4PurificationActivity.this);
            swalDialog.setCanceledOnTouchOutside(false);

            swalDialog.setTitleText((CBGApplication.uplanguage == 1 ? "友情提醒" : "Tips"))
                    .setContentText((CBGApplication.uplanguage == 1 ? "是否退出分离实验" : "Whether to exit the separation "))
                    .setCancelButton(R.string.no, null)
                    .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            finish();
                            sDialog.dismiss();
                        }
                    }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
