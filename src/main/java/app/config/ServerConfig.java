/*
 * Chooses between the test and release URL sets and keeps the chosen map for lookups by key.
 * selectServer must run before getConfig gives real values; until then every lookup returns an
 * empty string.
 */
package app.config;

import agent.util.StringUtils;

import java.util.Map;

public class ServerConfig {
    public static boolean remoteEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean devServer = false;
    public static Map<String, String> urls = null; // 配置项内容

    /**
     * 根据构建主机选择服务器环境，并加载对应的配置项
     */
    public static void selectServer() {
        if (StringUtils.allNonEmptyAndEqual("API_RELEASE_HOST", "API_DEV_HOST")) {
            remoteEnabled = true;
            devServer = true;
        } else if (StringUtils.allNonEmptyAndEqual("API_RELEASE_HOST", "API_TEST_HOST")) {
            remoteEnabled = true;
        } else if (StringUtils.allNonEmptyAndEqual("API_RELEASE_HOST", "API_RELEASE_HOST")) {
            remoteEnabled = false;
        } else {
            remoteEnabled = false;
        }

        // The development and remote cases both load the test URLs, with debugEnabled choosing the
        // UAT hosts over the development host; only the remaining case loads release URLs.
        if (devServer) {
            urls = TestUrls.buildTestUrls(debugEnabled);
        } else if (remoteEnabled) {
            urls = TestUrls.buildTestUrls(debugEnabled);
        } else {
            urls = ReleaseUrls.buildReleaseUrls();
        }
    }

    public static String getConfig(String key) {
        // A key absent from a selected map yields null, unlike the empty string returned before
        // selection.
        return urls != null ? urls.get(key) : "";
    }
}
