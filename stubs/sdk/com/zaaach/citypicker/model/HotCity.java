/*
 * Stand-in for citypicker's hot city (com.zaaach.citypicker.model.HotCity), which no Maven
 * registry serves: a City shown in the "热门城市" section. The province and city code are taken as
 * the real constructor takes them; the picker shows names only.
 */
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, "热门城市");
    }
}
