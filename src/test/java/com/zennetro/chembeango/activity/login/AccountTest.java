package com.zennetro.chembeango.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zennetro.chembeango.R;

import com.zennetro.chembeango.run.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Registration and password reset through the app's screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Each test starts from the login screen, which is reached through the guide skip and the
     * privacy agreement, in that order.
     */
    @Before
    public void setUp() throws Exception {
        app.launch();
        app.click("iv_skip");
        agreeToPrivacy();
    }

    /** The first start asks to agree to the privacy terms in a dialog; agreeing ticks the login's box. */
    private void agreeToPrivacy() throws Exception {
        app.click("protocol_agree");
    }

    private String screen() {
        // This is the simple class name of the current activity, so the asserts compare names such
        // as "LoginActivity_" exactly.
        return app.current.getClass().getSimpleName();
    }

    private void logIn(String login, String password) throws Exception {
        // Logging in only works from the login screen, so this fails early if an earlier step left
        // the app elsewhere. It does not wait for or check the result; the callers assert the
        // screen afterwards.
        assertEquals("LoginActivity_", screen());
        app.type("userInput", login);
        app.type("psdInput", password);
        app.click("loginButton");
    }

    @Test
    public void registerByPhoneWithTheIssuedCodeThenLogIn() throws Exception {
        app.click("registerButton");
        assertEquals("RegisterActivity_", screen());
        app.type("et_phoneNumber", "13800000002");
        app.click("bt_getCode");
        app.type("et_code", app.server.lastSmsCode("13800000002"));
        app.type("et_nickname", "newchemist");
        app.click("cb_privacy");
        app.click("bt_next");
        assertEquals("RegisterPwdActivity_", screen());
        app.type("register_edPwd", "secret88");
        app.type("register_edComPwd", "secret88");
        app.click("bt_quickRegister");

        // Registration ends back on the login screen, so logIn's first assert also checks that
        // registration got there.
        logIn("13800000002", "secret88");
        assertEquals("MainActivity_", screen());
    }

    @Test
    public void aWrongCodeDoesNotGetPastTheFirstRegistrationPage() throws Exception {
        app.click("registerButton");
        app.type("et_phoneNumber", "13800000003");
        app.click("bt_getCode");
        String code = app.server.lastSmsCode("13800000003");
        // This picks a code that cannot match the issued one. If "000000" was issued, "111111" is
        // typed, and otherwise "000000" is typed. Staying on RegisterActivity_ then shows the code
        // was refused.
        app.type("et_code", code.equals("000000") ? "111111" : "000000");
        app.type("et_nickname", "other");
        app.click("cb_privacy");
        app.click("bt_next");
        assertEquals("RegisterActivity_", screen());
    }

    @Test
    public void resetThePasswordByEmailCodeThenLogInWithTheNewOne() throws Exception {
        app.server.addAccount("13800000004", "reset@example.com", "resetter", "oldpass88");
        // The stored hash is taken before the reset, so the assert after it shows the server's
        // stored password really changed.
        String oldHash = app.server.passwordMd5("reset@example.com");
        app.click("tv_forgetPwd");
        assertEquals("ForgetPwdByEmailActivity_", screen());
        app.type("et_phoneNumber", "reset@example.com");
        app.click("bt_getCode");
        app.type("et_vCode", app.server.lastEmailCode("reset@example.com"));
        app.click("bt_next");
        assertEquals("ResetPwdActivity_", screen());
        app.type("register_edPwd", "newpass88");
        app.type("register_edComPwd", "newpass88");
        app.click("bt_quickRegister");
        assertNotEquals(oldHash, app.server.passwordMd5("reset@example.com"));

        // The old password must now be refused, which leaves the app on the login screen.
        logIn("reset@example.com", "oldpass88");
        assertEquals("LoginActivity_", screen());
        logIn("reset@example.com", "newpass88");
        assertEquals("MainActivity_", screen());
    }

    /**
     * This searches the view tree depth first and returns the first WebView it finds, or null. A
     * view that is not a ViewGroup never enters the loop.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void thePrivacyTermsOpenAsAPageOfTheServer() throws Exception {
        app.click("tv_privacy");
        assertEquals("WebViewActivity", screen());
        // The search starts from the window's decor view, and the Robolectric shadow gives the
        // last URL that WebView loaded.
        String url = shadowOf(webView(app.current.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals(app.server.getBaseUrl() + "/services/registration?language=en", url);
        // what the WebView gets there
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(page.getContentType().startsWith("text/html"));
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>User agreement and privacy policy</h1>"));
    }

    @Test
    public void registerByEmailSaysSuccessOnlyWhenTheServerDoes() throws Exception {
        app.server.addAccount(null, "taken@example.com", "first", "secret88");
        app.click("registerButton");
        app.click("tv_emailRegister");
        assertEquals("EmailRegisterActivity_", screen());
        app.type("et_nickname", "mailchemist");
        app.type("et_email", "taken@example.com");
        app.type("et_pwd", "secret88");
        app.type("et_confirmPwd", "secret88");
        // Toasts are reset so the count below holds only what this click shows.
        ShadowToast.reset();
        app.click("bt_register");
        assertEquals("EmailRegisterActivity_", screen());
        // Exactly one toast shows that the app added no success message of its own.
        assertEquals(1, ShadowToast.shownToastCount()); // the server's answer alone
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());

        // This retries on the same screen with an unused address. The other fields keep their
        // values from the first try.
        app.type("et_email", "new@example.com");
        app.click("bt_register");
        assertEquals("ActivateEmailActivity_", screen());
        assertEquals(app.app.getString(R.string.registerSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetThePasswordByAnEmailWithAHyphen() throws Exception {
        // Both the local part and the domain contain a hyphen. Reaching ResetPwdActivity_ shows
        // the app's email checks accept them.
        app.server.addAccount("13800000005", "anna-lee@my-lab.org", "anna", "oldpass88");
        app.click("tv_forgetPwd");
        app.type("et_phoneNumber", "anna-lee@my-lab.org");
        app.click("bt_getCode");
        app.type("et_vCode", String.valueOf(app.server.lastEmailCode("anna-lee@my-lab.org")));
        app.click("bt_next");
        assertEquals("ResetPwdActivity_", screen());
    }
}
