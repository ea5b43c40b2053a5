package lib.base.app.core.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A receiver met at an arrival scan (到件), kept on the phone so the next parcel for the same
 * person fills in by name or phone (ToPieceDao.findByName / findByTel): name, tel and address as
 * the server's receiver lookup gave them, with the last waybill and company they came with.
 */
@DatabaseTable(tableName = "tb_to_piece")
public class ToPieceEntity {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "name", index = true)
    private String name;

    @DatabaseField(columnName = "tel", index = true)
    private String tel;

    @DatabaseField(columnName = "address")
    private String address;

    @DatabaseField(columnName = "shipId")
    private String shipId;

    @DatabaseField(columnName = "company")
    private String company;

    /** yyyy-MM-dd HH:mm:ss of the last scan that used this receiver. */
    @DatabaseField(columnName = "updateTime")
    private String updateTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
