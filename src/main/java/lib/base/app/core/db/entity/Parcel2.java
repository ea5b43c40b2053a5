package lib.base.app.core.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One phone of the bulk SMS list, kept until the SMS is sent: the receiver's phone and the pick
 * code made of the batch letter, the shelf number and the 4-digit flow number.
 *
 * <p>Callers use two sets of names for the same fields: letter / batchLetter, shelf /
 * shelfNumber, flow / flowNumber / code, repeat / repeated. number is the row id the database
 * gives on insert.
 */
@DatabaseTable(tableName = "tb_parcel")
public class Parcel2 {

    @DatabaseField(columnName = "number", generatedId = true)
    private int number;

    @DatabaseField(columnName = "phone", index = true)
    private String phone;

    @DatabaseField(columnName = "letter")
    private String letter;

    @DatabaseField(columnName = "shelfNumber")
    private String shelfNumber;

    @DatabaseField(columnName = "flowNumber")
    private String flowNumber;

    /** Added in this session of the screen (not restored from an earlier one). */
    @DatabaseField(columnName = "isNew")
    private boolean isNew;

    /** Edited since it was stored. */
    @DatabaseField(columnName = "changed")
    private boolean changed;

    /** Another row holds the same phone. */
    @DatabaseField(columnName = "repeated")
    private boolean repeated;

    @DatabaseField(columnName = "phoneValid")
    private boolean phoneValid = true;

    @DatabaseField(columnName = "flowValid")
    private boolean flowValid = true;

    public int getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setBatchLetter(String batchLetter) {
        this.letter = batchLetter;
    }

    public String getShelfNumber() {
        return shelfNumber;
    }

    public void setShelfNumber(String shelfNumber) {
        this.shelfNumber = shelfNumber;
    }

    public String getShelf() {
        return shelfNumber;
    }

    public void setShelf(String shelf) {
        this.shelfNumber = shelf;
    }

    public String getFlowNumber() {
        return flowNumber;
    }

    public void setFlowNumber(String flowNumber) {
        this.flowNumber = flowNumber;
    }

    public String getFlow() {
        return flowNumber;
    }

    public void setFlow(String flow) {
        this.flowNumber = flow;
    }

    /** The pick code's own part: the flow number (blank or 4 digits). */
    public String getCode() {
        return flowNumber;
    }

    /** The whole pick code the receiver gets: letter, shelf and flow number joined. */
    public String getReceiverNo() {
        return (letter == null ? "" : letter) + (shelfNumber == null ? "" : shelfNumber)
                + (flowNumber == null ? "" : flowNumber);
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isRepeat() {
        return repeated;
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    public boolean isPhoneValid() {
        return phoneValid;
    }

    public void setPhoneValid(boolean phoneValid) {
        this.phoneValid = phoneValid;
    }

    public boolean isFlowValid() {
        return flowValid;
    }

    public void setFlowValid(boolean flowValid) {
        this.flowValid = flowValid;
    }
}
