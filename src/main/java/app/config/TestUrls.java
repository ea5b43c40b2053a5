/*
 * Fills a shared static map with test-environment settings and returns that same map, choosing
 * hosts by the uatBranch flag. The request endpoint, host, port, shop link and portal pages switch
 * together between the UAT set and the development set. Timeout, signing method, develop flag and
 * download link stay the same in both cases. Repeated calls overwrite the same keys in the one
 * map.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

public class TestUrls {

    public static Map<String, String> urls = new HashMap<>();

    // 构建测试环境的URL配置
    public static Map<String, String> buildTestUrls(boolean uatBranch) {

        String uatName = "uat-api.example";
        String devName = "203.0.113.10";
        // 请求host
        urls.put("http_server_url", uatBranch ?
                "http://" + uatName + ":16234/appserver/interface.do" :
                "http://" + devName + ":16120/appserver/interface.do");
        urls.put("server_ip_dn", uatBranch ? uatName : devName);
        urls.put("server_port", uatBranch ? "16234" : "16120");
        urls.put("http_timeout", "15000");
        urls.put("sign_method", "yd_md5");
        // Unlike the release set, develop mode is always true here.
        urls.put("develop_mode", "true"); // true or false

        urls.put("url_shop", uatBranch ?
                "http://10.19.106.214:19214/mobile/index.php?act=login&op=app_login&token=" :
                "http://shop.example/mobile/index.php?act=login&op=app_login&token=");

        // 特殊host
        urls.put("url_forbidden_good", uatBranch ?
                "http://10.19.106.113:16120/member/pages/contraband/contraband_goods.html" :
                "http://portal.example/member/pages/contraband/contraband_goods.html");
        urls.put("url_customer_service", uatBranch ?
                "http://10.19.106.113:16120/member/pages/service/customer_service.html" :
                "http://portal.example/member/pages/service/customer_service.html");
        urls.put("url_member_rules", uatBranch ?
                "http://10.19.106.113:16120/member/pages/member/member_rules.html" :
                "http://portal.example/member/pages/member/member_rules.html");
        urls.put("url_version_info", uatBranch ?
                "http://10.19.106.113:16120/member/pages/member/version.html" :
                "http://portal.example/member/pages/member/version.html");
        urls.put("url_about_yd", uatBranch ?
                "http://10.19.106.113:16120/member/pages/member/about.html" :
                "http://portal.example/member/pages/member/about.html");

        // apk下载地址
        urls.put("url_apk_down", "http://market-test.example:8080/appstore//s/appMarket.do");

        return urls;
    }
}
