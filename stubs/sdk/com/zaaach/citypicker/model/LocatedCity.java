/*
 * Stand-in for citypicker's located city (com.zaaach.citypicker.model.LocatedCity), which no
 * Maven registry serves: the City found by location, shown in the "定位城市" section.
 */
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
