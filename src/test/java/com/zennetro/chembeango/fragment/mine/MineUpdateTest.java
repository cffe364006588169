package com.zennetro.chembeango.fragment.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.run.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Mine grid "check update": the instrument software the server publishes for the chosen instrument type (MINE-09). */
@RunWith(RobolectricTestRunner.class)
public class MineUpdateTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void theServerOffersTheLatestSoftwareOfTheChosenInstrument() throws Exception {
        MineScreens ui = new MineScreens(app);
        ui.logInToMine("13800000061", "secret88");
        ui.mine(5);
        DialogFragment choose = (DialogFragment) ((FragmentActivity) ui.main).getSupportFragmentManager().findFragmentByTag("DialogFragment_ChooseDevices_");
        RecyclerView devices = choose.getDialog().findViewById(ui.id("recycler_view"));
        devices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1080, 4000);
        devices.findViewHolderForAdapterPosition(1).itemView.performClick(); // the first instrument (type 3)
        app.settle();
        assertEquals("DevicesSoftUpdateActivity", app.current.getClass().getSimpleName());
        app.waitFor("the offer of the software", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("3.2.0", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()); // "download the latest software?"
    }
}
