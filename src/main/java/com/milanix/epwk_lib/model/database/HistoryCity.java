package com.milanix.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A city the user picked before (LitePal table; the newest rows are shown first).
 */
public class HistoryCity extends DataSupport {
    private int id;
    private int city_id;
    private String name;

    public HistoryCity() {
    }

    public HistoryCity(int city_id, String name) {
        this.city_id = city_id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getName() {
        return name;
    }
}
