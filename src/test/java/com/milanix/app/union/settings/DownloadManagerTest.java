/*
 * Checks the downloads screen against real files in SDCardPaths.FILEPATH and
 * SDCardPaths.FOLDERNAME. setUp deletes the image folder's files and writes four files of known
 * sizes. It saves one DownFileModel row for brief.pdf, so only that attachment has a table row;
 * tearDown deletes the four files again. The screen is reached by tapping "下载管理" in a
 * PersonalCenterFragment hosted in a bare FragmentActivity, then starting the intent it fires.
 * Deletion goes through edit mode: an edit tap, checking rows, a second edit tap, then the
 * dialog's "删除" button.
 */
package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.milanix.app.union.DownloadManagerActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.fragment.PersonalCenterFragment;
import com.milanix.epwk_lib.model.database.DownFileModel;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.SDCardPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads: the attachments the app saved (those with a row in the downloads table) and the
 * photos in the image folder, listed, and deleted from the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DownloadManagerTest.App.class)
public class DownloadManagerTest {
    public static class App extends BaseApplication {
    }

    /**
     * The attachment that has a table row; the deletion tests expect it gone from the device.
     */
    private File attachment;

    @Before
    public void setUp() throws IOException {
        // a device whose image folder holds only the pictures this test puts there
        File[] left = new File(SDCardPaths.FOLDERNAME).listFiles(File::isFile);
        // listFiles returns null when the folder does not exist yet, so an empty array is used
        // then. Only plain files are deleted; subfolders stay.
        for (File f : left == null ? new File[0] : left) {
            f.delete();
        }
        // 2048 bytes, so the size label is expected to read "2.00K" (2048 / 1024 = 2.00).
        attachment = file(SDCardPaths.FILEPATH + "brief.pdf", 2048);
        // No table row is saved for this file, and the list count of 1 shows it is not listed.
        file(SDCardPaths.FILEPATH + "unknown.doc", 10);
        // The image folder gets a picture and an audio file, and the grid count of 1 shows only
        // the picture is listed.
        file(SDCardPaths.FOLDERNAME + "logo.jpg", 512);
        file(SDCardPaths.FOLDERNAME + "voice.mp3", 512);
        DownFileModel row = new DownFileModel();
        row.setTask_id("20007");
        row.setName("brief.pdf");
        row.setPath(attachment.getAbsolutePath());
        // The saved row links the task id, shown as "ID:20007", to the file's absolute path, which
        // is what deletion removes.
        row.setTime(System.currentTimeMillis());
        row.save();
    }

    @After
    public void tearDown() {
        // the folders are the same for every test that follows: leave them as found
        for (String path : new String[]{SDCardPaths.FILEPATH + "brief.pdf", SDCardPaths.FILEPATH + "unknown.doc",
                SDCardPaths.FOLDERNAME + "logo.jpg", SDCardPaths.FOLDERNAME + "voice.mp3"}) {
            // delete simply returns false for files a test already removed, so cleanup never
            // fails.
            new File(path).delete();
        }
    }

    /**
     * Writes size zero bytes to the path, creating parent folders first and overwriting any
     * existing file. try-with-resources closes the stream even if the write throws.
     */
    private static File file(String path, int size) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** Opens the downloads from the personal-centre tab, once the attachments are listed. */
    private static DownloadManagerActivity open() {
        DownloadManagerActivity page = start();
        // The list fills asynchronously, so this waits for a non-empty adapter. A screen expected
        // to stay empty must use start instead, or the wait never ends.
        await(() -> ((ListView) page.findViewById(R.id.download_content_view)).getAdapter().getCount() > 0);
        return page;
    }

    private static DownloadManagerActivity start() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment tab = new PersonalCenterFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the tap below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ScreenText.tap(tab.getView(), "下载管理");
        // The tab only fires an intent. Building the activity from that intent keeps whatever
        // extras the tab adds.
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadManagerActivity.class, next).setup().get();
    }

    @Test
    public void savedAttachmentIsListedAndDeletedFromTheDevice() {
        DownloadManagerActivity page = open();
        ListView files = page.findViewById(R.id.download_content_view);
        assertEquals(1, files.getAdapter().getCount());
        View row = files.getAdapter().getView(0, null, files);
        assertEquals("brief.pdf", ((TextView) row.findViewById(R.id.down_file_name)).getText().toString());
        assertEquals("ID:20007", ((TextView) row.findViewById(R.id.taskid)).getText().toString());
        assertEquals("2.00K", ((TextView) row.findViewById(R.id.down_file_size)).getText().toString());
        assertEquals(1, ((GridView) page.findViewById(R.id.activity_myfile_photo_grid)).getAdapter().getCount());

        // First edit tap enters edit mode, the row tap checks brief.pdf, and the second edit tap
        // asks for confirmation.
        ScreenText.tap(page.findViewById(R.id.activity_edit));
        ScreenText.tap(files, "brief.pdf");
        ScreenText.tap(page.findViewById(R.id.activity_edit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ScreenText.tap(confirm.getWindow().getDecorView(), "删除");
        // Idling lets the deletion's updates to the list and empty view run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(attachment.exists());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void deletingWithNothingCheckedOnlyAsksToChoose() {
        DownloadManagerActivity page = open();
        ScreenText.tap(page.findViewById(R.id.activity_edit));
        // Two edit taps with no row checked between them must only show a toast, with no dialog
        // and no deletion.
        ScreenText.tap(page.findViewById(R.id.activity_edit));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请选择要删除的文件", ShadowToast.getTextOfLatestToast());
        assertTrue(attachment.exists());
    }

    /** Before any attachment is saved there is no attachment folder: the photos stay on the device. */
    @Test
    public void photosStayWhenThereIsNoAttachmentFolder() {
        // Empties and removes the attachment folder. The assertTrue fails the test if the folder
        // could not be removed, for example when a subfolder is left in it.
        for (File f : new File(SDCardPaths.FILEPATH).listFiles()) {
            f.delete();
        }
        assertTrue(new File(SDCardPaths.FILEPATH).delete());
        // start, not open: the attachment list stays empty here, so open's wait would never
        // succeed.
        DownloadManagerActivity page = start();
        GridView photos = page.findViewById(R.id.activity_myfile_photo_grid);
        await(() -> photos.getAdapter().getCount() > 0);

        assertEquals(1, photos.getAdapter().getCount());
        // The picture must still exist after the screen has loaded without an attachment folder.
        assertTrue(new File(SDCardPaths.FOLDERNAME + "logo.jpg").exists());
    }

    /** A file deleted by a long press while in edit mode, then the one left checked and deleted. */
    @Test
    public void aLongPressDeleteInEditModeLeavesTheOtherFileToDelete() throws IOException {
        // A second, 1024-byte attachment with its own row, deleted in finally even when the test
        // fails.
        File notes = file(SDCardPaths.FILEPATH + "notes.pdf", 1024);
        try {
            DownFileModel row = new DownFileModel();
            row.setTask_id("20008");
            row.setName("notes.pdf");
            row.setPath(notes.getAbsolutePath());
            row.setTime(System.currentTimeMillis());
            row.save();
            DownloadManagerActivity page = open();
            ListView files = page.findViewById(R.id.download_content_view);
            await(() -> files.getAdapter().getCount() == 2);

            ScreenText.tap(page.findViewById(R.id.activity_edit));
            // With edit mode on, a long press on the first child opens a delete dialog for that
            // single file.
            files.getChildAt(0).performLongClick();
            ScreenText.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, files.getAdapter().getCount());
            // Which file is left depends on list order, so its name is read back rather than
            // assumed.
            String left = ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.down_file_name)).getText().toString();
            ScreenText.tap(files, left);
            ScreenText.tap(page.findViewById(R.id.activity_edit));
            ScreenText.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
            shadowOf(Looper.getMainLooper()).idle();

            // Both files must be gone from the device once the remaining checked one is deleted.
            assertFalse(attachment.exists());
            assertFalse(notes.exists());
            assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        } finally {
            notes.delete();
        }
    }
}
