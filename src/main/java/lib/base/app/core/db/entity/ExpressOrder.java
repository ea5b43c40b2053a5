package lib.base.app.core.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A parcel scanned in at the station and kept on the phone until it is sent to the server (the
 * "waiting to send" list): waybill, company, receiver and pick code, per agent (agentPhone).
 *
 * <p>Callers use several names for the same fields: shipId / shipNo / shipmentId, pickCode /
 * pickUpCode, phone / recePhone, company / expressCode.
 */
@DatabaseTable(tableName = "tb_express_order")
public class ExpressOrder {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /** The account of the agent who scanned it. */
    @DatabaseField(columnName = "agentPhone", index = true)
    private String agentPhone;

    @DatabaseField(columnName = "shipmentId", index = true)
    private String shipmentId;

    /** Company code, e.g. express_prisalin (an entry of R.array.express). */
    @DatabaseField(columnName = "company")
    private String company;

    @DatabaseField(columnName = "companyName")
    private String companyName;

    @DatabaseField(columnName = "pickUpCode")
    private String pickUpCode;

    @DatabaseField(columnName = "phone")
    private String phone;

    @DatabaseField(columnName = "receName")
    private String receName;

    @DatabaseField(columnName = "receAddress")
    private String receAddress;

    /** "1" when the parcel arrived by the fast channel. */
    @DatabaseField(columnName = "fastArrive")
    private String fastArrive;

    /** "1" when the arrival is also reported to the logistics trace. */
    @DatabaseField(columnName = "isUpLogistics")
    private String isUpLogistics;

    /** yyyy-MM-dd HH:mm:ss; the list is ordered by it. */
    @DatabaseField(columnName = "createTime")
    private String createTime;

    public int getId() {
        return id;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public String getShipId() {
        return shipmentId;
    }

    public void setShipId(String shipId) {
        this.shipmentId = shipId;
    }

    public String getShipNo() {
        return shipmentId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getExpressCode() {
        return company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPickCode() {
        return pickUpCode;
    }

    public void setPickCode(String pickCode) {
        this.pickUpCode = pickCode;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecePhone() {
        return phone;
    }

    public String getReceName() {
        return receName;
    }

    public void setReceName(String receName) {
        this.receName = receName;
    }

    public String getReceAddress() {
        return receAddress;
    }

    public void setReceAddress(String receAddress) {
        this.receAddress = receAddress;
    }

    public String getFastArrive() {
        return fastArrive;
    }

    public void setFastArrive(String fastArrive) {
        this.fastArrive = fastArrive;
    }

    public String getIsUpLogistics() {
        return isUpLogistics;
    }

    public void setIsUpLogistics(String isUpLogistics) {
        this.isUpLogistics = isUpLogistics;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
