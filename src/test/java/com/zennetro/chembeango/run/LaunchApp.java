package com.zennetro.chembeango.run;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.plugins.PackagePropertiesLoader;

import java.io.FileOutputStream;
import java.util.Properties;

import stubdevice.StubDevice;

/**
 * The start (not a test of the suite): launches the app's launcher activity with the stand-ins
 * running (the instrument's too, inside a network namespace of its own), follows -Dlaunch.steps (comma-separated: "id" clicks the view, "id=text" types into it),
 * prints the texts of the screen it ends on and writes a PNG of it to -Dlaunch.png.
 * -Dlaunch.account=phone:password registers that account on the server stand-in first.
 * -Dlaunch.activity=class name then starts that exported activity of the manifest, as the system does.
 * -Dlaunch.wechat=code, after the steps, hands WeChat's sign-in answer with that code to the app, as the WeChat app does.
 * -Dlaunch.push=JSON then has a push with these JPush extras arrive and be tapped.
 * -Dlaunch.locale=zh (a locale qualifier, e.g. zh-rCN) is the phone's language, set before the app starts.
 */
@RunWith(LaunchApp.Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class LaunchApp {
    /** Runs the start on a phone whose language is -Dlaunch.locale, as its user set it. */
    public static class Phone extends RobolectricTestRunner {
        public Phone(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(PackagePropertiesLoader.class, new PackagePropertiesLoader() {
                @Override
                public Properties getConfigProperties(String packageName) {
                    Properties properties = new Properties();
                    Properties file = super.getConfigProperties(packageName);
                    if (file != null) properties.putAll(file);
                    String locale = System.getProperty("launch.locale", "");
                    if (!locale.isEmpty() && packageName.equals(LaunchApp.class.getPackage().getName())) {
                        properties.setProperty("qualifiers", "+" + locale);
                    }
                    return properties.isEmpty() ? file : properties;
                }
            }).build());
        }
    }

    @Test
    public void launch() throws Exception {
        AppDriver driver = new AppDriver();
        // the user allows what the app asks for when the system asks
        shadowOf(driver.app).grantPermissions(driver.app.getPackageManager()
                .getPackageInfo(driver.app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the instrument, where the app's search broadcast reaches it: only in a network namespace of its own
        StubDevice device = StubDevice.onlyLoopback() ? StubDevice.start("SepaBean machine", "SB-0042") : null;
        try {
            String account = System.getProperty("launch.account", "");
            if (account.contains(":")) {
                String phone = account.substring(0, account.indexOf(':'));
                driver.server.addAccount(phone, phone + "@example.com", "user" + phone, account.substring(account.indexOf(':') + 1));
            }
            driver.launch();
            String activity = System.getProperty("launch.activity", "");
            if (!activity.isEmpty()) {
                driver.startExported(activity);
            }
            for (String step : System.getProperty("launch.steps", "").split(",")) {
                if (step.contains("=")) {
                    driver.type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
                } else if (!step.isEmpty()) {
                    driver.click(step);
                }
            }
            String weChat = System.getProperty("launch.wechat", "");
            if (!weChat.isEmpty()) {
                driver.weChatAnswers(weChat);
            }
            String push = System.getProperty("launch.push", "");
            if (!push.isEmpty()) {
                driver.push(push);
            }
            System.out.println(driver.screen());
            View root = driver.current.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("launch.png", "target/screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + System.getProperty("launch.png", "target/screen.png"));
        } finally {
            if (device != null) device.stop();
            driver.stop();
        }
    }
}
