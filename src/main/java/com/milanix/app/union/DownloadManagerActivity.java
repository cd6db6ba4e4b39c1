/*
 * Lists downloaded photos and files from two storage folders under two tabs, and deletes them one
 * at a time or in batches. initData starts scanThread, which walks both folders through scanFiles
 * and then posts message 1 to uiHandler; the handler passes the filled lists to the adapters or
 * shows the empty view. The edit icon works in two presses: the first builds a map of unchecked
 * positions for the visible tab, and the second deletes the checked entries after a confirmation
 * dialog. The current tab is read from which view is visible, not from a stored index, and every
 * tab switch leaves edit mode first.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.adapter.DownFileAdapter;
import com.milanix.app.union.adapter.FileSelectAdapter;
import com.milanix.app.union.model.DownModel;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.listener.AlbumCheckListener;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.database.DownFileModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.RadioGroupLinear;
import com.milanix.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DownloadManagerActivity extends BaseAsyncActivity implements RadioGroupLinear.OnItemClickListener, View.OnClickListener, AlbumCheckListener {
    private RadioGroupLinear tabRadioGroup;
    private ListView fileListView;
    private GridView photoGridView;
    /**
     * Photo entries from the type 1 scan; index i here matches index i in photoWallModels and key
     * i in photoCheckedMap, and deletion rebuilds both lists together so they stay aligned.
     */
    private ArrayList<DownModel> photoDownModels;
    /**
     * File entries from the type 2 scan; index i is list row i and key i in fileCheckedMap.
     */
    private ArrayList<DownModel> fileDownModels;
    private DownFileAdapter fileAdapter;
    /**
     * True between the first and second press of the edit icon; exitEditMode sets it back to
     * false.
     */
    private boolean editMode;
    private ImageView backButton;
    private ImageView editButton;
    private Button exitEditButton;
    private TextView titleView;
    /**
     * Keys run 0..n-1 over list positions; each one is set to false when edit mode starts, and the
     * single-item delete renumbers them.
     */
    private HashMap<Integer, Boolean> fileCheckedMap;
    /**
     * Filled with false values on entering edit mode, then replaced by
     * photoAdapter.getCheckedMap() before counting and deleting, so the selections held by the
     * adapter are the ones that count.
     */
    private HashMap<Integer, Boolean> photoCheckedMap;
    private FileSelectAdapter photoAdapter;
    private ArrayList<PhotoWallModel> photoWallModels;
    private View emptyView;
    /**
     * Started once from initData; scans FOLDERNAME as type 1 (photos) before FILEPATH as type 2
     * (files), appending to the field lists, then signals the UI with message 1.
     */
    Thread scanThread = new Thread(new Runnable() {

        @Override
        public void run() {
            scanFiles(new File(SDCardPaths.FOLDERNAME), 1);
            scanFiles(new File(SDCardPaths.FILEPATH), 2);
            Message message = new Message();
            message.what = 1;
            uiHandler.sendMessage(message);
        }
    });
    /**
     * Created as a field initializer together with the activity, so handleMessage runs on that
     * thread rather than on scanThread, which is why the views are updated here.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Closes the progress dialog opened in initData now that both scans have finished.
                dissprogressDialog();
                // With no files, the empty view replaces the list only if the file tab is the one
                // showing; otherwise the tab switch in onItemClick handles it later.
                if (fileDownModels.size() > 0) {
                    fileAdapter.setDownModels(fileDownModels);
                } else if (fileListView.getVisibility() == View.VISIBLE) {
                    fileListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                if (fileListView.getVisibility() == View.VISIBLE) {
                    fileAdapter.setDownModels(fileDownModels);
                }

                // Photos get the same treatment; photoWallModels travels with photoDownModels so
                // the grid has a display URL for each entry.
                if (photoDownModels.size() > 0) {
                    photoAdapter.setData(photoDownModels, photoWallModels);
                } else if (photoGridView.getVisibility() == View.VISIBLE) {
                    photoGridView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Stays open until uiHandler receives message 1.
        showLoadingProgressDialog();
        photoDownModels = new ArrayList<DownModel>();
        ArrayList<DownModel> fileChoiceModels = new ArrayList<DownModel>();
        fileDownModels = new ArrayList<>();
        fileAdapter = new DownFileAdapter(this);
        photoWallModels = new ArrayList<PhotoWallModel>();
        photoAdapter = new FileSelectAdapter(this, this);
        fileCheckedMap = new HashMap<Integer, Boolean>();
        // Started last so the lists and adapters already exist when the thread begins appending
        // and the handler reads them.
        scanThread.start();
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.buy_scan_back);
        editButton = (ImageView) findViewById(R.id.activity_edit);
        // Edit icon in normal mode; it is swapped for the cancel icon while edit mode is on.
        editButton.setImageResource(R.drawable.actionbar_edit_icon);
        emptyView = findViewById(R.id.empty_view);
        // Clicking this button only leaves edit mode; deletion goes through the edit icon.
        exitEditButton = (Button) findViewById(io.rong.imkit.R.id.left);
        titleView = (TextView) findViewById(io.rong.libcore.R.id.title);
        titleView.setText(getString(R.string.lib_download_manager));
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        exitEditButton.setOnClickListener(this);
        tabRadioGroup = (RadioGroupLinear) findViewById(R.id.activity_myhd_tab);
        // onItemClick treats tab 0 as files and any other tab as photos, following the order of
        // down_array.
        tabRadioGroup.setTextArray(getResources().getStringArray(R.array.down_array), 0);
        tabRadioGroup.setOnItemClickListener(this);
        fileListView = (ListView) findViewById(R.id.download_content_view);
        photoGridView = (GridView) findViewById(R.id.activity_myfile_photo_grid);
        photoGridView.setAdapter(photoAdapter);
        fileListView.setAdapter(fileAdapter);
        setListeners();
    }

    /**
     * Tapping a row toggles its check in edit mode; long-pressing a row offers to delete that
     * file, in or out of edit mode.
     */
    private void setListeners() {
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Taps outside edit mode do nothing. The toggled map is handed back to the adapter
                // so the row redraws.
                if (editMode) {
                    if (fileCheckedMap.get(position)) {
                        fileCheckedMap.put(position, false);
                    } else {
                        fileCheckedMap.put(position, true);
                    }
                    fileAdapter.setCheckedMap(fileCheckedMap);
                }
            }
        });
        fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                EpDialog epDialog = new EpDialog(DownloadManagerActivity.this, getString(R.string.lib_delete_this_file), getString(R.string.lib_del), new EpDialog.CommonDialogListener() {

                    @Override
                    public void ok() {
                        // Removes every DownFileModel row whose name equals this entry's filename,
                        // then the file on disk.
                        File file = new File(fileDownModels.get(position).getPath());
                        DataSupport.deleteAll(DownFileModel.class, "name = ?", fileDownModels.get(position).getFilename());
                        SDCardUtil.deleteFile(file);

                        // Rebuilds the list without the deleted position and, in edit mode,
                        // renumbers the checks to match: removing position 1 from three items
                        // checked {0:true,1:false,2:true} gives {0:true,1:true}, so row 2's check
                        // moves with it to index 1.
                        ArrayList<DownModel> chosiceDownModels = new ArrayList<DownModel>();
                        HashMap<Integer, Boolean> chosiceCheckedMap = new HashMap<Integer, Boolean>();
                        for (int i = 0; i < fileDownModels.size(); i++) {
                            if (i != position) {
                                if (editMode) {
                                    // Boolean.TRUE.equals turns a missing entry into false.
                                    chosiceCheckedMap.put(chosiceDownModels.size(), Boolean.TRUE.equals(fileCheckedMap.get(i)));
                                }
                                chosiceDownModels.add(fileDownModels.get(i));
                            }
                        }
                        fileDownModels = chosiceDownModels;
                        fileAdapter.setDownModels(fileDownModels);
                        if (editMode) {
                            fileCheckedMap = chosiceCheckedMap;
                            fileAdapter.setCheckedMap(fileCheckedMap);
                        }
                    }

                    @Override
                    public void cancel(EpDialog epDialog) {

                    }
                });
                epDialog.show();
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
        // Long presses on the photo grid do nothing and are not consumed.
        photoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_scan_back:
                finish();
                break;
            case R.id.activity_edit:
                // First press: builds an all-false map sized to the visible tab's list only, so
                // the other tab's map keeps whatever it held before.
                if (!editMode) {
                    if (fileListView.getVisibility() == View.VISIBLE) {
                        fileCheckedMap = new HashMap<Integer, Boolean>();
                        for (int i = 0; i < fileDownModels.size(); i++) {
                            fileCheckedMap.put(i, false);
                        }
                        fileAdapter.setCheckedMap(fileCheckedMap);
                    } else {
                        photoCheckedMap = new HashMap<>();
                        for (int i = 0; i < photoDownModels.size(); i++) {
                            photoCheckedMap.put(i, false);
                        }
                        photoAdapter.setCheckedMap(photoCheckedMap);
                    }
                    // The cancel icon replaces the edit icon, and the exit button takes the back
                    // button's place until exitEditMode reverses this.
                    editButton.setImageResource(R.drawable.cancel_edit_icon);
                    exitEditButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    editMode = true;

                } else {
                    // Second press: counts checked entries in the visible tab. With none checked,
                    // a toast asks for a selection and edit mode stays on.
                    String title;
                    int num = 0;
                    if (fileListView.getVisibility() == View.VISIBLE) {
                        title = getString(R.string.lib_delete_this_file);
                        // Reads keys 0..size-1, which relies on the map holding contiguous integer
                        // keys as built on entry or after renumbering.
                        for (int i = 0; i < fileCheckedMap.size(); i++) {
                            boolean checked = fileCheckedMap.get(i);
                            if (checked) {
                                num++;
                            }
                        }
                    } else {
                        title = getString(R.string.lib_delete_this_photo);
                        photoCheckedMap = photoAdapter.getCheckedMap();
                        for (int i = 0; i < photoCheckedMap.size(); i++) {
                            boolean checked = photoCheckedMap.get(i);
                            if (checked) {
                                num++;
                            }
                        }
                    }


                    if (num > 0) {
                        EpDialog epDialog = new EpDialog(this, title, getString(R.string.lib_del), new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // Walks the map in key order, deleting checked entries and keeping
                                // the rest in their original order; with checks
                                // {0:false,1:true,2:false} over three files, index 1 is deleted
                                // and 0 and 2 remain.
                                ArrayList<DownModel> chosiceDownModels = new ArrayList<DownModel>();
                                if (fileListView.getVisibility() == View.VISIBLE) {

                                    for (int i = 0; i < fileCheckedMap.size(); i++) {
                                        boolean checked = fileCheckedMap.get(i);
                                        if (checked) {
                                            File file = new File(fileDownModels.get(i).getPath());
                                            DataSupport.deleteAll(DownFileModel.class, "name = ?", fileDownModels.get(i).getFilename());
                                            SDCardUtil.deleteFile(file);
                                        } else {
                                            chosiceDownModels.add(fileDownModels.get(i));
                                        }
                                    }
                                    fileDownModels = chosiceDownModels;
                                    // When nothing is left, the list is hidden and the empty view
                                    // shown instead of passing the adapter an empty list.
                                    if (fileDownModels.size() > 0) {
                                        fileAdapter.setDownModels(fileDownModels);
                                    } else {
                                        fileListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Rebuilt alongside chosiceDownModels so the kept photos and
                                    // their wall models keep matching indexes.
                                    photoWallModels = new ArrayList<>();
                                    for (int i = 0; i < photoCheckedMap.size(); i++) {
                                        boolean checked = photoCheckedMap.get(i);
                                        if (checked) {
                                            File file = new File(photoDownModels.get(i).getPath());
                                            // Photos are removed from disk only; unlike files, no
                                            // DownFileModel rows are touched.
                                            SDCardUtil.deleteFile(file);
                                        } else {
                                            chosiceDownModels.add(photoDownModels.get(i));
                                            PhotoWallModel model = new PhotoWallModel();
                                            model.setPhotoUrl("file://" + photoDownModels.get(i).getPath());
                                            model.setType(1);
                                            photoWallModels.add(model);
                                        }
                                    }
                                    photoDownModels = chosiceDownModels;
                                    if (photoDownModels.size() > 0) {
                                        photoAdapter.setData(photoDownModels, photoWallModels);
                                    } else {
                                        photoGridView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Edit mode ends only after a confirmed delete; cancelling the
                                // dialog leaves the selections and edit mode in place.
                                exitEditMode();

                            }

                            @Override
                            public void cancel(EpDialog epDialog) {

                            }
                        });
                        epDialog.show();
                    } else {
                        WKToast.show(this, getString(R.string.lib_select_file));
                    }
                }
                break;
            case io.rong.imkit.R.id.left:
                exitEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the selection state in both adapters by passing null and restores the normal title
     * bar. The activity's own maps are left as they are and rebuilt when edit mode is next
     * entered.
     */
    private void exitEditMode() {
        fileAdapter.setCheckedMap(null);
        photoAdapter.setCheckedMap(null);
        editMode = false;
        backButton.setVisibility(View.VISIBLE);
        exitEditButton.setVisibility(View.GONE);
        editButton.setImageResource(R.drawable.actionbar_edit_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Leaving edit mode first keeps checks from one tab from carrying over to the other.
        exitEditMode();
        // The chosen tab's view is shown if its list has entries; otherwise both views are hidden
        // and the empty view is shown.
        if (position == 0) {
            if (fileDownModels.size() > 0) {
                emptyView.setVisibility(View.GONE);
                fileListView.setVisibility(View.VISIBLE);
                photoGridView.setVisibility(View.GONE);
            } else {
                fileListView.setVisibility(View.GONE);
                photoGridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (photoDownModels.size() > 0) {
                emptyView.setVisibility(View.GONE);
                fileListView.setVisibility(View.GONE);
                photoGridView.setVisibility(View.VISIBLE);
            } else {
                fileListView.setVisibility(View.GONE);
                photoGridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Recurses into subfolders with the same type. Type 1 keeps every file not ending in "mp3" as
     * a photo. Type 2 keeps a file only if a DownFileModel row has the same name, taking name,
     * time, task id and id from the first such row and size and path from the file itself.
     */
    private void scanFiles(File file, int type) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                DownModel downModel = new DownModel();
                if (f.isDirectory()) {
                    scanFiles(f, type);
                } else if (type == 1) {
                    // endsWith is case-sensitive, so "a.mp3" is skipped but "a.MP3" is kept.
                    if (!f.getName().endsWith("mp3")) {
                        downModel.setFilename(f.getName());
                        downModel.setFileSize(f.length());
                        downModel.setFileTime(f.lastModified());
                        downModel.setPath(f.getAbsolutePath());
                        photoDownModels.add(downModel);
                        PhotoWallModel model = new PhotoWallModel();
                        model.setPhotoUrl("file://" + f.getAbsolutePath());
                        model.setType(1);
                        photoWallModels.add(model);
                    }

                } else {
                    if (!f.getName().endsWith("mp3")) {
                        // Runs one database query per file, on scanThread.
                        List<DownFileModel> downFileModels = DataSupport.where("name=?", f.getName()).find(DownFileModel.class);
                        if (downFileModels != null && downFileModels.size() > 0) {
                            downModel.setFilename(downFileModels.get(0).getName());
                            downModel.setFileSize(f.length());
                            downModel.setFileTime(downFileModels.get(0).getTime());
                            downModel.setTaskid(downFileModels.get(0).getTask_id());
                            downModel.setPath(f.getAbsolutePath());
                            downModel.setId(downFileModels.get(0).getId());
                            fileDownModels.add(downModel);
                        }
                    }
                }
            }
        } else {
            // A folder that cannot be listed (missing or unreadable) yields null. For type 2 this
            // also happens in subfolders, and each time that folder's own files, if any, are cleared.
            if (type == 2) {
                SDCardUtil.deleteFilesByDirectory(file);
            }
        }
    }

    @Override
    public void onPhotoSelected(String path, int position, boolean isSelected, int takePhotoImagePosition) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String tag, HttpResult.HttpResultLoadState loadState, String msTag) {
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msTag) {
    }
}
