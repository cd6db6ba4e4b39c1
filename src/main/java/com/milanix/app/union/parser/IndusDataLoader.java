/*
 * Keeps a local copy of the server's industry tree and parses it for the task screens. On a
 * background thread, loadIndusJson fetches the tree once through searchIndustries, converts it to
 * the file layout with toFile, and writes it. It then reads the file and posts the text to the
 * callback on the main thread. Later calls only read the file. parseIndusList and
 * parseCategoryItems turn that text into IndusData objects or into the group grid.
 */
package com.milanix.app.union.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milanix.epwk_lib.model.IndusData;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.config.ApiHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The industry file of the task screens: the industry tree of the server (classify/search), kept
 * in the app's files as "indus.json" once fetched. Each level starts with an "全部" entry: the
 * groups (g_id, g_name, indus_pic, "class": the group's titles as a JSON array text, children),
 * each group's industries (indus_id, indus_name, threeList) and their sub-industries (g_id,
 * indus_pid, indus_id, indus_name).
 */
public class IndusDataLoader {
    static final String FILE = "indus.json";
    /**
     * Name of the catch-all entry that toFile puts first at each of the three levels.
     */
    private static final String ALL = "全部";

    /** The screen asking for the groups. */
    public enum PageType {
        myservice
    }

    /** A group of the grid: its id, its name and its picture. */
    public static class CategoryItem {
        private final String gId;
        private final String name;
        private final String image;

        CategoryItem(String gId, String name, String image) {
            this.gId = gId;
            this.name = name;
            this.image = image;
        }

        public String getG_id() {
            return gId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    /** Reads the file, fetching the tree from the server the first time; answers on the main thread. */
    public static void loadIndusJson(Context context, SDCardUtil.FileCallback callback) {
        // Both callbacks are posted through this handler, so the caller's code runs on the main
        // thread while the work runs on a new thread.
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(context.getFilesDir(), FILE);
        new Thread(() -> {
            String content;
            try {
                // Only the file's existence decides whether the server is asked. A file that has
                // been written is not refreshed here; deleting it makes the next call fetch again.
                if (!file.exists()) {
                    // blockingFirst blocks this worker thread until the request emits, and throws
                    // if the request fails, which ends in the catch below.
                    BaseBean<ArrayList<IndusData>> bean = ApiHolder.INSTANCE.getApiService().searchIndustries().blockingFirst();
                    // A failed status or missing data writes no file, so the next call asks the
                    // server again.
                    if (!bean.getStatus() || bean.getData() == null) {
                        main.post(callback::onFail);
                        return;
                    }
                    Files.write(file.toPath(), toFile(bean.getData()).getBytes(StandardCharsets.UTF_8));
                }
                // On success the text is read back from the file, so the first call and later
                // calls deliver the same layout.
                content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                main.post(callback::onFail);
                return;
            }
            main.post(() -> callback.onSuccess(content));
        }).start();
    }

    public static List<IndusData> parseIndusList(String json) {
        List<IndusData> list = new Gson().fromJson(json, new TypeToken<List<IndusData>>() {
        }.getType());
        // Gson returns null for empty input, so an empty list is returned in that case.
        return list == null ? new ArrayList<>() : list;
    }

    public static List<CategoryItem> parseCategoryItems(PageType type, String json) throws Exception {
        List<CategoryItem> items = new ArrayList<>();
        // Expects the file's top-level array; the leading 全部 group (g_id "0", empty picture)
        // becomes the first grid item.
        JSONArray groups = new JSONArray(json);
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            items.add(new CategoryItem(group.optString("g_id"), group.optString("g_name"), group.optString("indus_pic")));
        }
        return items;
    }

    /** The server's tree in the file's layout. */
    static String toFile(List<IndusData> tree) throws Exception {
        JSONArray groups = new JSONArray();
        groups.put(group("0", ALL, "", new ArrayList<>()));
        for (IndusData g : tree) {
            groups.put(group(g.getId(), g.getName(), g.getIndus_pic(), g.getChildren()));
        }
        return groups.toString();
    }

    private static JSONObject group(String gId, String name, String pic, List<IndusData.Two> twos) throws Exception {
        // The first title and the first child are 全部 entries whose indus_id is the group id
        // itself, so choosing 全部 selects the whole group.
        JSONArray titles = new JSONArray().put(new JSONObject().put("indus_name", ALL).put("g_id", gId).put("indus_id", gId));
        JSONArray children = new JSONArray().put(two(gId, gId, ALL, new ArrayList<>()));
        for (IndusData.Two t : twos) {
            // Server entries may carry indus_id/indus_name or id/name, and the indus_ fields win
            // when present. For example, {id "12", name "A"} gives indus_id "12" and indus_name
            // "A".
            String id = t.getIndus_id() != null ? t.getIndus_id() : t.getId();
            String twoName = t.getIndus_name() != null ? t.getIndus_name() : t.getName();
            titles.put(new JSONObject().put("indus_name", twoName).put("g_id", gId).put("indus_id", id));
            children.put(two(gId, id, twoName, t.getThreeList()));
        }
        return new JSONObject().put("g_id", gId).put("g_name", name).put("indus_pic", pic == null ? "" : pic)
                .put("class", titles.toString()).put("children", children);
    }

    private static JSONObject two(String gId, String id, String name, List<IndusData.Two.Three> threes) throws Exception {
        // Each sub-industry list starts with a 全部 entry whose indus_id and indus_pid are both the
        // parent industry's id.
        JSONArray list = new JSONArray().put(three(gId, id, id, ALL));
        for (IndusData.Two.Three t : threes) {
            list.put(three(gId, id, t.getIndus_id() != null ? t.getIndus_id() : t.getId(),
                    t.getIndus_name() != null ? t.getIndus_name() : t.getName()));
        }
        return new JSONObject().put("id", id).put("g_id", gId).put("indus_id", id).put("indus_name", name)
                .put("name", name).put("threeList", list);
    }

    /**
     * Writes the id and name twice, as id/name and as indus_id/indus_name, so either key set can
     * be read back.
     */
    private static JSONObject three(String gId, String pid, String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("g_id", gId).put("indus_pid", pid).put("indus_id", id)
                .put("indus_name", name).put("name", name);
    }
}
