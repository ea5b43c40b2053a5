/*
 * Serializable holder for a region's type plus the ids and names of its province, city and county.
 */
package app.model;

import java.io.Serializable;

public class RegionInfo implements Serializable{
    public String type;
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String countyId;
    public String countyName;
}
