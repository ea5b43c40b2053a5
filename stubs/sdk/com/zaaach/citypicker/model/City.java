/*
 * Stand-in for citypicker's city model (com.zaaach.citypicker.model.City, zaaach CityPicker 2.x),
 * which no Maven registry serves. A city has a name and a pinyin spelling (used to group the
 * list).
 */
package com.zaaach.citypicker.model;

import android.text.TextUtils;

import java.util.Locale;

public class City {
    private final String name;
    private final String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    /**
     * The list section the city is shown under: the upper-case first letter of its pinyin, the
     * pinyin itself for the special "定位城市"/"热门城市" entries, or "#".
     */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String c = pinyin.substring(0, 1);
        if (c.matches("[a-zA-Z]")) {
            return c.toUpperCase(Locale.ROOT);
        }
        if (TextUtils.equals(c, "定") || TextUtils.equals(c, "热")) {
            return pinyin;
        }
        return "#";
    }

    public String getName() {
        return name;
    }
}
