package app.express.company;

/**
 * One city of the region database: its code (the city_id) and its name. Both stay null until
 * their setters are called.
 */
public class City {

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
