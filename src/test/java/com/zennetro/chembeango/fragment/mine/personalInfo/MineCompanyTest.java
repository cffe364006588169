/*
 * Tests the company part of the profile. Each test logs in through MineScreens, opens the
 * profile's company row, and works the company screens. It then checks the account record on the
 * stub server. userId and companys read that record: a companys entry has status 1 while a join
 * request waits and 0 once an admin approves it.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import static org.junit.Assert.assertEquals;

import android.widget.SearchView;
import android.widget.TextView;

import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.fragment.mine.setting.MyVerifyFragment_;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.MineRoutes;

/** Profile -> company: apply for a new one, join one, approve a join as its admin (PRO-04, PRO-05). */
@RunWith(RobolectricTestRunner.class)
public class MineCompanyTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private final MineScreens ui = new MineScreens(app);

    private int userId(String login) {
        return (Integer) MineRoutes.account(app.server, login).get("userId");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> companys(String login) {
        // In these tests each account has at most one company, so callers read entry 0.
        return (List<Map<String, Object>>) MineRoutes.account(app.server, login).get("companys");
    }

    private void openCompany() throws Exception {
        // Cell 11 is the profile and row 7 of its list is the company row, as the layouts place
        // them.
        ui.mine(11); // my profile
        ui.row(7); // company
    }

    @Test
    public void applyForANewCompanyThenItWaitsForTheAudit() throws Exception {
        ui.logInToMine("13800000051", "secret88");
        openCompany();
        // The same view is tapped twice: with no company it opens the application form, and after
        // applying it opens the audit screen.
        app.click("tv_noCompany");
        assertEquals("AddCompanyActivity", app.current.getClass().getSimpleName());
        app.type("add_company_companyEt", "Acme Lab");
        app.type("add_company_nameEt", "Ann");
        app.type("add_company_phoneEt", "13800000051");
        app.type("add_company_mailEt", "ann@example.com");
        // The toolbar's right-hand text submits the form.
        app.click("toolbar_rightTextView");
        assertEquals(ui.text("commitSuccess"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.click("tv_noCompany");
        assertEquals("CompanyAuditActivity", app.current.getClass().getSimpleName());
    }

    @Test
    public void searchAnAuditedCompanyAndAskToJoinIt() throws Exception {
        app.server.addAccount("13800000052", null, "admin52", "secret88");
        NewsTestCalls.post(app.server, "/app/applyCompany", "{\"userId\":" + userId("13800000052") + ",\"companyName\":\"Acme Lab\"}");
        // The company must pass audit before a search from another account can find it.
        MineRoutes.auditCompany(app.server, "Acme Lab");
        ui.logInToMine("13800000053", "secret88");
        openCompany();
        ((SearchView) AppDriver.pressable(app.view("companySearcher"), "companySearcher")).setQuery("acme", true);
        app.settle();
        assertEquals("Acme Lab", ((TextView) ui.row("listView", 0).findViewById(ui.id("companyNameText"))).getText().toString());
        ui.row(0);
        // Tapping the row opens a bottom popup whose joinCompany view sends the request.
        ui.popup("joinCompany");
        assertEquals(1, companys("13800000053").get(0).get("status"));
        assertEquals(ui.text("waitingConfirm"), ((TextView) ui.row("listView", 0).findViewById(ui.id("companyStatusText"))).getText().toString());
    }

    @Test
    public void theAdminApprovesAJoinRequest() throws Exception {
        app.server.addAccount("13800000054", null, "member54", "secret88");
        ui.logInToMine("13800000055", "secret88");
        NewsTestCalls.post(app.server, "/app/applyCompany", "{\"userId\":" + userId("13800000055") + ",\"companyName\":\"Beta Chem\"}");
        MineRoutes.auditCompany(app.server, "Beta Chem");
        // comId 1 is the company just audited, the first one on this test's server.
        NewsTestCalls.post(app.server, "/app/joincom", "{\"userId\":" + userId("13800000054") + ",\"comId\":1}");
        // the home screen's approval row opens this list
        CommonFragmentActivity.startCommonFragmentActivity(MyVerifyFragment_.class, ui.main, null);
        app.settle();
        android.view.View row = ui.row("listView", 0);
        assertEquals("member54", ((TextView) row.findViewById(ui.id("applierText"))).getText().toString());
        AppDriver.press(row.findViewById(ui.id("bt_approve")));
        app.settle();
        // Approval sets status 0 and attaches the company's name to the member's entry.
        assertEquals(0, companys("13800000054").get(0).get("status"));
        assertEquals("Beta Chem", companys("13800000054").get(0).get("comName"));
    }
}
