/*
 * Maps one row of tb_scan_record through ORMLite, which fills these private fields by column name
 * when a row is read and writes them back on insert or update. Callers set the waybill, company,
 * status and both times through the setters. loginAccount and isUpload have no accessors in this
 * class, so only ORMLite reads and writes them.
 */
package lib.base.app.core.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One scan of a waybill on this phone (arrival or sign-out, by scanType), per login account,
 * with whether it has reached the server (isUpload 0 / 1).
 */
@DatabaseTable(tableName = "tb_scan_record")
public class ScanRecord {

    /**
     * generatedId means the database assigns the id on insert, so a new object holds 0 until it is
     * created.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * The column is spelled shipID while the field is shipId, so queries must use the column name.
     */
    @DatabaseField(columnName = "shipID", index = true)
    private String shipId;

    @DatabaseField(columnName = "company")
    private String company;

    @DatabaseField(columnName = "loginAccount", index = true)
    private String loginAccount;

    @DatabaseField(columnName = "scanType")
    private int scanType;

    @DatabaseField(columnName = "isUpload")
    private int isUpload;

    /** 1 once scanned again after the first time. */
    @DatabaseField(columnName = "status")
    private int status;

    @DatabaseField(columnName = "scanTime")
    private String scanTime;

    @DatabaseField(columnName = "updateTime")
    private String updateTime;

    public int getId() {
        return id;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getScanType() {
        return scanType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
