package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import localserver.LocalServer.Request;

import static localserver.Store.str;

/**
 * The messages area's paths (besides /app/app/user/getImInfo.do, in {@link Api}): the platform's
 * IM groups, reports on a user, and a user's cloud files for the chat's "network file" action.
 * As the app's server registers its users and official groups with the IM service, this one puts
 * them on the IM stand-in (com.netease.nimlib.local.LocalServer, same JVM) when it starts, and each
 * new user when it registers; the members of a group are then kept by the IM.
 *
 * Tables:
 * - plantGroups {tid, sort, name, owner (an accid), introduce}: the platform's IM groups, listed by
 *   ascending sort.
 * - reports {report_id, reporter_id, accid, content, pictures (array), reportSource, time}: written
 *   by report_record.
 * - miniProgramFiles {userId, fileName, filePath}: files a user uploaded through the mini program;
 *   a path starting with "/" is served by this server.
 */
final class ImRoutes {

    private final Api api;
    private final Store store;

    ImRoutes(Api api, Store store) {
        this.api = api;
        this.store = store;
    }

    void register() {
        api.plain("/app/client/plantGroup/tidList", this::groupIds);
        api.plain("/app/report_record", this::report);
        api.envelope("/app/miniProgramFile/getUserFileList.do", this::userFiles);
        for (JsonObject user : store.rows("users")) {
            imUser(api, user);
        }
        for (JsonObject group : store.rows("plantGroups")) {
            com.netease.nimlib.local.LocalServer.get().createTeam(str(group, "tid"), str(group, "name"),
                    str(group, "owner")).setIntroduce(str(group, "introduce"));
        }
    }

    /** Registers the user with the IM: its accid, name, avatar and phone. */
    static void imUser(Api api, JsonObject user) {
        com.netease.nimlib.local.LocalServer.get().putUser(str(user, "accid"), str(user, "user_name"),
                api.url(str(user, "head_image")), str(user, "phone"));
    }

    /** Form user_id, token (required). A bare JSON array of the group ids, by ascending sort. */
    private JsonElement groupIds(Request r) {
        api.viewer(r, true);
        JsonArray ids = new JsonArray();
        store.rows("plantGroups").stream()
                .sorted((a, b) -> Integer.compare(Store.num(a, "sort"), Store.num(b, "sort")))
                .forEach(group -> ids.add(str(group, "tid")));
        return ids;
    }

    /**
     * Form token (the reporter's), user_id (the reported account's IM accid), content (URL-encoded
     * text), pictures ("url,url", optional), reportSource. Stores the report; answers {report_id}.
     */
    private JsonElement report(Request r) {
        JsonObject reporter = store.find("users", "token", r.param("token"));
        if (r.param("token").isEmpty() || reporter == null) {
            throw new Api.Fail(401, "登录已失效，请重新登录");
        }
        String accid = r.param("user_id");
        if (accid.isEmpty() || store.find("users", "accid", accid) == null) {
            throw Api.fail("被举报的用户不存在");
        }
        String content = decode(r.param("content")).trim();
        if (content.isEmpty()) {
            throw Api.fail("请输入举报内容");
        }
        JsonArray pictures = new JsonArray();
        for (String picture : r.param("pictures").split(",")) {
            if (!picture.trim().isEmpty()) {
                pictures.add(picture.trim());
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("report_id", String.valueOf(store.rows("reports").size() + 1));
        row.addProperty("reporter_id", Api.id(reporter));
        row.addProperty("accid", accid);
        row.addProperty("content", content);
        row.add("pictures", pictures);
        row.addProperty("reportSource", r.param("reportSource"));
        row.addProperty("time", System.currentTimeMillis());
        store.insert("reports", row);
        JsonObject answer = new JsonObject();
        answer.addProperty("report_id", str(row, "report_id"));
        return answer;
    }

    /** Form userId. {fileList: [{fileName, filePath}]} of that user's files, in upload order. */
    private JsonElement userFiles(Request r) {
        String userId = r.param("userId");
        if (userId.isEmpty() || store.user(userId) == null) {
            throw Api.fail("请先登录");
        }
        JsonArray files = new JsonArray();
        for (JsonObject file : store.findAll("miniProgramFiles", "userId", userId)) {
            JsonObject item = new JsonObject();
            item.addProperty("fileName", str(file, "fileName"));
            item.addProperty("filePath", api.url(str(file, "filePath")));
            files.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("fileList", files);
        return data;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
