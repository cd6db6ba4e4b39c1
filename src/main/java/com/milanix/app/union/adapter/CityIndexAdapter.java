/*
 * Backs a pinned-header city list in which all cities form one flat sequence grouped by section
 * title. sectionList holds the titles in order, positionList the flat position where each section
 * starts, and cityMap the cities under each title. Binary search over positionList turns a flat
 * position into a section, and an offset into that section's list gives the city; getView, getItem
 * and the pinned-header callbacks all rely on this mapping.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.milanix.app.union.R;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.widget.plistview.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CityIndexAdapter extends BaseAdapter implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener{

    private List<City> cityList;

    private List<String> sectionList;// 存放标题

    /**
     * Flat position of each section's first row, index-aligned with sectionList; it must be
     * ascending because getSectionForPosition binary-searches it.
     */
    private List<Integer> positionList;

    private LayoutInflater inflater;

    private Map<String, List<City>> cityMap;

    public CityIndexAdapter(Context context, List<City> cityList,
                            Map<String, List<City>> cityMap, List<String> sectionList,
                            List<Integer> positionList) {
        this.inflater = LayoutInflater.from(context);
        this.cityList = cityList;
        this.cityMap = cityMap;
        this.sectionList = sectionList;
        this.positionList = positionList;
    }

    /**
     * Returns -1 for a section outside positionList, which getPinnedHeaderState reads as "no next
     * section".
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= positionList.size()) {
            return -1;
        }
        return positionList.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        int index = Arrays.binarySearch(positionList.toArray(), position);

        // An exact hit means the position starts a section. On a miss binarySearch returns
        // -(insertion point)-1, and -index-2 picks the section before that point: with starts [0,
        // 3, 7], position 5 gives -3 and then 1.
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public int getCount() {
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public City getItem(int position) {
        int section = getSectionForPosition(position);
        // With starts [0, 3, 7], position 5 falls in section 1 and reads index 5 - 3 = 2 of that
        // section's list.
        return cityMap.get(sectionList.get(section)).get(
            position - getPositionForSection(section));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city, null);
        }
        TextView headerview = (TextView) convertView.findViewById(R.id.tv_index);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        // Only a section's first row shows the index header, so a recycled view must hide it again
        // on every other row.
        if (getPositionForSection(section) == position) {
            headerview.setVisibility(View.VISIBLE);
            headerview.setText(sectionList.get(section));
        } else {
            headerview.setVisibility(View.GONE);
        }
        name.setText(cityMap.get(sectionList.get(section)).get(
          position - getPositionForSection(section)).getShort_name());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sectionList.toArray();
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position <= 0 || position >= getCount()) {
            return 0;
        }

        int section = getSectionForPosition(position);
        // With starts [0, 3, 7], position 6 lies just before 7 and returns 2, while position 4
        // returns 1; in the last section the next start is -1, so the state stays 1.
        int nextSectionPosition = getPositionForSection(section + 1);
        // last row of a section: the header is being pushed up
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // The header shows the title of the section that contains the position.
        String title = (String) getSections()[section];
        ((TextView) header.findViewById(2131297130)).setText(title);

    }
}
