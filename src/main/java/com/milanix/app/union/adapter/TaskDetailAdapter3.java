/*
 * Binds one task submission row: poster name, avatar, rating and credit, a coloured grade, quote,
 * cycle and address, a trophy, a level badge and then the content area. For hidden work (hide_work
 * 1) the content views are removed and a notice is shown. Otherwise it builds fresh nested
 * adapters for attached files, a three-column image grid and, for name-type work, a BenameAdapter
 * list, or it shows the plain description with a five-line expand and collapse toggle. Image taps
 * go through TaskDetailWorkFileClick and PhotoPermissionCallback, and a row tap, including a name
 * row tap, reports the whole item to TaskDetailListener.
 */
package com.milanix.app.union.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milanix.app.union.R;
import com.milanix.app.union.util.ColorSpanUtil;
import com.milanix.epwk_lib.model.TaskDetalItemData;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.util.PrizeUtil;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.workFile;
import com.milanix.networklib.bean.work_desc_bename;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class TaskDetailAdapter3 extends BaseQuickAdapter<TaskDetalItemData, BaseViewHolder> {
    /**
     * 1 hides the public info block of every row; any other value shows it, and this overrides the
     * hidden-work setting.
     */
    int displayMode = 1;
    public interface TaskDetailListener {
        void onTaskClick(TaskDetalItemData Data);
    }

    private TaskDetailListener listener;

    /**
     * Only the layout, listener and display mode are kept from these arguments.
     */
    public TaskDetailAdapter3(int layoutResId, int user_id, int phone, int displayMode, int leave_status, boolean is_company,
                              ArrayList<TaskDetalItemData> mList, TaskDetailListener listener) {
        super(layoutResId);
        this.listener = listener;
        this.displayMode = displayMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final TaskDetalItemData item) {
        // Becomes 1 only for visible work with work_cunnar 1; it is passed to the image grid and
        // its click handler, where it selects the popup variant.
        int cunnarFlag = 0;
        holder.setText(R.id.tv_order_id, "稿件编号：" + item.getWork_id());
        // The shop name, when present, replaces the user's display name.
        if(TextUtils.isEmpty(item.getShop_name())){
            holder.setText(R.id.tv_name, item.getNew_username());
        }else{
            holder.setText(R.id.tv_name, item.getShop_name());
        }
        SimpleDraweeView avatar = holder.getView(R.id.iv_avatar);
        avatar.setImageURI(item.getUser_pic());
        TextView level = holder.getView(R.id.tv_level);
        TextView reCredit = holder.getView(R.id.tv_recreditscoreurl);
        TextView win_l = holder.getView(R.id.tv_win_l);
        // The marker view shows only when the work has a top image.
        if(!TextUtils.isEmpty(item.getWork_top_img())){
            holder.setVisible(R.id.tv_index_hb, true);
        }else{
            holder.setGone(R.id.tv_index_hb, true);
        }
        win_l.setText(item.getW_good_rate());
        // The credit score is rendered as HTML; an empty value clears text left over from a
        // recycled row.
        if(!TextUtils.isEmpty(item.getCredit_score())){
            reCredit.setText(Html.fromHtml(item.getCredit_score()));
        }else{
            reCredit.setText("");
        }
        String levelText = "品级 " + item.getW_level();
        // The colour range starts at index 3, just past the three-character prefix, so only the
        // grade is red: for "品级 A5" characters 3 and 4, "A5", are coloured.
        ColorSpanUtil.setColoredText(level, levelText, new ColorSpanUtil.ColorRange(3, levelText.length(), getContext().getResources().getColor(R.color.red)));
        // Quotes longer than ten characters get a line break after each hyphen, so "1000-200000"
        // (11 characters) shows as "1000-" above "200000".
        if (item.getQuote().length() > 10) {
            holder.setText(R.id.tv_price, item.getQuote().replace("-", "-\n"));
        } else {
            holder.setText(R.id.tv_price, item.getQuote());
        }
        holder.setText(R.id.tv_end_time, item.getCycle() + "");
        holder.setText(R.id.tv_address, item.getWork_address());
        //设置奖杯
        ImageView trophy = holder.getView(R.id.iv_trophy);
        // A positive result is a drawable resource; zero or below hides the trophy. The same call
        // is made again to set the image.
        int prize = PrizeUtil.getPrize(getContext(), item.getUid(), item.getModel_id(), item.getTast_status(), item.getWork_status());
        L.e("prize = " + prize + ":" + item.getUid() + item.getModel_id() + ":" + item.getTast_status() + ":" + item.getWork_status());
        if (prize <= 0) {
            trophy.setVisibility(View.GONE);
        } else {
            trophy.setVisibility(View.VISIBLE);
            trophy.setImageResource(PrizeUtil.getPrize(getContext(), item.getUid(), item.getModel_id(), item.getTast_status(), item.getWork_status()));
        }

        ImageView imageUrl = holder.getView(R.id.iv_level);

        if (!TextUtils.isEmpty(item.getShop_level_imageurl())) { // 如果返回网址则加载网址
            holder.setVisible(R.id.iv_level, true);
            // The badge's original width, height and scale type are stored in a view tag once,
            // before any remote image resizes the view, so a recycled row can return to them when
            // it shows a local badge.
            if (imageUrl.getTag(R.id.iv_level) == null) {
                ViewGroup.LayoutParams lp = imageUrl.getLayoutParams();
                imageUrl.setTag(R.id.iv_level, new Object[]{lp.width, lp.height, imageUrl.getScaleType()});
            }
            RequestBuilder<Drawable> load = Glide.with(getContext()).load(item.getShop_level_imageurl());
            load.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    // FIT_XY stretches the drawable to fill the box computed below.
                    if (imageUrl.getScaleType() != ImageView.ScaleType.FIT_XY) {
                        imageUrl.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    ViewGroup.LayoutParams params = imageUrl.getLayoutParams();
                    // Sizes the view to 54 pixels high while keeping the image's aspect ratio: a
                    // 108 by 36 image gives a width of 108 * 54 / 36 = 162.
                    int desiredWidth = resource.getIntrinsicWidth() * 54 / resource.getIntrinsicHeight();
                    params.width = desiredWidth;
                    params.height = 54;
                    imageUrl.setLayoutParams(params);
                    // Returning false lets Glide set the drawable on the view as usual.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    // Failures fall through to Glide's normal handling.
                    return false;
                }
            });
            load.into(imageUrl);
        } else {
            holder.setVisible(R.id.iv_level, true);
            // Clearing cancels any pending remote load for this recycled view so it cannot later
            // replace the local badge.
            Glide.with(getContext()).clear(imageUrl);
            Object[] saved = (Object[]) imageUrl.getTag(R.id.iv_level);
            // Restores the size and scale type saved before a remote badge resized the view.
            if (saved != null) {
                ViewGroup.LayoutParams lp = imageUrl.getLayoutParams();
                lp.width = (Integer) saved[0];
                lp.height = (Integer) saved[1];
                imageUrl.setLayoutParams(lp);
                imageUrl.setScaleType((ImageView.ScaleType) saved[2]);
            }
            // Levels 2 to 10 map to ranked_content1 to ranked_content9 and 25 to the auth badge;
            // level 1 and any other value leave the badge hidden.
            switch (item.getShop_level()) {
                case 1:
                    imageUrl.setImageResource(R.drawable.ranked_content0);
                    imageUrl.setVisibility(View.GONE);
                    break;
                case 2:
                    imageUrl.setImageResource(R.drawable.ranked_content1);
                    break;
                case 3:
                    imageUrl.setImageResource(R.drawable.ranked_content2);
                    break;
                case 4:
                    imageUrl.setImageResource(R.drawable.ranked_content3);
                    break;
                case 5:
                    imageUrl.setImageResource(R.drawable.ranked_content4);
                    break;
                case 6:
                    imageUrl.setImageResource(R.drawable.ranked_content5);
                    break;
                case 7:
                    imageUrl.setImageResource(R.drawable.ranked_content6);
                    break;
                case 8:
                    imageUrl.setImageResource(R.drawable.ranked_content7);
                    break;
                case 9:
                    imageUrl.setImageResource(R.drawable.ranked_content8);
                    break;
                case 10:
                    imageUrl.setImageResource(R.drawable.ranked_content9);
                    break;
                case 25:
                    imageUrl.setImageResource(R.drawable.ranked_contentauth);
                    break;
                default:
                    imageUrl.setVisibility(View.GONE);
                    break;

            }
        }

        // Hidden work shows only the notice; all content and attachment views are removed.
        if (item.getHide_work() == 1) {
            holder.setVisible(R.id.tv_content_hide, true);
            holder.setGone(R.id.tv_desc, true);
            holder.setGone(R.id.rv_recycler_img, true);
            holder.setGone(R.id.rv_recycler_file, true);
            holder.setGone(R.id.rl_file, true);
            holder.setGone(R.id.ll_public_info, true);
            holder.setGone(R.id.iv_ck, true);
        } else {
            // rl_file shows only for is_zbgy 1 work.
            if (item.getIs_zbgy() == 1) {
                holder.setVisible(R.id.rl_file, true);
            } else {
                holder.setGone(R.id.rl_file, true);
            }
            holder.setGone(R.id.tv_content_hide, true);
            holder.setVisible(R.id.tv_desc, true);
            holder.setVisible(R.id.rv_recycler_img, true);
            holder.setVisible(R.id.ll_public_info, true);
            if (item.getWork_cunnar() == 1) {
                holder.setVisible(R.id.iv_ck, true);
                cunnarFlag =1;
            } else {
                holder.setGone(R.id.iv_ck, true);
            }
        }
        // Applied after the hidden-work branch, so displayMode decides this block even for hidden
        // work.
        if (displayMode == 1) {
            holder.setGone(R.id.ll_public_info, true);
        } else {
            holder.setVisible(R.id.ll_public_info, true);
        }
        //设置文件列表和图片列表
        RecyclerView file = holder.findView(R.id.rv_recycler_file);
        ArrayList<TaskFiles> taskList = new ArrayList<>();
        RecyclerView image = holder.findView(R.id.rv_recycler_img);
        ArrayList<workFile> imageList = new ArrayList<>();
        // A null file array hides the file list; otherwise each entry becomes a TaskFiles holding
        // its name and URL.
        if(item.getFileArray() != null){
            for (int i = 0; i < item.getFileArray().size(); i++) {
                taskList.add(new TaskFiles(item.getFileArray().get(i).getName(), item.getFileArray().get(i).getFileUrl(), 0));
            }
            // A new adapter and layout manager are built on every bind, replacing whatever the
            // recycled view held.
            if (taskList.size() > 0 && item.getHide_work()==0) {
                TaskFilesAdapter itemAdapter = new TaskFilesAdapter(R.layout.simple_task_file2, taskList, new TaskFilesAdapter.FileClickListener() {
                    @Override
                    public void onFileClick(TaskFiles data) {
                    }
                });
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                file.setLayoutManager(manager);
                file.setAdapter(itemAdapter);
                itemAdapter.setList(taskList);
                holder.setVisible(R.id.rv_recycler_file, true);
            } else {
                holder.setGone(R.id.rv_recycler_file, true);
            }
        }else{
            holder.setGone(R.id.rv_recycler_file, true);
        }

        // Image entries are copied in the same order as the image array, so a grid position is
        // also an index into getImgArray, which PhotoPermissionCallback relies on.
        if(item.getImgArray() != null){
            for (int i = 0; i < item.getImgArray().size(); i++) {
                imageList.add(new workFile(0, item.getImgArray().get(i).getPhotoName(),
                        0, item.getImgArray().get(i).getPhotoUrl(), 0));
            }
            if (imageList.size() > 0 && item.getHide_work()==0) {
                // The click handler gets this adapter for its context, the task item, the built
                // list and cunnarFlag.
                WorkFileAdapter itemAdapter = new WorkFileAdapter(R.layout.simple_work_file2, imageList, cunnarFlag,
                        new TaskDetailWorkFileClick(this, item, imageList, cunnarFlag));
                // Three columns, laid out vertically.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                image.setLayoutManager(layoutManager);
                image.setAdapter(itemAdapter);
                itemAdapter.setList(imageList);
                holder.setVisible(R.id.rv_recycler_img, true);
            } else {
                holder.setGone(R.id.rv_recycler_img, true);
            }
        }else{
            holder.setGone(R.id.rv_recycler_img, true);
        }
        //设置描述或名字
        RecyclerView name_l = holder.findView(R.id.rv_adapter_network);
        ArrayList<work_desc_bename> list = new ArrayList<>();
        ArrayList<work_desc_bename> visibleItems = new ArrayList<>();//初始显示的列表，需要展开收起时只显示第一条
        TextView expand = holder.getView(R.id.tv_expand);
        TextView collapse = holder.getView(R.id.tv_collapse);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        if (item.isIs_bename()) {//true是名称类型，false是正常文本
            expand.setVisibility(View.GONE);
            collapse.setVisibility(View.GONE);
            holder.setGone(R.id.tv_desc, true);
            // Each ad data entry becomes a name entry made of its desc and ad text.
            if(item.getDetailAdDatas()!=null){
                for (int i = 0; i < item.getDetailAdDatas().size(); i++) {
                    list.add(new work_desc_bename(item.getDetailAdDatas().get(i).getDesc(), item.getDetailAdDatas().get(i).getAd(), 0));
                }
            }
            if (list.size() > 0 && item.getHide_work()==0) {
                name_l.setVisibility(View.VISIBLE);
                boolean is_expand = false;
                // Five or more names start collapsed: the first entry's flag becomes 1 and only
                // that entry is visible, so BenameAdapter shows the expand button. Fewer than five
                // are all shown.
                if (list.size() >= 5) {//需要展开收起
                    is_expand = true;
                    list.get(0).setShow(1);
                    visibleItems.add(list.get(0));
                } else {//全部显示
                    visibleItems.addAll(list);
                }
                // Both lists are handed over as they are; BenameAdapter edits them in place when
                // expanded or collapsed.
                BenameAdapter itemAdapter = new BenameAdapter(R.layout.simple_work_desc_bename, is_expand, list, visibleItems, new BenameAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(work_desc_bename data) {
                        // A name row tap reports the whole task, not the tapped name.
                        listener.onTaskClick(item);
                    }
                });
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                name_l.setLayoutManager(manager);
                name_l.setAdapter(itemAdapter);
                itemAdapter.setList(visibleItems);
            } else {
                name_l.setVisibility(View.GONE);
            }
        } else {//简介内容
            name_l.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getWork_desc())) {// 简介为空，直接不显示
                holder.setGone(R.id.tv_desc, true);
                expand.setVisibility(View.GONE);
                collapse.setVisibility(View.GONE);
            } else {
                // Hidden work keeps the description hidden, as set above.
                holder.setGone(R.id.tv_desc, item.getHide_work() == 1);
                // isShow 0 shows no buttons, 1 limits the text to five lines, and 2 allows up to
                // 100. The buttons stay hidden for hidden work.
                switch (item.getIsShow()) {
                    case 0:
                        expand.setVisibility(View.GONE);
                        collapse.setVisibility(View.GONE);
                        break;
                    case 1:// 不是全部展开，且没有点击过
                        if (item.getHide_work() == 0) {
                            expand.setVisibility(View.VISIBLE);
                        } else {
                            expand.setVisibility(View.GONE);
                        }
                        collapse.setVisibility(View.GONE);
                        tv_desc.setMaxLines(5);
                        break;
                    case 2://点击过全部展开
                        expand.setVisibility(View.GONE);
                        if (item.getHide_work() == 0) {
                            collapse.setVisibility(View.VISIBLE);
                        } else {
                            collapse.setVisibility(View.GONE);
                        }
                        tv_desc.setMaxLines(100);
                        break;
                }
                // The state is stored on the item so it survives rebinding, and
                // notifyDataSetChanged then rebinds all rows from it.
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expand.setVisibility(View.GONE);
                        collapse.setVisibility(View.VISIBLE);
                        item.setIsShow(2);
                        tv_desc.setMaxLines(100);
                        notifyDataSetChanged();
                    }
                });

                collapse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expand.setVisibility(View.VISIBLE);
                        collapse.setVisibility(View.GONE);
                        item.setIsShow(1);
                        tv_desc.setMaxLines(5);
                        notifyDataSetChanged();
                    }
                });

                holder.setText(R.id.tv_desc, item.getWork_desc());

            }
        }

        //整个条目点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTaskClick(item);
            }
        });
    }

}
