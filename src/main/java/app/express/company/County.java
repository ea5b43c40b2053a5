package app.express.company;

/**
 * One county (district) of the region database: its code (the county_id) and its name. Both
 * stay null until their setters are called.
 */
public class County {

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
