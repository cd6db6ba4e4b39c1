package com.milanix.epwk_lib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milanix.epwk_lib.model.database.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The region database the app ships (assets/address.db, copied by BaseApplication): table
 * region(id, pid, name, short_name, pinyin, all_first_py, first_py, level) with level 1 province,
 * 2 city, 3 district; provinces' pid is the country (1). The pickers take the tree as parallel
 * lists: provinces, each province's cities, each city's districts.
 */
public class CityDB {
    public static final int COUNTRY_ID = 1;

    private final SQLiteDatabase db;
    private ArrayList<City> provinces;
    private Map<Integer, ArrayList<City>> children;

    public CityDB(Context context, String path) {
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    /** The provinces of a country; later calls of getAll* read the tree under it. */
    public synchronized ArrayList<City> getProvince(int countryId) {
        load();
        provinces = children(countryId);
        return provinces;
    }

    public synchronized ArrayList<City> getAllprovince() {
        if (provinces == null) {
            getProvince(COUNTRY_ID);
        }
        return provinces;
    }

    /** For each province (same order), its cities. */
    public synchronized ArrayList<ArrayList<City>> getAllcity() {
        ArrayList<ArrayList<City>> cities = new ArrayList<>();
        for (City province : getAllprovince()) {
            cities.add(children(province.getId()));
        }
        return cities;
    }

    /** For each province and city (same order), its districts. */
    public synchronized ArrayList<ArrayList<ArrayList<City>>> getAllarea() {
        ArrayList<ArrayList<ArrayList<City>>> areas = new ArrayList<>();
        for (ArrayList<City> cities : getAllcity()) {
            ArrayList<ArrayList<City>> perCity = new ArrayList<>();
            for (City city : cities) {
                perCity.add(children(city.getId()));
            }
            areas.add(perCity);
        }
        return areas;
    }

    /** Every city (level 2), ordered by pinyin. */
    public synchronized City[] getAllCitys() {
        List<City> list = query("level = ?", new String[]{"2"}, "pinyin");
        return list.toArray(new City[0]);
    }

    private ArrayList<City> children(int pid) {
        ArrayList<City> list = children.get(pid);
        return list == null ? new ArrayList<City>() : new ArrayList<>(list);
    }

    private void load() {
        if (children != null) {
            return;
        }
        children = new HashMap<>();
        for (City city : query(null, null, "id")) {
            ArrayList<City> list = children.get(city.getPid());
            if (list == null) {
                list = new ArrayList<>();
                children.put(city.getPid(), list);
            }
            list.add(city);
        }
    }

    private List<City> query(String selection, String[] args, String orderBy) {
        List<City> list = new ArrayList<>();
        try (Cursor c = db.query("region", new String[]{"id", "name", "pinyin", "pid", "short_name", "all_first_py", "first_py"},
                selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                list.add(new City(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4),
                        c.getString(5), c.getString(6)));
            }
        }
        return list;
    }
}
