/*
 * Turns one page of a task's submitted works into a TaskDetalItemModel. json reads the data object
 * and turns choice and sort into EmployChangeData lists through options. It builds each work_list
 * entry with work, which copies the scalar fields through JsonFormat, splits work_file into images
 * and files, and turns work_desc2 into TaskDetailAdData slogans. Missing arrays become empty
 * lists. A missing data object or any array element that is not an object throws, and json then
 * returns null for the whole page.
 */
package com.milanix.epwk_lib.jsonencode;

import com.milanix.epwk_lib.model.EmployChangeData;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.TaskDetailAdData;
import com.milanix.epwk_lib.model.TaskDetailFile;
import com.milanix.epwk_lib.model.TaskDetalItemData;
import com.milanix.epwk_lib.model.TaskDetalItemModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a page of a task's works: {"status":1,"msg":total,"data":{"work_list":[work...],
 * "choice":[{"name","type"}],"sort":[{"name","type"}]}}. A work has the keys of
 * TaskDetalItemData (work_id, uid, model_id, task_status, work_status, new_username, shop_name,
 * user_pic, shop_level, shop_level_imageurl, w_level, w_good_rate, credit_score, quote, cycle,
 * work_address, work_desc, work_top_img, hide_work, work_cunnar, is_zbgy, is_bename), its files in
 * "work_file" [{"file_ext" 1 image / 2 gif / 3 file, "file_id", "file_name", "save_name"}] and
 * its slogans in "work_desc2" [{"original_text","annotate_text"}].
 */
public class TaskDetailItemJson {

    /** The page, or null when it can't be read. */
    public static TaskDetalItemModel json(String json) {
        try {
            // Only data is read: the envelope's status and msg are not checked here, so a failure
            // answer that still carries a data object parses normally.
            JSONObject data = new JSONObject(json).getJSONObject("data");
            TaskDetalItemModel model = new TaskDetalItemModel();
            // optJSONArray gives null for a missing key, and options turns null into an empty
            // list.
            model.setChoiceArray(options(data.optJSONArray("choice")));
            model.setSortArray(options(data.optJSONArray("sort")));
            ArrayList<TaskDetalItemData> items = new ArrayList<>();
            JSONArray works = data.optJSONArray("work_list");
            for (int i = 0; works != null && i < works.length(); i++) {
                items.add(work(works.getJSONObject(i)));
            }
            model.setItemDatas(items);
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ArrayList<EmployChangeData> options(JSONArray array) throws Exception {
        ArrayList<EmployChangeData> list = new ArrayList<>();
        // The null check sits in the loop condition, so a null array yields an empty list instead
        // of throwing.
        for (int i = 0; array != null && i < array.length(); i++) {
            EmployChangeData d = new EmployChangeData();
            d.setName(JsonFormat.getJSONString(array.getJSONObject(i), "name"));
            d.setType(JsonFormat.getJSONString(array.getJSONObject(i), "type"));
            list.add(d);
        }
        return list;
    }

    private static TaskDetalItemData work(JSONObject o) throws Exception {
        TaskDetalItemData w = new TaskDetalItemData();
        w.setWork_id(JsonFormat.getJSONString(o, "work_id"));
        w.setUid(JsonFormat.getJSONString(o, "uid"));
        w.setModel_id(JsonFormat.getJSONInt(o, "model_id"));
        w.setTast_status(JsonFormat.getJSONInt(o, "task_status"));
        w.setWork_status(JsonFormat.getJSONInt(o, "work_status"));
        w.setNew_username(JsonFormat.getJSONString(o, "new_username"));
        w.setShop_name(JsonFormat.getJSONString(o, "shop_name"));
        w.setUser_pic(JsonFormat.getJSONString(o, "user_pic"));
        w.setShop_level(JsonFormat.getJSONInt(o, "shop_level"));
        w.setShop_level_imageurl(JsonFormat.getJSONString(o, "shop_level_imageurl"));
        w.setW_level(JsonFormat.getJSONString(o, "w_level"));
        w.setW_good_rate(JsonFormat.getJSONString(o, "w_good_rate"));
        w.setCredit_score(JsonFormat.getJSONString(o, "credit_score"));
        w.setQuote(JsonFormat.getJSONString(o, "quote"));
        w.setCycle(JsonFormat.getJSONString(o, "cycle"));
        w.setWork_address(JsonFormat.getJSONString(o, "work_address"));
        w.setWork_desc(JsonFormat.getJSONString(o, "work_desc"));
        w.setWork_top_img(JsonFormat.getJSONString(o, "work_top_img"));
        w.setHide_work(JsonFormat.getJSONInt(o, "hide_work"));
        w.setWork_cunnar(JsonFormat.getJSONInt(o, "work_cunnar"));
        w.setIs_zbgy(JsonFormat.getJSONInt(o, "is_zbgy"));
        // is_bename goes through getJSONBoolean, so true, "true", 1 and "1" all set it; the other
        // flags of a work stay ints.
        w.setIs_bename(JsonFormat.getJSONBoolean(o, "is_bename"));
        ArrayList<PhotoWallModel> images = new ArrayList<>();
        ArrayList<TaskDetailFile> files = new ArrayList<>();
        JSONArray workFiles = o.optJSONArray("work_file");
        for (int i = 0; workFiles != null && i < workFiles.length(); i++) {
            JSONObject f = workFiles.getJSONObject(i);
            // file_ext picks the target: 1 and 2 become PhotoWallModel images that keep their
            // type, 3 becomes a TaskDetailFile, and any other value, including a missing one read
            // as 0, is skipped. For example, file_ext values 2, 3 and "5" give one image, one file
            // and nothing.
            int ext = JsonFormat.getJSONInt(f, "file_ext");
            if (ext == 1 || ext == 2) {
                PhotoWallModel p = new PhotoWallModel();
                p.setType(ext);
                p.setPhotoId(JsonFormat.getJSONString(f, "file_id"));
                p.setPhotoName(JsonFormat.getJSONString(f, "file_name"));
                // In both branches save_name becomes the URL; the image also keeps file_id, while
                // the file keeps only its name.
                p.setPhotoUrl(JsonFormat.getJSONString(f, "save_name"));
                images.add(p);
            } else if (ext == 3) {
                TaskDetailFile file = new TaskDetailFile();
                file.setType(ext);
                file.setName(JsonFormat.getJSONString(f, "file_name"));
                file.setFileUrl(JsonFormat.getJSONString(f, "save_name"));
                files.add(file);
            }
        }
        // Both lists are set even when empty, so a work without files still carries two lists.
        w.setImgArray(images);
        w.setFileArray(files);
        ArrayList<TaskDetailAdData> ads = new ArrayList<>();
        JSONArray slogans = o.optJSONArray("work_desc2");
        // Each work_desc2 entry gives original_text as the ad and annotate_text as its
        // description; a work without the key gets an empty list.
        for (int i = 0; slogans != null && i < slogans.length(); i++) {
            TaskDetailAdData ad = new TaskDetailAdData();
            ad.setAd(JsonFormat.getJSONString(slogans.getJSONObject(i), "original_text"));
            ad.setDesc(JsonFormat.getJSONString(slogans.getJSONObject(i), "annotate_text"));
            ads.add(ad);
        }
        w.setDetailAdDatas(ads);
        return w;
    }
}
