/*
 * Mutable static app key, secret and channel strings, each starting empty.
 */
package app.config.values;

public class ConfigValues {
    public static String appKey = "";
    public static String appSecret = "";
    public static String appChannel = "";
}
