package lib.base.app.core.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A scan waiting on the phone to be sent to the server by the background uploader
 * (DataUploader): the waybill, company, pick code and receiver phone, its scan type (10 sign-out,
 * 17 arrival), and isUpload 0 until the server took it.
 */
@DatabaseTable(tableName = "tb_upload_record")
public class UploadRecord {

    /** scanType of a sign-out scan. */
    public static final int TYPE_SIGN = 10;
    /** scanType of an arrival scan. */
    public static final int TYPE_PIECE = 17;

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "loginAccount", index = true)
    private String loginAccount;

    @DatabaseField(columnName = "shipId")
    private String shipId;

    @DatabaseField(columnName = "company")
    private String company;

    @DatabaseField(columnName = "pickCode")
    private String pickCode;

    @DatabaseField(columnName = "phone")
    private String phone;

    @DatabaseField(columnName = "scanType", index = true)
    private int scanType;

    @DatabaseField(columnName = "isUpload", index = true)
    private int isUpload;

    @DatabaseField(columnName = "scanTime")
    private String scanTime;

    public int getId() {
        return id;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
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

    public String getPickCode() {
        return pickCode;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getScanTime() {
        return scanTime;
    }
}
