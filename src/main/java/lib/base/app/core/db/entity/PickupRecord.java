package lib.base.app.core.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A parcel taken in to be sent (揽件) at the station, as kept on the phone per agent: the order
 * and waybill, company, sender phone and name, and when it was taken.
 */
@DatabaseTable(tableName = "tb_pickup_record")
public class PickupRecord {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "agentPhone", index = true)
    private String agentPhone;

    @DatabaseField(columnName = "orderNo", index = true)
    private String orderNo;

    @DatabaseField(columnName = "shipmentId")
    private String shipmentId;

    @DatabaseField(columnName = "company")
    private String company;

    @DatabaseField(columnName = "senderName")
    private String senderName;

    @DatabaseField(columnName = "senderPhone")
    private String senderPhone;

    @DatabaseField(columnName = "pickTime")
    private String pickTime;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }
}
