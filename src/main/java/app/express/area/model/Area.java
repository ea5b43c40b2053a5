/*
 * ORMLite entity mapped to the tb_area table: one row per area with parent reference, name, code,
 * is_beyond flag and letter, of which only the parent id has a getter.
 */
package app.express.area.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_area")
public class Area {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "parent_id")
    private String parentId;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Indexed so that lookups by code can avoid a full table scan.
     */
    @DatabaseField(columnName = "code", index = true)
    private String code;

    @DatabaseField(columnName = "is_beyond")
    private String isBeyond;

    @DatabaseField(columnName = "letter")
    private String letter;

    public String getParentId() { return parentId; }
}
