/*
 * Fixed set of operation modes, each pairing a lowercase name with a numeric string code from 1 to
 * 6.
 */
package app.mode;

public enum OperationMode {
    GOTO_WAREHOUSE("goto_warehouse","1"),
    CHANGE_LOCATION("change_location", "2"),
    DELIVERY_NOT_SEND("delivery_not_send","3"),
    DELIVERY_RESEND("delivery_resend","4"),
    INFORMATION_RESEND("information_resend","5"),
    HOME_SEND("home_send","6"),

    ;
    private String modeName;
    private String code;

    private OperationMode(String modeName,String code){
        this.modeName = modeName;
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public String getModeName() {
        return this.modeName;
    }

    /**
     * The setters change the shared enum constant itself, so a new value is seen by every user of
     * that constant.
     */
    public void setCode(String code) {
        this.code = code;
    }
    public void setModeName(String modeName) {
        this.modeName = modeName;
    }



}
