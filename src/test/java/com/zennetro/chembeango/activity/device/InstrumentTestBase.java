package com.zennetro.chembeango.activity.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.netty.NettyClient;
import com.zennetro.chembeango.base.socket.netty.NettyService;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

import stubdevice.StubDevice;

/** What the instrument's test classes share: its stand-in and the app's driver for each test, both gone after it. */
public abstract class InstrumentTestBase {
    protected AppDriver app;
    protected StubDevice device;
    protected ServiceController<NettyService> service;

    @Before
    public void startTheInstrument() throws Exception {
        // the search datagram goes to 255.255.255.255: only inside a namespace of our own (loopback only)
        Assume.assumeTrue("needs a network namespace of its own", StubDevice.onlyLoopback());
        device = StubDevice.start("SepaBean machine", "SB-0042");
        app = new AppDriver();
        TempDatas.host = null;
        MachineHomeActivity3.token = null; // statics of an earlier test's screen
    }

    @After
    public void tearDown() {
        if (app == null) return;
        if (service != null) service.destroy();
        // as the instrument screen's onDestroy: no reconnecting to an instrument that is gone
        NettyClient.getInstance().close();
        shadowOf(Looper.getMainLooper()).idle();
        app.stop();
        device.stop();
    }

    /** Waits for the event itself: only a fault, never a slow machine, takes two minutes. */
    protected void waitUntil(BooleanSupplier done) throws InterruptedException {
        app.until("the instrument's answer", done);
    }
}
