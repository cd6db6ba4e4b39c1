/*
 * Loads the region database through the application and checks that the province, city and
 * district lists line up. Index i of the city list belongs to province i, and index j within it
 * matches district list j. It also checks that the flat city array is sorted by pinyin.
 */
package com.milanix.epwk_lib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The region pickers take provinces, cities and districts as lists kept in step by index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CityDBTest.App.class)
public class CityDBTest {

    public static class App extends BaseApplication {
    }

    @Test
    public void regionListsStayInStep() {
        // The database comes from the application, which is why this test runs under App.
        CityDB cityDB = BaseApplication.getInstance().getCityDB();
        // The lists below are read only after this call, and its return value is not kept.
        cityDB.getProvince(1);
        ArrayList<City> provinces = cityDB.getAllprovince();
        ArrayList<ArrayList<City>> cities = cityDB.getAllcity();
        ArrayList<ArrayList<ArrayList<City>>> areas = cityDB.getAllarea();
        // 34 province-level entries are expected.
        assertEquals(34, provinces.size());
        assertEquals(provinces.size(), cities.size());
        assertEquals(provinces.size(), areas.size());
        int fujian = -1;
        for (int i = 0; i < provinces.size(); i++) {
            // City j of province i owns district list j, so both lists must have the same length.
            assertEquals(cities.get(i).size(), areas.get(i).size());
            for (City city : cities.get(i)) {
                assertEquals(provinces.get(i).getId(), city.getPid());
            }
            if (provinces.get(i).getName().equals("福建省")) {
                fujian = i;
            }
        }
        // Index 1 of Fujian's cities is Xiamen, and Xiamen's first district is Siming.
        assertEquals("厦门市", cities.get(fujian).get(1).getName());
        assertEquals("思明区", areas.get(fujian).get(1).get(0).getName());
        City[] all = cityDB.getAllCitys();
        for (int i = 1; i < all.length; i++) {
            // Non-strict order, so equal pinyin for neighbouring cities passes.
            assertTrue(all[i - 1].getPinyin().compareTo(all[i].getPinyin()) <= 0);
        }
    }
}
