/*
 * Stand-in for citypicker's city model (com.zaaach.citypicker.model.City, zaaach CityPicker 2.x),
 * which no Maven registry serves. A city has a name, its province, a pinyin spelling (used to
 * group the list) and a city code.
 */
package com.zaaach.citypicker.model;

import android.text.TextUtils;

import java.util.Locale;

public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
