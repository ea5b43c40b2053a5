/*
 * Stand-in for citypicker's located city (com.zaaach.citypicker.model.LocatedCity), which no
 * Maven registry serves: the City found by location, shown in the "定位城市" section. The
 * province and city code are taken as the real constructor takes them; the picker shows names only.
 */
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, "定位城市");
    }
}
