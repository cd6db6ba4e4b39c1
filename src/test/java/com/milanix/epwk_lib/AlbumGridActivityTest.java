/*
 * Runs the picture picker against a local media provider that lists two real files and one path
 * with no file behind it. The test taps two pictures with a limit of one and checks the refusal
 * toast. It then confirms with the done button and checks that the result intent holds only the
 * first path.
 */
package com.milanix.epwk_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumGridActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store: the pictures on the device, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test fills this
         * list before the activity queries it.
         */
        static final ArrayList<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row holds only the path, so this works only when the projection names one
            // column, because MatrixCursor rejects rows of another length. Selection and sort
            // order are ignored, and rows come back in list order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void picksNoMoreThanAllowedAndHandsBackThePaths() throws Exception {
        File first = folder.newFile("a.jpg");
        File second = folder.newFile("b.jpg");
        MediaStoreProvider.paths.clear();
        // The third path has no file, and the grid count of 2 below shows that the activity leaves
        // it out.
        MediaStoreProvider.paths.addAll(Arrays.asList(first.getPath(), second.getPath(), "/gone/c.jpg"));
        // "media" is the media store's authority, so the activity's media queries reach this
        // provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumGridActivity.class);
        // "size" caps how many pictures can be picked, here at 1.
        intent.putExtra("size", 1);
        AlbumGridActivity activity = Robolectric.buildActivity(AlbumGridActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.album_grid);
        assertEquals(2, grid.getAdapter().getCount());

        // Lets the grid lay out its children so that getChildAt returns views to tap.
        shadowOf(Looper.getMainLooper()).idle();
        com.milanix.app.union.ScreenText.tap(grid.getChildAt(0));
        // The second tap goes over the limit of 1 and is refused with the "pick at most 1 picture"
        // toast.
        com.milanix.app.union.ScreenText.tap(grid.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());

        // The button text shows picked/limit, so after one accepted tap it reads 完成(1/1).
        com.milanix.app.union.ScreenText.tap(activity, "完成(1/1)");
        assertEquals(AlbumGridActivity.RESULT_PHOTO, shadowOf((Activity) activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<String> photos = (ArrayList<String>) shadowOf((Activity) activity).getResultIntent()
                .getSerializableExtra("photo");
        // Only the first tapped path is handed back, because the refused second tap added nothing.
        assertEquals(Arrays.asList(first.getPath()), photos);
    }
}
