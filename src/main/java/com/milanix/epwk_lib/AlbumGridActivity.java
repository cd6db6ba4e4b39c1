/*
 * Lists device photos in a grid, newest first, and lets the user tick up to a maximum before
 * returning their file paths. onCreate reads the maximum and the full message from the intent,
 * loads the paths into photos once and sets up the grid. Taps toggle a path in checked, which the
 * adapter reads to draw each tick and updateFinish reads for the finish button. The finish button
 * returns a copy of checked, while the back button closes without setting a result.
 */
package com.milanix.epwk_lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milanix.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to "size" photos from the device's media store. Answers result code 1 with the chosen
 * file paths as an ArrayList&lt;String&gt; in the "photo" extra.
 */
public class AlbumGridActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Result code set together with the chosen paths; callers compare against it.
     */
    public static final int RESULT_PHOTO = 1;
    public static final int REQUEST_HAVE_GIF = 9997;
    private static final String EXTRA_SIZE = "size";
    private static final String EXTRA_HAVE_GIF = "have_gif";
    private static final String EXTRA_FULL_MSG = "full_msg";

    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> checked = new ArrayList<>();
    private int maxSize;
    private String fullMsg;
    private TextView finishBtn;
    private PhotoAdapter adapter;

    /** Album that also lists GIFs; fullMsg is shown when no more may be picked. */
    public static void newInstanceHaveGif(Activity activity, int size, String fullMsg) {
        // With no room left, the message is shown and the album never opens.
        if (size <= 0) {
            WKToast.show(activity, fullMsg);
            return;
        }
        Intent intent = new Intent(activity, AlbumGridActivity.class);
        intent.putExtra(EXTRA_SIZE, size);
        intent.putExtra(EXTRA_HAVE_GIF, true);
        intent.putExtra(EXTRA_FULL_MSG, fullMsg);
        activity.startActivityForResult(intent, REQUEST_HAVE_GIF);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_grid);
        // Without the extra, at most one photo may be picked.
        maxSize = getIntent().getIntExtra(EXTRA_SIZE, 1);
        fullMsg = getIntent().getStringExtra(EXTRA_FULL_MSG);
        if (fullMsg == null) {
            // Default message built from the limit when the caller gave none.
            fullMsg = getString(R.string.lib_album_max, maxSize);
        }
        ((TextView) findViewById(R.id.album_title)).setText(R.string.lib_album_title);
        findViewById(R.id.album_back).setOnClickListener(this);
        finishBtn = (TextView) findViewById(R.id.album_finish);
        finishBtn.setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.album_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        loadPhotos(getIntent().getBooleanExtra(EXTRA_HAVE_GIF, false));
        updateFinish();
    }

    private void loadPhotos(boolean haveGif) {
        // Without GIFs, the query keeps rows whose MIME type differs from image/gif; with them,
        // there is no filter.
        String selection = haveGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] args = haveGif ? null : new String[]{"image/gif"};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // DATA holds the file path; rows without a path or whose file no longer exists are
            // skipped, so the grid lists only files that can be loaded.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    photos.add(path);
                }
            }
        } catch (Exception e) {
            // A failed query is only logged, and the grid shows whatever paths were read before
            // it.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = photos.get(position);
        // A ticked photo can always be unticked, even at the limit.
        if (checked.contains(path)) {
            checked.remove(path);
        } else if (checked.size() >= maxSize) {
            // At the limit the tap only shows the message and changes nothing.
            WKToast.show(this, fullMsg);
            return;
        } else {
            checked.add(path);
        }
        adapter.notifyDataSetChanged();
        updateFinish();
    }

    private void updateFinish() {
        finishBtn.setText(getString(R.string.lib_album_finish, checked.size(), maxSize));
        // Finishing needs at least one photo.
        finishBtn.setEnabled(!checked.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_finish) {
            Intent data = new Intent();
            // A copy is sent, so the result holds the choice as it stood at this tap.
            data.putExtra("photo", new ArrayList<>(checked));
            setResult(RESULT_PHOTO, data);
        }
        // Both back and finish close the screen, but only finish sets a result, so back leaves the
        // default cancelled result.
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since paths have no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a cell only when the grid has none to reuse.
                convertView = LayoutInflater.from(AlbumGridActivity.this).inflate(R.layout.item_album_grid, parent, false);
            }
            String path = photos.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.album_item_image);
            ImageView check = (ImageView) convertView.findViewById(R.id.album_item_check);
            // A reused cell gets the new path loaded into its image and its tick redrawn from
            // checked.
            Glide.with(AlbumGridActivity.this).load(new File(path)).into(image);
            check.setImageResource(checked.contains(path) ? R.mipmap.icon_check_yes : R.mipmap.icon_check_no);
            return convertView;
        }
    }
}
