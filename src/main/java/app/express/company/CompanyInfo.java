/*
 * Plain holder for a company code and name, the type returned by RegionDatabase.getAllProvinces
 * and listed by the picker adapter.
 */
package app.express.company;

public class CompanyInfo {

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNote(String note) {
    }
}
