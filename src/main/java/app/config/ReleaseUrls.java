/*
 * Fills a shared static map with the fixed release-environment settings (request endpoint, host,
 * port, timeout, signing method, develop flag and web page links) and returns that same map. Each
 * call rewrites the same keys in the one map, so anyone holding the returned reference sees the
 * values from the most recent build.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

public class ReleaseUrls {

    public static Map<String, String> urls = new HashMap<>();

    public static Map<String, String> buildReleaseUrls() {
        // 请求host
        urls.put("http_server_url", "http://release-api.example:10149/appserver/interface.do");
        // Host and port are also stored as separate keys because other code reads server_ip_dn and
        // server_port on their own.
        urls.put("server_ip_dn", "release-api.example");
        urls.put("server_port", "10149");
        urls.put("http_timeout", "15000");
        urls.put("sign_method", "yd_md5");
        urls.put("develop_mode", "false"); // true or false

        // 商店host
        urls.put("url_shop", "http://shop.example/mobile/index.php?act=login&op=app_login&token=");

        // 特殊host
        urls.put("url_forbidden_good", "http://portal.example/member/pages/contraband/contraband_goods.html");
        urls.put("url_customer_service", "http://portal.example/member/pages/service/customer_service.html");
        urls.put("url_member_rules", "http://portal.example/member/pages/member/member_rules.html");
        urls.put("url_version_info", "http://portal.example/member/pages/member/version.html");
        urls.put("url_about_yd", "http://portal.example/member/pages/member/about.html");

        // apk下载地址
        urls.put("url_apk_down", "http://market.example:8080/appstore//s/appMarket.do");

        return urls;
    }
}
