/*
 * Drives a list of task rows from one of two lists: TaskListData items, or TaskBean items. In the
 * TaskBean list, an entry that carries an ad shows an image instead of the task content. The
 * beanMode flag picks which list getCount and getView read, so callers must fill the matching list
 * and set the mode to match. Each row reuses a ViewHolder2 stored as the view's tag. A pending
 * Glide bitmap request is kept on that holder so a recycled row can cancel it before rebinding.
 * When highlightSelected is on, each title is colored by whether TaskDetailTable finds the task
 * id.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milanix.app.union.model.TaskListData;
import com.milanix.epwk_lib.database.TaskDetailTable;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.FileUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.widget.TaskServiceView;
import com.milanix.networklib.bean.TaskBean;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<TaskListData> listData;
    private List<TaskBean> beanList;
    /**
     * When true, getView looks up each row's task id in taskDetailTable and picks the title color
     * from the result; it is set only through the constructor.
     */
    private boolean highlightSelected = false;
    private TaskDetailTable taskDetailTable;
    /**
     * Read on every getCount and getView call; setBeanMode does not call notifyDataSetChanged, so
     * the caller must refresh after switching.
     */
    private boolean beanMode = false;//false 兼容老版模式  true bean模式

    /**
     * Same as the two-argument constructor with highlighting turned off.
     */
    public TaskListAdapter(Context context) {
        this(context, false);
    }

    public TaskListAdapter(Context context, boolean highlightSelected) {
        this.context = context;
        this.highlightSelected = highlightSelected;
        inflater = LayoutInflater.from(context);
        listData = new ArrayList<>();
        beanList = new ArrayList<>();

        // Opened once per adapter and queried once per bound row in getView while highlighting is
        // on.
        taskDetailTable = new TaskDetailTable(context);
    }

    /**
     * Appends to the adapter's own list and refreshes; this list is shown only while beanMode is
     * false.
     */
    public void addListData(ArrayList<TaskListData> listData) {
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * Appends to the bean list, which is shown only while beanMode is true.
     */
    public void addBeans(List<TaskBean> taskList) {
        this.beanList.addAll(taskList);
        notifyDataSetChanged();
    }

    /**
     * Updates the participant count of one row in whichever list beanMode selects. In bean mode
     * the number is stored, while old mode rewrites the join text, e.g. num 3 gives "3人投标". A
     * position outside the list throws inside the try, so the stack trace is printed and
     * notifyDataSetChanged is skipped.
     */
    public void updateWorkNum(int position, int num) {
        try {
            if (beanMode) {
                beanList.get(position).setWork_num(num);
            } else {
                listData.get(position).setJoin(String.format("%d人投标", num));
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads straight from the list by position and throws for a position outside it.
     */
    public TaskBean getBean(int position) {
        return beanList.get(position);
    }

    public TaskListData getListData(int position) {
        return listData.get(position);
    }

    /**
     * Clears and refills the adapter's own ArrayList; the field keeps pointing at that list rather
     * than at the argument.
     */
    public void setListData(ArrayList<TaskListData> listData) {
        this.listData.clear();
        addListData(listData);
    }

    public void setBeans(List<TaskBean> taskList) {
        this.beanList.clear();
        addBeans(taskList);
    }

    public void setBeanMode(boolean beanMode) {
        this.beanMode = beanMode;
    }

    @Override
    public int getCount() {
        // Counts only the list of the active mode, so the other list may hold entries that are not
        // shown.
        if (beanMode) {
            return beanList == null ? 0 : beanList.size();
        }
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A newly inflated row gets its holder from the ViewHolder2 constructor, which also sets
        // it as the tag; a recycled row reads the holder back from that tag.
        ViewHolder2 holder;
        if (view == null) {
            view = inflater.inflate(2131493427, null);
            holder = new ViewHolder2(view);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        // A recycled row may still have an ad bitmap request running for its previous position.
        // Clearing it here stops that callback from resizing or filling adImage after the row
        // shows another entry.
        if (holder.adTarget != null) {
            Glide.with(context).clear(holder.adTarget);
            holder.adTarget = null;
        }

        if (beanMode) {
            TaskBean bean = beanList.get(position);

            // Only the first row shows the top divider.
            if (position == 0) {
                holder.topDivider.setVisibility(View.VISIBLE);
            } else {
                holder.topDivider.setVisibility(View.GONE);
            }

            // An entry with an ad bean is shown as an ad: the task content is hidden, the image is
            // shown, and none of the task fields below are bound.
            if (bean.getAdListBean() != null) {//广告
                holder.contentLayout.setVisibility(View.GONE);
                holder.adImage.setVisibility(View.VISIBLE);


                // The ad is loaded as a Bitmap so its pixel size is known before the image view is
                // sized; the returned target is kept on the holder so it can be cancelled.
                RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                builder.load(bean.getAdListBean().getImageurl());
                holder.adTarget = builder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                        , LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.bottomMargin = DensityUtil.dp2px(context, 10);
                                layoutParams.leftMargin = DensityUtil.dp2px(context, 10);
                                layoutParams.rightMargin = DensityUtil.dp2px(context, 10);
                                // Height keeps the source aspect ratio at the screen width minus
                                // 20dp, which is the 10dp left plus 10dp right margin. For
                                // example, a 750x300 image on a 1080px screen at 3x density gives
                                // wantedWidth 1080-60=1020 and wantedHeight 300*1020/750=408.
                                int sourWidth = resource.getWidth();
                                int sourHeight = resource.getHeight();
                                int wantedWidth = DeviceUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 20);
                                int wantedHeight = (sourHeight * wantedWidth) / sourWidth;
                                layoutParams.width = wantedWidth;
                                layoutParams.height = wantedHeight;
                                holder.adImage.setLayoutParams(layoutParams);

                                // GIF URLs are reloaded through GlideImageLoad into adImage
                                // instead of setting the decoded Bitmap, which holds one still
                                // frame; the layout size computed above applies either way.
                                if (FileUtil.INSTANCE.isGif(bean.getAdListBean().getImageurl())) {
                                    GlideImageLoad.loadFitCenterImage(context, bean.getAdListBean().getImageurl(), holder.adImage);
                                } else {
                                    holder.adImage.setImageBitmap(resource);
                                }
                            }
                        });
            } else {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.adImage.setVisibility(View.GONE);

                // An is_top value of 1 shows the badge; INVISIBLE otherwise keeps the badge's
                // space, so the row layout does not shift.
                if (bean.is_top() == 1) {
                    holder.topBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.topBadge.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(bean.getModelName())) {
                    holder.modelNameText.setVisibility(View.VISIBLE);
                    holder.modelNameText.setText(bean.getModelName());
                } else {
                    holder.modelNameText.setVisibility(View.GONE);
                }

                // The preformatted cash string wins; without it the raw task_cash is shown after a
                // "¥" prefix.
                if (!TextUtils.isEmpty(bean.getCashStr())) {
                    holder.cashText.setText(bean.getCashStr());
                } else {
                    holder.cashText.setText("¥" + bean.getTask_cash());
                }

                if (bean.getPayItemIco() != null && bean.getPayItemIco().size() > 0) {
                    holder.serviceView.setVisibility(View.VISIBLE);
                    holder.serviceView.setData(bean.getPayItemIco(), 5);
                } else {
                    holder.serviceView.setVisibility(View.GONE);
                }

                holder.titleText.setText(bean.getTask_title());

                // The status falls back from the process description to the status name. The icon
                // left of the text is chosen by substring, testing "工作" first, then "完成", and
                // otherwise using a third icon.
                String status = bean.getProcessDesc();
                if (TextUtils.isEmpty(status)) {
                    status = bean.getStatusName();
                }
                if (!TextUtils.isEmpty(status)) {
                    if (status.contains("工作")) {
                        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(2131559252, 0, 0, 0);
                    } else if (status.contains("完成")) {
                        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(2131559250, 0, 0, 0);
                    } else {
                        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(2131559249, 0, 0, 0);
                    }
                }
                holder.statusText.setText(status);
                // The participant text is built from work_num on each bind, so updateWorkNum's
                // setWork_num shows up after its refresh.
                holder.joinText.setText(bean.getWork_num() + "人参与");

                // selectTaskLine returning -1 means the table has no line for this task id; any
                // other value selects the other color list.
                if (highlightSelected) {
                    int idLine = taskDetailTable.selectTaskLine(bean.getTask_id());
                    if (idLine != -1) {
                        holder.titleText.setTextColor(context.getResources().getColorStateList(2131099775));
                    } else {
                        holder.titleText.setTextColor(context.getResources().getColorStateList(2131099683));
                    }
                }
            }
        } else {
            // Old-style rows show their stored strings as given, since type, money, time and join
            // arrive already formatted.
            final TaskListData data = listData.get(position);

            if (position == 0) {
                holder.topDivider.setVisibility(View.VISIBLE);
            } else {
                holder.topDivider.setVisibility(View.GONE);
            }

            // Old-style rows never show the top badge.
            holder.topBadge.setVisibility(View.INVISIBLE);

            holder.modelNameText.setText(data.getType());
            holder.cashText.setText(data.getMoney());

            if (data.getServicetag() != null && data.getServicetag().size() > 0) {
                holder.serviceView.setVisibility(View.VISIBLE);
                holder.serviceView.setData(data.getServicetag());
            } else {
                holder.serviceView.setVisibility(View.GONE);
            }

            holder.titleText.setText(data.getTitle());

            // Same icon choice as bean mode, but keyed on the time string.
            if (!TextUtils.isEmpty(data.getTime())) {
                if (data.getTime().contains("工作")) {
                    holder.statusText.setCompoundDrawablesWithIntrinsicBounds(2131559252, 0, 0, 0);
                } else if (data.getTime().contains("完成")) {
                    holder.statusText.setCompoundDrawablesWithIntrinsicBounds(2131559250, 0, 0, 0);
                } else {
                    holder.statusText.setCompoundDrawablesWithIntrinsicBounds(2131559249, 0, 0, 0);
                }
            }

            holder.statusText.setText(data.getTime());
            holder.joinText.setText(data.getJoin());

            if (highlightSelected) {
                int idLine = taskDetailTable.selectTaskLine(data.getTaskID());
                if (idLine != -1) {
                    holder.titleText.setTextColor(context.getResources().getColorStateList(2131099775));
                } else {
                    holder.titleText.setTextColor(context.getResources().getColorStateList(2131099683));
                }
            }

            // Old-style rows never show the ad image.
            holder.adImage.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds a row's child views, looked up once per inflated row, plus its pending ad request. The
     * constructor sets the holder as the view's tag, which getView relies on when a row is reused.
     */
    class ViewHolder2 {
        private View topDivider;
        private LinearLayout contentLayout;
        private TextView topBadge;
        private TextView modelNameText;
        private TextView cashText;
        private TaskServiceView serviceView;
        private TextView titleText;
        private TextView statusText;
        private TextView joinText;
        private RoundedImageView adImage;
        /**
         * Non-null only after an ad row has started its bitmap request; getView clears it before
         * each rebind.
         */
        private SimpleTarget<Bitmap> adTarget;

        public ViewHolder2(View view) {
            topDivider = view.findViewById(2131299892);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            topBadge = (TextView) view.findViewById(2131299671);
            modelNameText = (TextView) view.findViewById(2131299453);
            cashText = (TextView) view.findViewById(2131299454);
            serviceView = (TaskServiceView) view.findViewById(2131299010);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            statusText = (TextView) view.findViewById(2131299612);
            joinText = (TextView) view.findViewById(2131299418);
            adImage = (RoundedImageView) view.findViewById(2131297346);

            view.setTag(this);
        }
    }
}
