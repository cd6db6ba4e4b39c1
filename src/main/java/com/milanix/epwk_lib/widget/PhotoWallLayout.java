/*
 * Full-screen photo pager: a WKViewPager fed by the inner PhotoWallAdapter shows one PhotoView per
 * PhotoWallModel in urls, with a CirclePageIndicator, a position title and a download and delete
 * bar, and in type 1 a navigation bar with a checkbox and a confirm bar. setData or setDatas must
 * run before any other data call, since they create urls. Page changes reach onPageSelected
 * through the indicator, which updates nowPosition, the checkbox from checkMap, the title and the
 * download button, then forwards to pcListener. Button taps go to onClick and on to
 * OnPhotoWallListener; photo taps go to photoViewClick.
 */
package com.milanix.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.photoview.PhotoView;
import com.milanix.epwk_lib.photoview.PhotoViewAttacher;
import com.milanix.epwk_lib.util.GlideImageLoad;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 */

public class PhotoWallLayout extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context context;


    private ImageButton bk;
    private View rootView, delView, photo_nav;
    private RelativeLayout photo_btn_bottom;
    private TextView titleText, navText;
    private CheckBox ckeckCB;
    private WKViewPager viewPage;
    private CirclePageIndicator indicator;
    private ImageButton downBtn, delBtn;
    private RelativeLayout btn_bottom;
    // 类型
    private int type = 0;
    /**
     * Number of photos, kept equal to urls.size() after each data change; it is -1 until data is
     * first set, which the adapter reports as zero pages.
     */
    private int size = -1;
    /**
     * Index of the page shown; used by the checkbox and by the download and delete callbacks.
     */
    private int nowPosition = 0;

    private ViewPager.OnPageChangeListener pcListener;
    private OnPhotoWallListener pwListener;
    private OnPhotoWallClickListener clickListener;

    /**
     * Stays -1 until setDownBtnVisibility is first called; that first value is kept and decides
     * whether changeDownBtn may adjust the button per photo.
     */
    private int defaultDownVisibility = -1;


    private ArrayList<PhotoWallModel> urls;

    /**
     * Maps page index to checked state for the confirm action; changeCheck treats indexes without
     * an entry as checked.
     */
    private HashMap<Integer, Boolean> checkMap;

    private PhotoWallAdapter adapter;
    /**
     * Set only by the four-argument boolean constructor before init, where it reveals the bk
     * button.
     */
    boolean isShow = false;

    public PhotoWallLayout(Context context) {
        this(context, null);
    }

    public PhotoWallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoWallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PhotoWallLayout(Context context, boolean isShow, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.isShow = isShow;
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhotoWallLayout(Context context, AttributeSet attrs, int defStyle,
                           int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        checkMap = new HashMap<Integer, Boolean>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, then added as the sole child of this layout.
        rootView = inflater.inflate(R.layout.layout_lib_photowall, null);
        titleText = (TextView) rootView.findViewById(R.id.photowall_text);
        navText = (TextView) rootView.findViewById(R.id.photowall_nav_title);
        ckeckCB = (CheckBox) rootView.findViewById(R.id.photowall_check);

        viewPage = (WKViewPager) rootView.findViewById(R.id.photo_viewPage);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.photo_indicator);

        downBtn = (ImageButton) rootView.findViewById(R.id.photo_down);
        delBtn = (ImageButton) rootView.findViewById(R.id.photo_del);
        bk = (ImageButton) rootView.findViewById(R.id.ib_bq);
        if (isShow){
            bk.setVisibility(View.VISIBLE);
        }
        photo_btn_bottom = (RelativeLayout) rootView.findViewById(R.id.photo_btn_bottom);
        btn_bottom = (RelativeLayout) rootView.findViewById(R.id.photo_ok_bar);
        photo_nav = rootView.findViewById(R.id.photo_nav);
        // 删除View
        delView = rootView.findViewById(R.id.photo_pop);
        delView.setVisibility(GONE);
        addView(rootView);




        downBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        rootView.findViewById(R.id.photo_ok).setOnClickListener(this);
        rootView.findViewById(R.id.photo_darkbg).setOnClickListener(this);
        rootView.findViewById(R.id.photo_del_ok).setOnClickListener(this);
        rootView.findViewById(R.id.photo_del_quit).setOnClickListener(this);
        rootView.findViewById(R.id.photowall_nav_back).setOnClickListener(this);

        adapter = new PhotoWallAdapter();
        viewPage.setAdapter(adapter);

        // The indicator is attached to the pager and this class listens on the indicator, so page
        // events arrive here through it.
        indicator.setViewPager(viewPage);
        indicator.setOnPageChangeListener(this);
        ckeckCB.setOnClickListener(this);
        // Applies the initial type 0, which shows the bottom button bar only.
        changeTypeView(type);
    }

    private void photoViewClick(View v, float x, float y) {
        // In type 1 a tap toggles the nav and confirm bars together while the bottom button bar
        // stays hidden; in other types the tap is passed to clickListener instead.
        if (type == 1) {
            if (photo_nav.getVisibility() == View.VISIBLE) {
                photo_nav.setVisibility(View.GONE);
                btn_bottom.setVisibility(View.GONE);
                photo_btn_bottom.setVisibility(View.GONE);
            } else {
                photo_nav.setVisibility(View.VISIBLE);
                btn_bottom.setVisibility(View.VISIBLE);
                photo_btn_bottom.setVisibility(View.GONE);
            }
        }
        if (clickListener != null) {
            if (type != 1) {
                clickListener.onPohotoClick();
            }
        }
    }

    private void setTitle(int position) {
        // Shows the one-based position over the total; callers pass index plus one, so page index
        // 2 of 5 reads 3/5. The text is empty when size is 0.
        if (size == 0) {
            titleText.setText("");
        } else {
            titleText.setText(position + "/" + size);
        }
    }

    /**
     * 添加单个数据
     *
     * @param model
     */
    public void addData(PhotoWallModel model) {
        // Throws if urls is still null, so setData or setDatas must have run. It adds no checkMap
        // entry; changeCheck fills one in as checked when the page is shown.
        urls.add(model);
        size = urls.size();
        adapter.notifyDataSetChanged();
        setTitle(1); // 设定默认的title文字
    }

    /**
     * 添加多个数据
     *
     * @param datas
     */
    public void addDatas(ArrayList<PhotoWallModel> datas) {
        // Marks every index below the new size as checked, including photos added earlier, and
        // overwrites any unchecked state.
        urls.addAll(datas);
        size = urls.size();

        for (int i = 0; i < size; i++) {

            checkMap.put(i, true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设定photo显示的view对该类型的view
     *
     * @param type 0 只显示底部按钮栏 1 显示导航栏和确认栏
     */
    public void changeTypeView(int type) {
        this.type = type;
        if (type == 0) {
            photo_nav.setVisibility(View.GONE);
            btn_bottom.setVisibility(View.GONE);
            photo_btn_bottom.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            photo_nav.setVisibility(View.VISIBLE);
            btn_bottom.setVisibility(View.VISIBLE);
            photo_btn_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 删除单条数据
     *
     * @param position 位置
     */
    public void delData(int position) {
        // Indexes at or beyond size return with no change.
        if (size <= position) {
            return;
        }
        urls.remove(position);
        // Rebuilds checkMap so that entries after the removed index move down by one: keys {0,1,2}
        // with position 1 become {0,1}, old key 2 becomes key 1, and the removed key's state is
        // dropped.
        HashMap<Integer, Boolean> shifted = new HashMap<Integer, Boolean>();
        for (Map.Entry<Integer, Boolean> entry : checkMap.entrySet()) {
            int key = entry.getKey();
            if (key != position) {
                shifted.put(key > position ? key - 1 : key, entry.getValue());
            }
        }
        checkMap = shifted;

        size = urls.size();
        // The title shows the removed index plus one over the new size, e.g. deleting index 1 of 4
        // shows 2/3.
        setTitle(position + 1); // 设定默认的title文字
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取当前图片总数
     *
     * @return
     */
    public int getCount() {
        // Returns -1 before any data is set.
        return size;
    }

    /**
     * 获取某个位置的数据源
     *
     * @param position
     * @return
     */
    public PhotoWallModel getData(int position) {
        // Out-of-range or missing data is caught and logged, and the method returns null instead
        // of throwing.
        PhotoWallModel model = null;
        try {
            model = urls.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every branch, including the checkbox and the back button, runs only when pwListener is
        // set; without it, checkbox changes are not stored.
        if (pwListener != null) {
            if (id == R.id.photo_down) {
                pwListener.onDownClick(v, nowPosition);
            } else if (id == R.id.photo_del) {
                // Delete only opens the confirmation popup; onDelClick fires from photo_del_ok.
                delView.setVisibility(View.VISIBLE);

            } else if (id == R.id.photo_ok) {
                // Collects the models whose checkMap value is true, in HashMap iteration order,
                // which is not guaranteed to follow page order.
                ArrayList<PhotoWallModel> okDatas = new ArrayList<PhotoWallModel>();
                for (Map.Entry<Integer, Boolean> entry : checkMap.entrySet()) {
                    if (entry.getValue()) {
                        okDatas.add(urls.get(entry.getKey()));
                    }
                }
                pwListener.onOkClick(v, okDatas);
            } else if (id == R.id.photo_darkbg) {
                delView.setVisibility(View.GONE);
            } else if (id == R.id.photo_del_quit) {
                delView.setVisibility(View.GONE);
            } else if (id == R.id.photo_del_ok) {
                delView.setVisibility(View.GONE);
                pwListener.onDelClick(v, nowPosition);
            } else if (R.id.photowall_check == id) {
                if (ckeckCB.isChecked()) {
                    // Stores the checkbox state for the current page so that changeCheck restores
                    // it when the user returns.
                    checkMap.put(nowPosition, true);
                } else {
                    checkMap.put(nowPosition, false);
                }
            } else if (R.id.photowall_nav_back == id) {
                if (clickListener != null) {
                    clickListener.onPohotoClick();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pcListener != null) {
            pcListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (pcListener != null) {
            pcListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position is set first because the checkbox, title and download button updates all read
        // nowPosition.
        nowPosition = position;
        changeCheck();
        setTitle(nowPosition + 1);
        PhotoWallModel currentModel = urls.get(nowPosition);
        // 修改download图片显示状态
        changeDownBtn(currentModel.getPhotoUrl());
        if (pcListener != null) {
            pcListener.onPageSelected(position);
        }
    }

    /**
     * Moves the pager, via the indicator, and applies the same checkbox, title and download
     * updates as onPageSelected, but does not forward to pcListener.
     */
    public void setCurrentItem(int position) {

        nowPosition = position;
        changeCheck();

        indicator.setCurrentItem(nowPosition);

        setTitle(nowPosition + 1);
        PhotoWallModel currentModel = urls.get(nowPosition);
        // 修改download图片显示状态
        changeDownBtn(currentModel.getPhotoUrl());
    }

    /**
     * 修改checkbox的显示状态
     */
    private void changeCheck() {
        // A page seen for the first time gets a true entry, so unchecked must be chosen
        // explicitly.
        if (checkMap.containsKey(nowPosition)) {
            ckeckCB.setChecked(checkMap.get(nowPosition));
        } else {
            checkMap.put(nowPosition, true);
            ckeckCB.setChecked(checkMap.get(nowPosition));
        }
    }

    /**
     * 修改下载按钮
     */
    private void changeDownBtn(String picurl) {
        // Only adjusts the button when the first visibility set was VISIBLE; otherwise the button
        // stays as set.
        if (defaultDownVisibility == View.VISIBLE) {
            // Local file URLs hide the button. Other strings keep it visible only if java.net.URL
            // can parse them, so a bare path with no protocol throws MalformedURLException and
            // hides it.
            if (!picurl.startsWith("file://")) {
                try {
                    @SuppressWarnings("unused")
                    URL url = new URL(picurl);
                    setDownBtnVisibility(View.VISIBLE);
                } catch (MalformedURLException e) {
                    setDownBtnVisibility(View.GONE);
                }
            } else {
                setDownBtnVisibility(View.GONE);
            }
        }
    }

    /**
     * 设定全部数据
     *
     * @param url
     */
    public void setData(PhotoWallModel url) {
        // Like setDatas, this resets checkMap.
        checkMap.clear();
        if (urls == null) {
            urls = new ArrayList<PhotoWallModel>();
        }
        urls.clear();
        addData(url);
        // addData leaves checkMap empty, so the single photo is marked checked here.
        checkMap.put(0, true);
    }

    /**
     * 设定全部数据
     *
     * @param data
     */
    public void setDatas(ArrayList<PhotoWallModel> data) {
        checkMap.clear();
        if (urls == null) {
            urls = new ArrayList<PhotoWallModel>();
        }
        urls.clear();
        // addDatas marks every photo checked.
        addDatas(data);
    }

    public void setDelBtnVisibility(int visibility) {
        delBtn.setVisibility(visibility);
    }

    public void setDownBtnVisibility(int visibility) {
        // Only the first call fixes defaultDownVisibility; later calls, including those from
        // changeDownBtn, change just the button.
        if (this.defaultDownVisibility == -1) {
            this.defaultDownVisibility = visibility;
        }
        downBtn.setVisibility(visibility);

    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pcListener) {
        this.pcListener = pcListener;
    }

    public void setOnPhotoWallListener(OnPhotoWallListener pwListener) {
        this.pwListener = pwListener;
    }

    public void setOnPhotowallClickListener(
            OnPhotoWallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class PhotoWallAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (size != -1) {
                return size;
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Builds a fresh PhotoView for each page; taps route to photoViewClick, and
            // GlideImageLoad loads the image scaled to fit.
            PhotoView view = new PhotoView(container.getContext());
            view.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    photoViewClick(view, x, y);
                }
            });
            container.addView(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            GlideImageLoad.loadFitCenterImage(context, urls.get(position).getPhotoUrl(),view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 返回POSITION_NONE,数据变化时重新创建页面
            return -2;
        }

    }

    public interface OnPhotoWallClickListener {
        public void onPohotoClick();
    }

    /**
     * Download and delete callbacks receive nowPosition, and the confirm callback receives the
     * checked models.
     */
    public interface OnPhotoWallListener {
        public void onDownClick(View v, int currentPosition);

        public void onDelClick(View v, int currentPosition);

        public void onOkClick(View v, ArrayList<PhotoWallModel> okDatas);
    }
}
