package com.bradetra.player.db;

/**
 * Base of the stored records. Every public field annotated with DbField is a column; the table
 * name is the class name in lower case with underscores, e.g. PlayRecord is play_record.
 */
public abstract class BaseInfo {

    @DbField(type = DbField.DataType.INTEGER, isPrimaryKey = true, isAutoIncrement = true)
    public long id;

    /**
     * Milliseconds, stamped by BaseDao on insert and update.
     */
    @DbField(name = "updated_at", type = DbField.DataType.INTEGER, isNull = false)
    public long updatedAt;

    /**
     * Row ids start at 1, so 0 means not inserted yet.
     */
    public boolean isNewRecord() {
        return id == 0;
    }

    public static String getTableName(Class<? extends BaseInfo> clazz) {
        return clazz.getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }
}
