package lib.base.app.core.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A parcel handed out (signed out) at the station, as kept on the phone per agent: waybill,
 * company, pick code and receiver phone, when and how it was signed (manual, scan, photo).
 */
@DatabaseTable(tableName = "tb_delivery_record")
public class DeliveryRecord {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "agentPhone", index = true)
    private String agentPhone;

    @DatabaseField(columnName = "shipmentId", index = true)
    private String shipmentId;

    @DatabaseField(columnName = "company")
    private String company;

    @DatabaseField(columnName = "pickUpCode")
    private String pickUpCode;

    @DatabaseField(columnName = "phone")
    private String phone;

    /** manual / scan / photo. */
    @DatabaseField(columnName = "signType")
    private String signType;

    @DatabaseField(columnName = "signTime")
    private String signTime;

    public int getId() {
        return id;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
