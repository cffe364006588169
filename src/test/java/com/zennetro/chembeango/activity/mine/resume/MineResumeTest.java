/*
 * Tests the resume screens that Mine row 7 opens; setUp logs in 13800000071 and keeps the resume
 * list in resumes. newResume opens the base info form, and fill types every field, picks both
 * dates through the popup wheels and picks the job-seeking state on its own screen before saving.
 * The tests create, publish and delete a resume, refuse one without an email, and add a work
 * experience. They also upload a camera photo, open an attached paper in an external viewer, and
 * check that a day past the end of February is not kept.
 */
package com.zennetro.chembeango.activity.mine.resume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.home.NewsTestCalls;
import com.zennetro.chembeango.fragment.mine.MineScreens;
import com.zennetro.chembeango.run.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine -> my resume: create one, open and publish it, add a work experience, delete it, its photo, its papers (MINE-05, MINE-06, MINE-07). */
@RunWith(RobolectricTestRunner.class)
public class MineResumeTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private final MineScreens ui = new MineScreens(app);
    /**
     * The list activity. Tests compare app.current with it to prove that a save or a finish came
     * back to the list.
     */
    private Activity resumes;

    @Before
    public void setUp() throws Exception {
        ui.logInToMine("13800000071", "secret88");
        resumes = ui.mine(7);
        assertEquals("ResumeListActivity", resumes.getClass().getSimpleName());
    }

    private void newResume(String name, boolean complete) throws Exception {
        app.click("resume_baseInfoLy");
        fill(name, complete);
    }

    private void fill(String name, boolean complete) throws Exception {
        assertEquals("ResumeBaseInfoActivity", app.current.getClass().getSimpleName());
        app.type("resume_base_nameEt", name);
        pickDate("resume_bir_dateLy", "resume_bir_dateTv");
        app.type("resume_phoneEt", "13800000071");
        pickDate("resume_begin_work_yearLy", "resume_begin_work_yearTv");
        app.type("resume_locationEt", "Shanghai");
        // An empty email is what makes a resume incomplete here: the save then shows a toast and
        // the form stays open.
        app.type("resume_emailEt", complete ? "cv@example.com" : "");
        app.click("resume_find_work_stateLy"); // the states, on a screen of their own
        AppDriver.pressItem(ui.list("listView"), 0);
        // The first press confirms the chosen state and returns to the form, where the state text
        // is checked; the second press saves the form.
        app.click("toolbar_rightTextView");
        assertEquals("Is currently looking for work", app.text("resume_find_work_stateTv"));
        app.click("toolbar_rightTextView");
    }

    /** Presses the row that opens the date wheels, keeps the date they offer and confirms it: the field shows it. */
    private void pickDate(String row, String field) throws Exception {
        app.click(row);
        // The date wheels open as a popup window of the application, so their content view is
        // taken from the latest popup.
        View pop = shadowOf(app.app).getLatestPopupWindow().getContentView();
        // The date the wheels show when they open is read before confirming, and that same text
        // must then appear in the field.
        String date = ((TextView) pop.findViewById(R.id.wheel_valueTv)).getText().toString();
        AppDriver.press(pop.findViewById(R.id.wheel_commit));
        app.settle();
        assertEquals(date, app.text(field));
    }

    /**
     * Counts through the adapter rather than the list's children, so rows that are not laid out
     * are counted too.
     */
    private int rows() {
        return ui.list("listView").getAdapter().getCount();
    }

    @Test
    public void createOpenPublishAndDeleteAResume() throws Exception {
        newResume("Li Lei", true);
        assertEquals(resumes, app.current);
        assertEquals(1, rows());
        ui.row(0);
        assertEquals("ResumeActivity", app.current.getClass().getSimpleName());
        assertEquals("Li Lei", app.text("resume_detail_nameTv"));
        ImageView published = (ImageView) app.view("resume_detail_isPublicIv");
        // A new resume is not public: the icon's drawable must have been created from resume_off,
        // which the drawable's shadow reports.
        assertEquals(R.mipmap.resume_off, shadowOf(published.getDrawable()).getCreatedFromResId());
        app.click("resume_detail_isPublicIv"); // publish: the detail is read again
        // The view is looked up again rather than reusing published, so the check reads the icon
        // present after the detail is read again.
        assertEquals(R.mipmap.resume_on, shadowOf(((ImageView) app.view("resume_detail_isPublicIv")).getDrawable()).getCreatedFromResId());
        app.current.finish();
        app.settle();

        ListView list = ui.list("listView");
        View row = AppDriver.pressable(AppDriver.child(list, 0), "row 0");
        // The long press goes straight to the list's long-click listener for row 0, after checking
        // that the row can be pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AppDriver.pressItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // delete
        app.settle();
        assertEquals(0, rows());
    }

    @Test
    public void aResumeWithoutItsRequiredFieldsIsNotSaved() throws Exception {
        newResume("Han Meimei", false);
        assertEquals("ResumeBaseInfoActivity", app.current.getClass().getSimpleName());
        // The required-fields refusal is the withdrawHint toast, and finishing the form leaves the
        // list empty.
        assertEquals(ui.text("withdrawHint"), ShadowToast.getTextOfLatestToast());
        app.current.finish();
        app.settle();
        assertEquals(0, rows());
    }

    @Test
    public void addAWorkExperienceToAResume() throws Exception {
        newResume("Li Lei", true);
        ui.row(0);
        Activity resume = app.current;
        app.click("resume_work_expericenc_clickLy");
        assertEquals("ResumeExperienceListActivity", app.current.getClass().getSimpleName());
        app.click("resume_add_experienceLy");
        Activity editor = app.current;
        assertEquals("ResumeWorkExperienceActivity", editor.getClass().getSimpleName());
        pickDate("work_time1Ly", "work_time1Tv");
        app.type("work_companyNameEt", "Acme Lab");
        app.type("work_jobTitleEt", "Chemist");
        app.click("work_experienceLy"); // the description, in its own editor
        app.type("resume_edittext", "Flash chromatography of natural products");
        app.click("toolbar_rightTextView"); // back on the editor with the description
        // Saving the description returns to the experience editor; the next press saves the
        // experience itself.
        assertEquals(editor, app.current);
        app.click("toolbar_rightTextView");
        // Finishing the experience list returns to the resume, which must then list exactly one
        // work entry naming the company.
        app.current.finish(); // back from the list to the resume, refreshed by the save
        app.settle();
        assertEquals(resume, app.current);
        ViewGroup works = (ViewGroup) app.view("resume_work_expericencLy");
        assertEquals(1, works.getChildCount());
        assertEquals("Acme Lab", ((TextView) AppDriver.child(works, 0).findViewById(ui.id("secondTv"))).getText().toString());
    }

    @Test
    public void aPhotoTakenForTheResumeIsUploadedAndKept() throws Exception {
        app.click("resume_baseInfoLy");
        Activity form = app.current;
        app.click("resume_photoRl");
        AppDriver.pressItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0); // take a photo
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        android.net.Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File shot = new java.io.File(form.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A blank 40 by 50 JPEG is encoded with ImageIO. Its bytes are later compared with what
        // the server serves as the resume image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 50, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] picture = jpeg.toByteArray();
        java.nio.file.Files.write(shot.toPath(), picture);
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The driver's current activity is set back to the form so that fill checks and types on
        // it after the camera result.
        app.current = form;
        fill("Li Lei", true); // saved, then the photo goes up
        // The save and the upload run asynchronously, so the driver settles until the form is no
        // longer current.
        app.settleUntil("the saved resume", () -> app.current != form);
        assertEquals(resumes, app.current);
        // The image url is read straight from the server's CV detail route for this user, with
        // cvId 1.
        String img = (String) NewsTestCalls.post(app.server, "/app/getCVDetail", "{\"userId\":" + stubserver.MineRoutes.account(app.server, "13800000071").get("userId")
                + ",\"cvId\":1}").getJSONObject("data").get("img");
        try (java.io.InputStream in = new java.net.URL(img).openStream()) {
            org.junit.Assert.assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void aPaperAttachedToTheResumeIsDownloadedAndOpened() throws Exception {
        newResume("Li Lei", true);
        // Short text bytes that the downloaded file must match exactly.
        byte[] pdf = "%PDF-1.4 flash chromatography".getBytes();
        stubserver.MineRoutes.addPaper(app.server, "13800000071", 1, "column.pdf", "Column packing", pdf); // attached on the web site
        ui.row(0);
        assertEquals("column.pdf", app.text("paper_nameTv"));
        Thread.sleep(600);
        AppDriver.press(app.view("paper_nameTv"));
        // The viewer is started only after the download finishes, so the driver waits until any
        // started activity appears.
        app.until("the external viewer", () -> shadowOf(app.app).peekNextStartedActivity() != null); // started when the download is done
        android.content.Intent viewer = shadowOf(app.app).getNextStartedActivity();
        // The latest toast serves as the assertion message, so a failed download shows its text.
        assertEquals(ShadowToast.getTextOfLatestToast(), android.content.Intent.ACTION_VIEW, viewer.getAction());
        // The intent's data path is the downloaded file, and its bytes must equal the attached
        // paper.
        org.junit.Assert.assertArrayEquals(pdf, java.nio.file.Files.readAllBytes(new java.io.File(viewer.getData().getPath()).toPath()));
    }

    @Test
    public void aDayPastTheEndOfThePickedMonthIsNotKept() throws Exception {
        app.click("resume_baseInfoLy");
        app.click("resume_bir_dateLy");
        View pop = shadowOf(app.app).getLatestPopupWindow().getContentView();
        ((com.zennetro.chembeango.widget.wheel.WheelView) pop.findViewById(R.id.wh_3)).setCurrentItem(30); // the 31st
        ((com.zennetro.chembeango.widget.wheel.WheelView) pop.findViewById(R.id.wh_2)).setCurrentItem(1); // then February
        AppDriver.press(pop.findViewById(R.id.wheel_commit));
        app.settle();
        // The calendar is set to the first of February of this year, so getActualMaximum gives
        // February's length, 28 or 29.
        java.util.Calendar feb = java.util.Calendar.getInstance();
        feb.set(feb.get(java.util.Calendar.YEAR), java.util.Calendar.FEBRUARY, 1);
        // The field must read year-2-last day; in a leap year it ends in -2-29.
        assertEquals(feb.get(java.util.Calendar.YEAR) + "-2-" + feb.getActualMaximum(java.util.Calendar.DAY_OF_MONTH), app.text("resume_bir_dateTv"));
    }
}
