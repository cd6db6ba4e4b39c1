/*
 * Backs a searchable city suggestion list for an AdapterView. The full city list is kept as given,
 * and the adapter's Filter builds a matching subset that replaces filteredCities. getCount,
 * getItem and getView read only that subset, so no row shows until a filter has published results.
 * Each row displays the city's short name.
 */
package com.milanix.app.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.milanix.epwk_lib.model.database.City;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends BaseAdapter implements Filterable {

    private List<City> allCities;
    /**
     * Starts empty and is replaced, not mutated, by publishResults. Every position index refers to
     * this list.
     */
    private List<City> filteredCities;
    private Context context;
    private LayoutInflater inflater;

    public CitySearchAdapter(Context context, List<City> courses) {
        this.context = context;
        this.allCities = courses;
        filteredCities = new ArrayList<City>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public City getItem(int pos) {
        return filteredCities.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getCount() {
        return (filteredCities == null) ? 0 : filteredCities.size();
    }

    @Override
    public Filter getFilter() {
        // A fresh Filter is created on each call. Android's Filter runs performFiltering on a
        // worker thread and publishResults on the UI thread, so only publishResults assigns
        // filteredCities.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is upper-cased and matched as a substring. Typing "bj" becomes "BJ"
                // and keeps every city whose initials, pinyin or name contains "BJ". The city
                // fields are not upper-cased, so matching on their side stays case sensitive.
                String filterString = constraint.toString().toUpperCase();

                FilterResults results = new FilterResults();

                List<City> suggested = new ArrayList<City>();
                if (allCities != null && allCities.size() != 0) {
                    for (City city : allCities) {
                        if (city.getAllFristPY().indexOf(filterString) > -1
                                || city.getPinyin().indexOf(filterString) > -1
                                || city.getName().indexOf(filterString) > -1) {
                            suggested.add(city);

                        }

                    }
                }
                results.values = suggested;
                results.count = suggested.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // With zero matches the adapter invalidates instead of only notifying a change, so
                // the AdapterView treats the list as empty.
                filteredCities = (ArrayList<City>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(2131493129, null);
        }

        View space = convertView.findViewById(2131296719);

        City city = filteredCities.get(pos);

        TextView cityName = (TextView) convertView.findViewById(2131296720);
        cityName.setText(city.getShort_name());

        // The separator view is hidden on every row of this list.
        space.setVisibility(View.GONE);

        return convertView;
    }

}
