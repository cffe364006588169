package com.zennetro.chembeango.activity.mine.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.MineRoutes;

/** Mine button row (Chinese UI): apply to be a CBG partner (PTS-08). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MinePartnerTest {
    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void applyWithTheAgreementAccepted() throws Exception {
        app = new AppDriver();
        MineScreens ui = new MineScreens(app);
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
}
