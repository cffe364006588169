package com.zennetro.chembeango.activity.mine.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MineRoutes;

/** Mine button row (Chinese UI): apply to be a CBG partner (PTS-08), partner earnings (PTS-09). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh-rCN")
public class MinePartnerTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private final MineScreens ui = new MineScreens(app);

    @Test
    public void applyWithTheAgreementAccepted() throws Exception {
        ui.logInToMine("13800000111", "secret88");
        ui.mine("1:right");
        assertEquals("ApplyForPartnerActivity", app.current.getClass().getSimpleName());
        app.type("partner_nameEt", "Zhang San");
        app.type("partner_phoneEt", "13800000111");
        app.type("partner_addressTv", "上海市上海市"); // what the province/city picker hands back
        app.click("partner_xieyiCb");
        app.click("partner_commitBt"); // no email yet
        assertNull(MineRoutes.partnerApplication(app.server, "13800000111"));
        app.type("partner_mailEt", "zs@example.com");
        app.click("partner_commitBt");
        assertEquals(View.VISIBLE, app.view("partner_sucessView").getVisibility());
        assertEquals("上海市上海市", MineRoutes.partnerApplication(app.server, "13800000111").get("city"));
    }

    @Test
    public void aPartnerTakesTheEarningThePlatformRecordedAsAPendingRequestThenNothing() throws Exception {
        ui.logInToMine("13800000112", "secret88");
        ui.mine("1:right");
        app.type("partner_nameEt", "Li Si");
        app.type("partner_phoneEt", "13800000112");
        app.type("partner_mailEt", "ls@example.com");
        app.type("partner_addressTv", "上海市上海市");
        app.click("partner_xieyiCb");
        app.click("partner_commitBt");
        MineRoutes.approvePartner(app.server, "13800000112"); // the platform's review
        app.server.addAccount("13800000113", "wu@example.com", "Wang Wu", "secret88");
        MineRoutes.addEarning(app.server, "13800000112", "13800000113", "DD1001", "200.00", "20.00"); // and its record
        ui.main = app.launch(); // the next start reads the account again
        ((BottomNavigationBar) app.view("bottomNavigationBar")).selectTab(2);
        app.settle();
        ui.mine("1:right");
        assertEquals("MyEarningsActivity", app.current.getClass().getSimpleName());
        TextView total = ((MyEarningsActivity) app.current).getBottomFl().findViewById(ui.id("earnings_totalTv")); // a row has this id too
        assertEquals("¥20.00", total.getText().toString());
        View row = AppDriver.child(((MyPtrListView) app.view("base_myPtrListView")).getListView(), 0);
        assertEquals("Wang Wu ¥20.00", ((TextView) row.findViewById(ui.id("earnings_nameTv"))).getText() + " "
                + ((TextView) row.findViewById(ui.id("earnings_profitsTv"))).getText());
        for (String toast : new String[]{"提现 ¥20.00 到余额成功", "没有可提现的收益"}) {
            app.click("earnings_tixianBt");
            AppDriver.press(ShadowDialog.getLatestDialog().findViewById(ui.id("tip_dialog_confirmTv")));
            app.settle();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        assertEquals("¥0.00", total.getText().toString());
        java.util.List<java.util.Map<String, Object>> taken = MineRoutes.takeCashRequests(app.server, "13800000112");
        assertEquals("1 pending 20.00", taken.size() + " " + taken.get(0).get("status") + " " + taken.get(0).get("cash"));
    }
}
