/*
 * Backs a ListView of case categories. Each row shows a category name, its case count and up to
 * three case thumbnails. The adapter owns its list: addCateFirst, addCates, removeCate,
 * setCateName and setCates change it, and each refreshes the view. getView recycles rows through a
 * holder stored as the view tag. It hides the edit control for category id 0, starts
 * CaseEditActivity for a result from the hosting CateListActivity on edit, and opens
 * CaseDetailActivity from a thumbnail.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.app.union.CaseDetailActivity;
import com.milanix.app.union.CaseEditActivity;
import com.milanix.app.union.CateListActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.model.CateData;
import com.milanix.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例分类列表适配器
 */

public class CateAdapter extends BaseAdapter {
    /**
     * The edit click handler casts this to CateListActivity, so that control only works when the
     * adapter is created with that activity.
     */
    private Context context;
    private List<CateData> cates;
    private LayoutInflater inflater;

    public CateAdapter(Context context) {
        this.context = context;
        cates = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inserting at index 0 shifts every existing row down by one. Positions a caller kept from
     * before now point one row higher.
     */
    public void addCateFirst(CateData data) {
        cates.add(0, data);
        notifyDataSetChanged();
    }

    public void addCates(List<CateData> data) {
        cates.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removes by index. An index outside the list throws IndexOutOfBoundsException.
     */
    public void removeCate(int position) {
        cates.remove(position);
        notifyDataSetChanged();
    }

    public CateData getCate(int position) {
        return cates.get(position);
    }

    /**
     * Changes the CateData object in place, so anything else holding that object sees the new name
     * too.
     */
    public void setCateName(int position, String name) {
        cates.get(position).setCate_name(name);
        notifyDataSetChanged();
    }

    /**
     * Clears and then appends through addCates, so one refresh covers the replacement.
     */
    public void setCates(List<CateData> data) {
        cates.clear();
        this.addCates(data);

    }

    @Override
    public int getCount() {
        if (cates == null) {
            return 0;
        } else {
            return cates.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return cates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted at the front or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared final so the click listeners created below capture this row's data, not the
        // data of a later row that reuses the view.
        final CateData cateData = getCate(position);
        CateViewHolder cateViewHolder = null;
        // A recycled view already has its holder as its tag, set by the CateViewHolder
        // constructor.
        if (convertView != null) {
            cateViewHolder = (CateViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_case_cate_list_cell, parent, false);
            cateViewHolder = new CateViewHolder(convertView);
        }
        cateViewHolder.titleText.setText(cateData.getCate_name());
        cateViewHolder.countText.setText("案例:" + cateData.getCount_case());
        // Category id 0 never shows the edit control. For every other id the listener is replaced
        // on each bind, so a recycled row edits its current category, not the one it showed
        // before.
        if (cateData.getCate_id() == 0) {
            cateViewHolder.editLayout.setVisibility(View.GONE);
        } else {
            cateViewHolder.editLayout.setVisibility(View.VISIBLE);
            cateViewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category id is sent as a string, with an empty case name and
                    // description. The result returns to CateListActivity under request code 100.
                    Intent intent = new Intent((CateListActivity) context, CaseEditActivity.class);
                    intent.putExtra("cate_id", String.valueOf(cateData.getCate_id()));
                    intent.putExtra("cate_name", cateData.getCate_name());
                    intent.putExtra("case_name", "");
                    intent.putExtra("case_desc", "");
                    ((CateListActivity) context).startActivityForResult(intent, 100);
                }
            });
        }

        // A null or empty case list hides the whole thumbnail area. A list with cases makes it
        // visible again, which recycled rows need.
        if (cateData.getCaseX() != null && cateData.getCaseX().size() > 0) {
            cateViewHolder.casesLayout.setVisibility(View.VISIBLE);
            // The case count picks how many slots are filled. One case fills slot 1, two cases
            // fill slots 1 and 2, and three or more fill all three slots, with extra cases not
            // shown. Unused slots are made INVISIBLE rather than GONE, so they keep their layout
            // space.
            switch (cateData.getCaseX().size()) {
                case 1:
                    cateViewHolder.caseLayout1.setVisibility(View.VISIBLE);
                    cateViewHolder.caseLayout2.setVisibility(View.INVISIBLE);
                    cateViewHolder.caseLayout3.setVisibility(View.INVISIBLE);
                    // Each slot's listener looks up its case from cateData when clicked, using
                    // that slot's fixed index.
                    cateViewHolder.caseLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.newInstance(context, "", cateData.getCaseX().get(0).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cateData.getCaseX().get(0).getCase_pic(), cateViewHolder.caseImage1);
                    // A check_status of 2 shows the status image; any other value hides it. Both
                    // states are set because a recycled row may still show the image from an
                    // earlier case.
                    if (cateData.getCaseX().get(0).getCheck_status() == 2) {
                        cateViewHolder.caseStatus1.setVisibility(View.VISIBLE);
                    } else {
                        cateViewHolder.caseStatus1.setVisibility(View.GONE);
                    }
                    cateViewHolder.caseName1.setText(cateData.getCaseX().get(0).getCase_name());
                    break;
                // Two cases fill slots 1 and 2 the same way as the single case, and slot 3 is left
                // invisible.
                case 2:
                    cateViewHolder.caseLayout1.setVisibility(View.VISIBLE);
                    cateViewHolder.caseLayout2.setVisibility(View.VISIBLE);
                    cateViewHolder.caseLayout3.setVisibility(View.INVISIBLE);
                    cateViewHolder.caseLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.newInstance(context, "", cateData.getCaseX().get(0).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cateData.getCaseX().get(0).getCase_pic(), cateViewHolder.caseImage1);
                    if (cateData.getCaseX().get(0).getCheck_status() == 2) {
                        cateViewHolder.caseStatus1.setVisibility(View.VISIBLE);
                    } else {
                        cateViewHolder.caseStatus1.setVisibility(View.GONE);
                    }
                    cateViewHolder.caseName1.setText(cateData.getCaseX().get(0).getCase_name());
                    cateViewHolder.caseLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.newInstance(context, "", cateData.getCaseX().get(1).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cateData.getCaseX().get(1).getCase_pic(), cateViewHolder.caseImage2);
                    if (cateData.getCaseX().get(1).getCheck_status() == 2) {
                        cateViewHolder.caseStatus2.setVisibility(View.VISIBLE);
                    } else {
                        cateViewHolder.caseStatus2.setVisibility(View.GONE);
                    }
                    cateViewHolder.caseName2.setText(cateData.getCaseX().get(1).getCase_name());
                    break;
                // Three or more cases fill all three slots in list order; any cases from index 3
                // onward are not displayed.
                default:
                    cateViewHolder.caseLayout1.setVisibility(View.VISIBLE);
                    cateViewHolder.caseLayout2.setVisibility(View.VISIBLE);
                    cateViewHolder.caseLayout3.setVisibility(View.VISIBLE);
                    cateViewHolder.caseLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.newInstance(context, "", cateData.getCaseX().get(0).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cateData.getCaseX().get(0).getCase_pic(), cateViewHolder.caseImage1);
                    if (cateData.getCaseX().get(0).getCheck_status() == 2) {
                        cateViewHolder.caseStatus1.setVisibility(View.VISIBLE);
                    } else {
                        cateViewHolder.caseStatus1.setVisibility(View.GONE);
                    }
                    cateViewHolder.caseName1.setText(cateData.getCaseX().get(0).getCase_name());
                    cateViewHolder.caseLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.newInstance(context, "", cateData.getCaseX().get(1).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cateData.getCaseX().get(1).getCase_pic(), cateViewHolder.caseImage2);
                    if (cateData.getCaseX().get(1).getCheck_status() == 2) {
                        cateViewHolder.caseStatus2.setVisibility(View.VISIBLE);
                    } else {
                        cateViewHolder.caseStatus2.setVisibility(View.GONE);
                    }
                    cateViewHolder.caseName2.setText(cateData.getCaseX().get(1).getCase_name());
                    cateViewHolder.caseLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CaseDetailActivity.newInstance(context, "", cateData.getCaseX().get(2).getCase_id());
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(context, cateData.getCaseX().get(2).getCase_pic(), cateViewHolder.caseImage3);
                    if (cateData.getCaseX().get(2).getCheck_status() == 2) {
                        cateViewHolder.caseStatus3.setVisibility(View.VISIBLE);
                    } else {
                        cateViewHolder.caseStatus3.setVisibility(View.GONE);
                    }
                    cateViewHolder.caseName3.setText(cateData.getCaseX().get(2).getCase_name());
                    break;
            }
        } else {
            // The thumbnail area is hidden, while the slot views inside keep whatever content they
            // had from an earlier bind.
            cateViewHolder.casesLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds every view of one row, so getView updates fields directly instead of searching the
     * view tree on each bind.
     */
    public class CateViewHolder {
        private TextView titleText;
        private TextView countText;
        private LinearLayout editLayout;
        private LinearLayout casesLayout;
        private LinearLayout caseLayout1;
        private ImageView caseImage1;
        private ImageView caseStatus1;
        private TextView caseName1;
        private LinearLayout caseLayout2;
        private ImageView caseImage2;
        private ImageView caseStatus2;
        private TextView caseName2;
        private LinearLayout caseLayout3;
        private ImageView caseImage3;
        private ImageView caseStatus3;
        private TextView caseName3;

        /**
         * Finds each view once and stores the holder as the cell's tag, which getView reads back
         * when a convertView is passed in.
         */
        public CateViewHolder(View cellView) {
            titleText = (TextView) cellView.findViewById(R.id.case_cate_title_text);
            countText = (TextView) cellView.findViewById(R.id.case_cate_case_count_text);
            editLayout = (LinearLayout) cellView.findViewById(R.id.case_cate_edit_click_layout);
            casesLayout = (LinearLayout) cellView.findViewById(R.id.cate_case_layout);
            caseLayout1 = (LinearLayout) cellView.findViewById(R.id.cate_case_1_layout);
            caseImage1 = (ImageView) cellView.findViewById(R.id.cate_case_1_image);
            caseStatus1 = (ImageView) cellView.findViewById(R.id.cate_case_1_no_pass_image);
            caseName1 = (TextView) cellView.findViewById(R.id.cate_case_1_title_text);
            caseLayout2 = (LinearLayout) cellView.findViewById(R.id.cate_case_2_layout);
            caseImage2 = (ImageView) cellView.findViewById(R.id.cate_case_2_image);
            caseStatus2 = (ImageView) cellView.findViewById(R.id.cate_case_2_no_pass_image);
            caseName2 = (TextView) cellView.findViewById(R.id.cate_case_2_title_text);
            caseLayout3 = (LinearLayout) cellView.findViewById(R.id.cate_case_3_layout);
            caseImage3 = (ImageView) cellView.findViewById(R.id.cate_case_3_image);
            caseStatus3 = (ImageView) cellView.findViewById(R.id.cate_case_3_no_pass_image);
            caseName3 = (TextView) cellView.findViewById(R.id.cate_case_3_title_text);
            cellView.setTag(this);
        }
    }
}
