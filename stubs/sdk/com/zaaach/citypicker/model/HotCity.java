/*
 * Stand-in for citypicker's hot city (com.zaaach.citypicker.model.HotCity), which no Maven
 * registry serves: a City shown in the "热门城市" section.
 */
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
