/*
 * Holds one shared city index, built from the city database on a background thread. load starts a
 * thread that runs loadCities, which groups cities by the uppercase first letter of their pinyin,
 * with anything else under "#". It then sorts the letters and records where each letter's block
 * starts. The thread next posts message 0 to the handler, which marks the data loaded and calls
 * every registered OnCompleteListener. Register with addLoadListener before calling load, and read
 * the getters only after the callback, because loadCities creates the collections.
 */
package com.milanix.app.union.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.milanix.app.union.listener.OnCompleteListener;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.epwk_lib.model.database.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市数据管理
 *
 */
@SuppressLint("DefaultLocale")
public class CityListManager {
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static CityListManager instance;

    private boolean loaded;

    private ArrayList<OnCompleteListener> loadListeners = new ArrayList<>();
    private List<String> letters;
    private List<Integer> letterPositions;
    private Map<String, Integer> letterIndex;
    private List<City> cities;
    private Map<String, List<City>> citiesByLetter;

    /**
     * Made with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the manager, and listeners run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    loaded = true;
                    notifyLoaded();
                    break;
                default:
                    break;
            }

        }

    };

    public static CityListManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityListManager(context);
        }
        return instance;
    }

    public CityListManager(Context context) {

    }

    private void startLoading() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                loaded = false;
                loadCities();
                // Posting instead of calling notifyLoaded directly moves the callbacks off the
                // worker thread.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void notifyLoaded() {
        if(loadListeners.size() > 0) {
            for(OnCompleteListener loadListener : loadListeners) {
                loadListener.onComplete();
            }
        }
    }

    private boolean loadCities() {

        // Fresh collections on each call, so a second load rebuilds from scratch instead of
        // appending.
        cities = new ArrayList<>();
        letters = new ArrayList<>();
        citiesByLetter = new HashMap<>();
        letterPositions = new ArrayList<>();
        letterIndex = new HashMap<>();

        City[] dbCities = WkApplication.getInstance2().getCityDB().getAllCitys();

        for(int i = 0; i < dbCities.length; i++) {
            cities.add(dbCities[i]);
        }

        for(int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);

            String firstLetter;
            try {
                // A null or empty pinyin throws here, and that city falls back to "#".
                firstLetter = String.valueOf(city.getPinyin().charAt(0)).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                firstLetter = "#";
            }
            // Only a leading Latin letter gets its own group; digits, symbols and the "#" fallback
            // all share the "#" group.
            if(firstLetter.matches("^[a-z,A-Z].*$")) {
                if(letters.contains(firstLetter)) {
                    citiesByLetter.get(firstLetter).add(city);
                } else {
                    letters.add(firstLetter);
                    List<City> letterCities = new ArrayList<>();
                    letterCities.add(city);
                    citiesByLetter.put(firstLetter, letterCities);
                }
            } else {
                if(letters.contains("#")) {
                    citiesByLetter.get("#").add(city);
                } else {
                    letters.add("#");
                    List<City> letterCities = new ArrayList<>();
                    letterCities.add(city);
                    citiesByLetter.put("#", letterCities);
                }
            }
        }

        // "#" sorts before "A" because its character code is lower.
        Collections.sort(letters);

        // Each letter's start is the running total of the group sizes before it; groups # (2), A
        // (3), B (1) give starts 0, 2, 5.
        int index = 0;
        for(int i = 0; i < letters.size(); i++) {
            letterIndex.put(letters.get(i), index);
            letterPositions.add(index);
            index += citiesByLetter.get(letters.get(i)).size();
        }

        return true;
    }

    public void addLoadListener(OnCompleteListener loadlistener) {
        // Duplicate registrations are ignored, so a listener is called once per completed load.
        if(!loadListeners.contains(loadlistener)) {
            loadListeners.add(loadlistener);
        }
    }

    public void load() {
        startLoading();
    }

    public List<City> getCities() {
        return cities;
    }

    public Map<String, Integer> getLetterIndex() {
        return letterIndex;
    }

    public Map<String, List<City>> getCitiesByLetter() {
        return citiesByLetter;
    }

    public List<Integer> getLetterPositions() {
        return letterPositions;
    }

    public List<String> getLetters() {
        return letters;
    }

    public void removeLoadListener(OnCompleteListener loadlistener) {
        // Removing a listener that is not registered does nothing.
        if (loadListeners.contains(loadlistener)) {
            loadListeners.remove(loadlistener);
        }
    }
}
