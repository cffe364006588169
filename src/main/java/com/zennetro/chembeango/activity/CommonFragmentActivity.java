/*
 * Single-container activity that shows one fragment chosen by the launching intent.
 * startCommonFragmentActivity puts the target fragment's simple class name under "className" and
 * an optional string under "extra"; jump matches that name, builds the fragment, decodes "extra"
 * as JSON, an integer or plain text depending on the target, and hands it to showFragment.
 * startFromJpush instead sets "newNoticeType", which makes initView take the jumpFromJpush path.
 * The first fragment shown is remembered so that Back on it closes the activity rather than
 * leaving an empty container. Activity results are also passed on to the UMeng share API.
 */
package com.zennetro.chembeango.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.Chemical;
import com.zennetro.chembeango.dto.Device;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.device.AddGroupHomeFragment_;
import com.zennetro.chembeango.fragment.device.BackDBmachineFragment_;
import com.zennetro.chembeango.fragment.device.CenterDBmachineFragment_;
import com.zennetro.chembeango.fragment.device.CreateGroupNetFragment_;
import com.zennetro.chembeango.fragment.device.DeviceMainFragment_;
import com.zennetro.chembeango.fragment.device.PostDeviceErrorFragment_;
import com.zennetro.chembeango.fragment.function.contact.ContactFragment_;
import com.zennetro.chembeango.fragment.home.device.DeviceIntroductionFragment_;
import com.zennetro.chembeango.fragment.home.device.MachineHomeFragment_;
import com.zennetro.chembeango.fragment.home.device.MachineListFragment_;
import com.zennetro.chembeango.fragment.home.device.UDPFragment_;
import com.zennetro.chembeango.fragment.home.news.CommentFragment_;
import com.zennetro.chembeango.fragment.home.news.NewsSearchFragment_;
import com.zennetro.chembeango.fragment.home.news.RecruitDetailFragment_;
import com.zennetro.chembeango.fragment.home.news.TopicDetailFragment_;
import com.zennetro.chembeango.fragment.home.news.TopicFragment_;
import com.zennetro.chembeango.fragment.home.news.UserCenterFragment_;
import com.zennetro.chembeango.fragment.home.search.ChemicalDetailFragment_;
import com.zennetro.chembeango.fragment.home.search.ChemicalSearchFragment_;
import com.zennetro.chembeango.fragment.mine.HelpAndFeedbackFragment_;
import com.zennetro.chembeango.fragment.mine.MyColletionsFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.AuthenticationFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.BirthdaySettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.CompanySettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.EducationSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.EngNameSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.GenderSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.NickNameSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.RealNameSettingFragment_;
import com.zennetro.chembeango.fragment.mine.personalInfo.RoleSettingFragment_;
import com.zennetro.chembeango.fragment.mine.pointsInfo.BeanCashFragment_;
import com.zennetro.chembeango.fragment.mine.pointsInfo.CBGScoreHistoryFragment_;
import com.zennetro.chembeango.fragment.mine.pointsInfo.CarPointHistoryFragment_;
import com.zennetro.chembeango.fragment.mine.setting.MyVerifyFragment_;
import com.zennetro.chembeango.fragment.mine.setting.SettingFragment_;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 描述：fragment容器
 */

public class CommonFragmentActivity extends BaseActivity {
    /**
     * The root fragment built by jump; onBackPressed compares the top fragment with it by
     * reference.
     */
    private Fragment firstFragment;
    /**
     * Set in initData and used by every fragment transaction and by onBackPressed.
     */
    public FragmentManager fragmentManager;
    /**
     * Non-empty only when the activity was started through startFromJpush; it decides which
     * start-up path initView follows.
     */
    private String newNoticeType = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads newNoticeType and jump relies on
        // fragmentManager.
        initData();
        initView();
    }
    private void initData() {
        fragmentManager = getSupportFragmentManager();
        newNoticeType = getIntent().getStringExtra("newNoticeType");
    }
    private void initView() {
        // Inflates the layout that supplies tab_container, which every later transaction replaces
        // into.
        setContentView(R.layout.activity_common_fragment);
        // Null and empty both count as "no notice type", so a startFromJpush call with an empty
        // destination falls through to jump.
        if(TextUtils.isEmpty(newNoticeType)) {
            jump();
        }else {
            jumpFromJpush();
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Each call replaces whatever is in the container and pushes the change onto the back
        // stack, so Back returns to the previous fragment.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.tab_container, fragment, null);
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through even after the activity state is
        // saved, at the cost that the change may be missing if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The fragment currently in the container is the one on top of the back stack.
        Fragment topFragment = fragmentManager.findFragmentById(R.id.tab_container);
        // With an empty container, Back is ignored and the activity stays open.
        if (topFragment == null) {
            return;
        }
        // The root fragment's own transaction is on the back stack too, so popping it would leave
        // a blank container; finishing the activity avoids that.
        if (topFragment == firstFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void jump() {
        Intent intent = getIntent();
        // Without an intent or a class name, no fragment is built and nothing is shown.
        if (intent == null) return;
        String className = intent.getStringExtra("className");
        if (TextUtils.isEmpty(className)) {
            return;
        }
        // Targets are matched by simple class name, the same string startCommonFragmentActivity
        // stores, so the class passed there must be one of the generated classes listed here.
        if (className.equals(MachineListFragment_.class.getSimpleName())) {
            firstFragment = new MachineListFragment_();
            // For this target "extra" must be a JSON array of Device objects, as in [{...},{...}].
            List<Device> deviceList = JSON.parseArray(intent.getStringExtra("extra"), Device.class);
            ((MachineListFragment_) firstFragment).setData(deviceList);
        } else if (className.equals(ChemicalSearchFragment_.class.getSimpleName())) {
            // Here "extra" is passed unparsed as the search text.
            firstFragment = ChemicalSearchFragment_.newInstance();
            ((ChemicalSearchFragment_) firstFragment).resetData(intent.getStringExtra("extra"));
        } else if (className.equals(UDPFragment_.class.getSimpleName())) {
            firstFragment = new UDPFragment_();
        } else if (className.equals(MyVerifyFragment_.class.getSimpleName())) {
            firstFragment = new MyVerifyFragment_();
        } else if (className.equals(SettingFragment_.class.getSimpleName())) {
            firstFragment = new SettingFragment_();
        } else if (className.equals(ContactFragment_.class.getSimpleName())) {
            firstFragment = new ContactFragment_();
        } else if (className.equals(UserCenterFragment_.class.getSimpleName())) {
            // "extra" must be a decimal integer string such as "42"; Integer.parseInt throws
            // NumberFormatException for anything else, including a null extra.
            firstFragment = new UserCenterFragment_();
            ((UserCenterFragment_)firstFragment).setTargetId(Integer.parseInt(intent.getStringExtra("extra")));
            ((UserCenterFragment_)firstFragment).setFromType(0);
        } else if (className.equals(BeanCashFragment_.class.getSimpleName())) {
            firstFragment = new BeanCashFragment_();
        } else if (className.equals(CarPointHistoryFragment_.class.getSimpleName())) {
            firstFragment = new CarPointHistoryFragment_();
        } else if (className.equals(CBGScoreHistoryFragment_.class.getSimpleName())) {
            firstFragment = new CBGScoreHistoryFragment_();
        } else if (className.equals(MyColletionsFragment_.class.getSimpleName())) {
            // The collections list starts from its first page every time it opens as the root.
            firstFragment = new MyColletionsFragment_();
            ((MyColletionsFragment_) firstFragment).resetPageNo();
        } else if (className.equals(HelpAndFeedbackFragment_.class.getSimpleName())) {
            firstFragment = new HelpAndFeedbackFragment_();
        } else if (className.equals(MachineHomeFragment_.class.getSimpleName())) {
            firstFragment = new MachineHomeFragment_();
            // "extra" is a single JSON Device object; only its instrument number and name are
            // handed on.
            Device device = JSON.parseObject(intent.getStringExtra("extra"), Device.class);
            ((MachineHomeFragment_)firstFragment).setInstrumentNumber(device.getInstrumentNumber());
            ((MachineHomeFragment_)firstFragment).setInstrumentName(device.getInstrumentName());
        } else if (className.equals(CommentFragment_.class.getSimpleName())) {
            firstFragment = new CommentFragment_();
            // Comment, topic-detail and recruit-detail targets all take one JSON
            // RecentNewsResponse in "extra".
            RecentNewsResponse recentNewsResponse = JSON.parseObject(intent.getStringExtra("extra"), RecentNewsResponse.class);
            ((CommentFragment_) firstFragment).setResponse(recentNewsResponse);
        }else if (className.equals(DeviceIntroductionFragment_.class.getSimpleName())){
            firstFragment = new DeviceIntroductionFragment_();
        }else if (className.equals(TopicFragment_.class.getSimpleName())){
            firstFragment = TopicFragment_.newInstance();
        }else if (className.equals(TopicDetailFragment_.class.getSimpleName())){
            firstFragment = TopicDetailFragment_.newInstance();
            RecentNewsResponse recentNewsResponse = JSON.parseObject(intent.getStringExtra("extra"), RecentNewsResponse.class);
            ((TopicDetailFragment_) firstFragment).setRecentNewsResponse(recentNewsResponse);
        }else if (className.equals(RecruitDetailFragment_.class.getSimpleName())){
            firstFragment = new RecruitDetailFragment_();
            RecentNewsResponse recentNewsResponse = JSON.parseObject(intent.getStringExtra("extra"), RecentNewsResponse.class);
            ((RecruitDetailFragment_) firstFragment).setRecentNewsResponse(recentNewsResponse);
        }else if (className.equals(NewsSearchFragment_.class.getSimpleName())){
            firstFragment = new NewsSearchFragment_();
            // The keyword goes in as plain text, not JSON.
            String keyword = intent.getStringExtra("extra");
            ((NewsSearchFragment_) firstFragment).resetData(keyword);
        }else if (className.equals(ChemicalDetailFragment_.class.getSimpleName())){
            firstFragment = new ChemicalDetailFragment_();
            // Despite the variable name, the extra is parsed as a whole JSON Chemical object, not
            // as a bare id.
            String id = intent.getStringExtra("extra");
            ((ChemicalDetailFragment_) firstFragment).setChemical(JSON.parseObject(id, Chemical.class));
        }else if (className.equals(NickNameSettingFragment_.class.getSimpleName())){
            // The personal-info setting screens take no extra; each is created through its own
            // newInstance factory.
            firstFragment = NickNameSettingFragment_.newInstance();
        }else if (className.equals(RealNameSettingFragment_.class.getSimpleName())){
            firstFragment = RealNameSettingFragment_.newInstance();
        }else if (className.equals(EngNameSettingFragment_.class.getSimpleName())){
            firstFragment = EngNameSettingFragment_.newInstance();
        }else if (className.equals(GenderSettingFragment_.class.getSimpleName())){
            firstFragment = GenderSettingFragment_.newInstance();
        }else if (className.equals(BirthdaySettingFragment_.class.getSimpleName())){
            firstFragment = BirthdaySettingFragment_.newInstance();
        }else if (className.equals(AuthenticationFragment_.class.getSimpleName())){
            firstFragment = AuthenticationFragment_.newInstance();
        }else if (className.equals(CompanySettingFragment_.class.getSimpleName())){
            firstFragment = CompanySettingFragment_.newInstance();
        }else if (className.equals(RoleSettingFragment_.class.getSimpleName())){
            firstFragment = RoleSettingFragment_.newInstance();
        }else if (className.equals(EducationSettingFragment_.class.getSimpleName())){
            firstFragment = EducationSettingFragment_.newInstance();
        }else if (className.equals(TopicDetailFragment_.class.getSimpleName())){
            firstFragment = TopicDetailFragment_.newInstance();
            RecentNewsResponse recentNewsResponse = JSON.parseObject(intent.getStringExtra("extra"), RecentNewsResponse.class);
            ((TopicDetailFragment_) firstFragment).setRecentNewsResponse(recentNewsResponse);
        }
        else if (className.equals(PostDeviceErrorFragment_.class.getSimpleName())){
            // The device screens are created through their generated builders and take no extra.
            firstFragment = PostDeviceErrorFragment_.builder().build();
        }
        else if (className.equals(DeviceMainFragment_.class.getSimpleName())){
            firstFragment = DeviceMainFragment_.builder().build();
        }
        else if (className.equals(CreateGroupNetFragment_.class.getSimpleName())){
            firstFragment = CreateGroupNetFragment_.builder().build();
        }
        else if (className.equals(AddGroupHomeFragment_.class.getSimpleName())){
            firstFragment = AddGroupHomeFragment_.builder().build();
        }
        else if (className.equals(CenterDBmachineFragment_.class.getSimpleName())){
            firstFragment = CenterDBmachineFragment_.builder().build();
        }
        else if (className.equals(BackDBmachineFragment_.class.getSimpleName())){
            firstFragment = BackDBmachineFragment_.builder().build();
        }
        // Whatever fragment was chosen becomes the root and is also the first back-stack entry.
        showFragment(firstFragment);

    }
    /**
     * Counterpart of jump: the caller chooses the target by class and passes its data as one
     * string whose format must match what that target's branch expects, for example a JSON Device
     * for MachineHomeFragment_ or a number for UserCenterFragment_.
     */
    public static void startCommonFragmentActivity(Class<?> cls, Context context, String extra) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra("className", cls.getSimpleName());
        intent.putExtra("extra", extra);
        context.startActivity(intent);
    }

    public static void startFromJpush(Context context,String destination,boolean isTrue) {
        Intent intentJpush = new Intent(context, CommonFragmentActivity.class);
        // With isTrue, CLEAR_TOP plus NEW_TASK lets the call come from a non-Activity context and
        // drops any activities above an existing instance in its task.
        if(isTrue){
            intentJpush.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);// 清空堆栈。
        }
        // Only this extra is set, with no "className", so the activity takes the jumpFromJpush
        // path whenever the destination is non-empty.
        intentJpush.putExtra("newNoticeType",destination);
        context.startActivity(intentJpush);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the UMeng share API, which needs it to complete share and
        // login callbacks started from the hosted fragments.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void jumpFromJpush() {
    }
}
