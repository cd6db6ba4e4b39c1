/*
 * Turns the JSON text of a task-detail response into one TaskDetailData, reading every field from
 * the "data" object. The single static method fills the model in a fixed order: scalar fields,
 * icons, progress, delay and fee values, contact details, restriction rows, attached files, the
 * time-segment list, works and delay tips. Fields read with plain getString, getInt or
 * getJSONArray outside any inner try are required, so a missing one throws into the outermost
 * catch and the caller receives null. Groups wrapped in their own try blocks are optional: a
 * failure there only prints the stack trace and leaves those fields unset, so the caller may get a
 * partly filled object.
 */
package com.milanix.epwk_lib.jsonencode;

import android.util.Log;

import com.milanix.epwk_lib.model.ContactData;
import com.milanix.epwk_lib.model.EvalusateData;
import com.milanix.epwk_lib.model.KeyValueData;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.TaskDetailData;
import com.milanix.epwk_lib.model.TaskDetailFile;
import com.milanix.epwk_lib.model.TaskDetailRequire;
import com.milanix.epwk_lib.model.TaskStatusData;
import com.milanix.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only the static parser and no fields; each call builds and returns its own TaskDetailData.
 */
public class TaskDetailJson {

    /**
     * Parses str and returns the filled model, or null when the top-level parse or any required
     * field fails. When task_detail_status is 1 it returns early with only that status set. Later
     * sections can overwrite earlier ones: the status 99 entry of task_desc_new replaces the
     * content, image list and file list taken from task_desc and task_file, and the second
     * task-progress pass replaces the first.
     */
    public static TaskDetailData taskDetailJson(String str) {
        // Declared outside the try so the value built inside can be returned after it, while the
        // catch returns null instead.
        TaskDetailData taskDetailData = null;
        try {
            taskDetailData = new TaskDetailData();
            // A body that is not a JSON object, or that lacks a "data" object, throws here and the
            // method returns null.
            JSONObject json = new JSONObject(str);
            JSONObject dataJson = json.getJSONObject("data");
            // The status is read first because the early exit below depends on it.
            taskDetailData.setTask_detail_status
                    (JsonFormat.getJSONInt(dataJson, "task_detail_status"));
            // Status 1 stops parsing at once, so none of the remaining keys need to exist in such
            // a response.
            if (taskDetailData.getTask_detail_status() == 1) {
                return taskDetailData;
            }
            // task_cash_coverage is converted from the string JsonFormat returns, outside any
            // inner try, so a throw from either helper makes the whole result null.
            taskDetailData.setTask_cash_coverage
                    (TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(dataJson, "task_cash_coverage")));
            // comment_count has its own try, so a missing or unreadable value only prints a trace
            // instead of aborting the parse.
            try {
                taskDetailData.setComment_count
                        (TypeConversionUtil.stringToInteger(dataJson.getString("comment_count")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // task_work_count has no such guard: getString throws when the key is absent, and the
            // method then returns null.
            taskDetailData.setTask_work_count
                    (TypeConversionUtil.stringToInteger(dataJson.getString("task_work_count")));
            taskDetailData.setW_level(JsonFormat.getJSONString(dataJson, "w_level"));
            taskDetailData.setUsername(JsonFormat.getJSONString(dataJson, "username"));
            taskDetailData.setUser_pic(JsonFormat.getJSONString(dataJson, "user_pic"));
            // From here through task_type_name, every key read with getString or getInt must be
            // present, and getInt also throws when the value cannot be coerced to a number.
            taskDetailData.setTaskID(dataJson.getString("task_id"));//任务id
            taskDetailData.setModel_id(dataJson.getString("model_id"));
            taskDetailData.setTask_type(dataJson.getInt("task_type"));//任务类型
            taskDetailData.setTask_status(dataJson.getInt("task_status"));//任务状态
            taskDetailData.setMoney(dataJson.getString("task_cash"));//悬赏金额
            // show_pay_price feeds both Money_pay here and Show_pay_price further down.
            taskDetailData.setMoney_pay(dataJson.getString("show_pay_price"));//支付悬赏金额
            taskDetailData.setTitle(dataJson.getString("task_title"));//悬赏名称
            taskDetailData.setContent(dataJson.getString("task_desc"));//任务描述
            taskDetailData.setExt_desc(dataJson.getString("ext_desc"));//新的状态描述
            taskDetailData.setUid(dataJson.getString("uid"));//用户id
            taskDetailData.setShop_name(dataJson.getString("shop_name"));//商家名字
            taskDetailData.setPay_item(dataJson.getString("pay_item"));
            // TaskUser and Shop_name both come from shop_name, and Head1 repeats ext_desc, so each
            // pair always holds the same text.
            taskDetailData.setTaskUser(dataJson.getString("shop_name"));
            taskDetailData.setTaskTime(dataJson.getString("start_time"));//开始时间
            taskDetailData.setHead1(dataJson.getString("ext_desc"));//状态
            taskDetailData.setRewardContent(dataJson.getString("cash_explain"));//悬赏介绍
            taskDetailData.setHead2(dataJson.getString("cash_desc"));//悬赏提示语
            // task_type_name is written to both Head3 and Task_type_name.
            taskDetailData.setHead3(dataJson.getString("task_type_name"));//任务类型名称
            taskDetailData.setHead4(dataJson.getString("time_desc"));//时间提示语
            // Only this key in the block goes through JsonFormat; its neighbours use the plain
            // getters.
            taskDetailData.setIs_can_edit_skill(JsonFormat.getJSONInt(dataJson,"is_can_edit_skill"));//行业编辑状态
            taskDetailData.setIs_need_upload_file(dataJson.getInt("is_need_upload_file"));
            taskDetailData.setTask_condition_msg(dataJson.getString("task_condition_msg"));
            taskDetailData.setReg_time_tip(dataJson.getString("reg_time_tip"));
            taskDetailData.setSkill_status(dataJson.getString("skill_status"));//工作者行业方向认证状态
            taskDetailData.setIndus_id_name(dataJson.getString("indus_id_name"));//当前行业分类
            taskDetailData.setShow_pay_price(dataJson.getString("show_pay_price"));
            taskDetailData.setPart_cash(dataJson.getString("part_cash"));//留存金额
            taskDetailData.setWork_hand_bg_limit_msg(dataJson.getString("work_hand_bg_limit_msg"));
            taskDetailData.setTask_type_name(dataJson.getString("task_type_name"));//任务类型

            // These four keys share one try, so the first missing one also skips those after it;
            // for example, a response without im_code still gets main_skill and cash_explain but
            // not is_read_sj.
            try {
                taskDetailData.setMy_skill_indus_id(dataJson.getString("main_skill"));//行业分类
                taskDetailData.setCash_explain(dataJson.getString("cash_explain"));//金额说明
                taskDetailData.setIm_code(dataJson.getString("im_code"));//是否显示im
                taskDetailData.setIs_read_sj(dataJson.getString("is_read_sj"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // is_prom and prom_txt go through JsonFormat, outside any inner try.
            taskDetailData.setIs_prom(JsonFormat.getJSONInt(dataJson, "is_prom"));
            taskDetailData.setProm_txt(JsonFormat.getJSONString(dataJson, "prom_txt"));
            // Icon ids come from the optional "ico" array: optJSONArray gives null when the key is
            // absent, so the list stays empty and is still set on the model. Each element
            // contributes its item_id, and optInt yields 0 when that key is missing.
            ArrayList<Integer> iconList = new ArrayList<>();
            JSONArray array = dataJson.optJSONArray("ico");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    iconList.add(item.optInt("item_id"));
                }
            }
            taskDetailData.setServerIcons(iconList);

            //任务进度
            try {
                // First pass over task progress. A missing task_progress_button throws from getInt
                // and is logged by the outer catch here. Any failure while reading task_progress
                // is printed by the inner catch. This pass does not store task_progress_button
                // itself.
                if (dataJson.getInt("task_progress_button") == 1) {
                    try {
                        ArrayList<TaskStatusData> tData = new ArrayList<>();
                        JSONObject progressObj = dataJson.getJSONObject("task_progress");
                        // now_status is stored before the progress array is read, so it survives a
                        // later failure in that array.
                        taskDetailData.setNow_status(progressObj.getInt("now_status"));
                        JSONArray jroot = progressObj.getJSONArray("progress");
                        // An empty progress array leaves the status list unset rather than setting
                        // an empty list.
                        if (jroot != null && jroot.length() > 0) {
                            int len = jroot.length();
                            TaskStatusData taskStatusData;
                            for (int i = 0; i < len; i++) {
                                JSONObject json1 = jroot.getJSONObject(i);
                                taskStatusData = new TaskStatusData();
                                taskStatusData.setName(json1.getString("name"));
                                taskStatusData.setTime(json1.getString("time"));
                                tData.add(taskStatusData);
                            }
                            taskDetailData.setStatusDatas(tData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Log.e("mylog",e.getMessage());
            }

            // Delay settings and the action buttons share one try, so a failure at any step skips
            // every step after it; an unreadable delay_count, for example, also leaves total_cash,
            // final_cash and button_arr unset.
            try {
                taskDetailData.setIs_delay
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "is_delay")));
                taskDetailData.setDelay_max_day
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "delay_max_day")));
                taskDetailData.setDelay_min_cash
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "delay_min_cash")));
                taskDetailData.setDelay_count
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "delay_count")));
                taskDetailData.setTotal_cash(JsonFormat.getJSONString(dataJson, "total_cash"));
                taskDetailData.setFinal_cash(JsonFormat.getJSONString(dataJson, "final_cash"));
                // button_arr is read with getJSONArray, so its absence throws and the button list
                // is not set. Each entry's button_key goes through stringToInteger and its
                // button_value is kept as text.
                JSONArray jsonArray = dataJson.getJSONArray("button_arr");
                int size = jsonArray.length();
                ArrayList<KeyValueData> list = new ArrayList<>();
                KeyValueData keyValueData;
                for (int i = 0; i < size; i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    keyValueData = new KeyValueData();
                    keyValueData.setButton_key
                            (TypeConversionUtil.stringToInteger(item.getString("button_key")));
                    keyValueData.setButton_value(item.getString("button_value"));
                    list.add(keyValueData);
                }
                taskDetailData.setButton_arr(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fee and count values, again in one try where the first failure drops all later
            // setters in the block, so a bad is_hege also loses cost_fee, single_cash, work_count
            // and task_cash.
            try {
                taskDetailData.setDelay_min_count
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "delay_min_count")));
                taskDetailData.setIs_hege
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "is_hege")));
                taskDetailData.setDelay_day_count_fee
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "delay_day_count_fee")));
                taskDetailData.setCost_fee
                        (TypeConversionUtil.stringToDouble
                                (JsonFormat.getJSONString(dataJson, "cost_fee")));
                taskDetailData.setSingle_cash
                        (TypeConversionUtil.stringToDouble
                                (JsonFormat.getJSONString(dataJson, "single_cash")));
                taskDetailData.setWork_count
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "work_count")));
                // The first character of task_cash is removed before conversion, so a
                // one-character value leaves an empty string and an empty value throws
                // StringIndexOutOfBoundsException. Because this is the last step in the block,
                // such a failure loses only task_cash. The unstripped text is already stored as
                // Money above.
                taskDetailData.setTask_cash
                        (TypeConversionUtil.stringToDouble
                                (JsonFormat.getJSONString(dataJson, "task_cash").substring(1)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each invoice flag has its own try, so one failing does not stop the other from being
            // read.
            try {
                taskDetailData.setInvoice_no_process
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "invoice_no_process")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                taskDetailData.setInvoice_need_confirm
                        (TypeConversionUtil.stringToInteger
                                (JsonFormat.getJSONString(dataJson, "invoice_need_confirm")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // user_weixin, user_qq, user_email and user_mobile use getString, so any absent one
            // makes the whole method return null. Only no_online_chat_msg goes through JsonFormat.
            ContactData contactData = new ContactData();
            contactData.setWechat(dataJson.getString("user_weixin"));//商家微信
            contactData.setQq(dataJson.getString("user_qq"));//商家qq
            contactData.setMail(dataJson.getString("user_email"));//商家邮箱
            contactData.setPhone(dataJson.getString("user_mobile"));//商家电话
            contactData.setNo_online_chat_msg
                    (JsonFormat.getJSONString(dataJson, "no_online_chat_msg"));
            taskDetailData.setContact(contactData);

            // buttonvalue, buttonvalue_two and is_participation use getInt, so they must be
            // present and numeric or the parse fails as a whole.
            taskDetailData.setButtonvalue(dataJson.getInt("buttonvalue"));//状态参数
            taskDetailData.setButtonname(dataJson.getString("buttonname"));//状态值

            taskDetailData.setButtonvalue_two(dataJson.getInt("buttonvalue_two"));//状态参数
            taskDetailData.setIs_participation(dataJson.getInt("is_participation"));//是否参与任务
            taskDetailData.setOpp_feedback_msg
                    (JsonFormat.getJSONString(dataJson, "opp_feedback_msg"));

            // The getString and getInt calls in this run are likewise required. The keys read
            // through JsonFormat (opp_feedback_msg, satisfaction, is_allow_submit, tender_show,
            // is_match and push_type) are left to that helper.
            taskDetailData.setButtonname_two(dataJson.getString("buttonname_two"));
            taskDetailData.setIndus_id(dataJson.getString("indus_id"));  //行业id
            taskDetailData.setMy_task_status_name(dataJson.getString("my_task_status_name"));
            taskDetailData.setIndus_pid(dataJson.getString("indus_pid"));  //父行业id
            taskDetailData.setIndus_pid_name(dataJson.getString("indus_pid_name"));  //父行业名称
            taskDetailData.setG_id(dataJson.getString("g_id"));
            taskDetailData.setIndus_gid_name(dataJson.getString("indus_gid_name"));
            taskDetailData.setTask_view(dataJson.getInt("task_view"));
            taskDetailData.setSatisfaction
                    (JsonFormat.getJSONString(dataJson, "satisfaction")); //商家对工作者满意度
            taskDetailData.setIs_allow_submit
                    (JsonFormat.getJSONInt(dataJson, "is_allow_submit")); //是否可以提交作品
            taskDetailData.setTender_num_remain_desc
                    (dataJson.getString("tender_num_remain_desc"));
            taskDetailData.setTender_show
                    (JsonFormat.getJSONInt(dataJson, "tender_show")); //是否显示中标名单
            taskDetailData.setIs_match
                    (JsonFormat.getJSONInt(dataJson, "is_match")); //是否显示服务包
            taskDetailData.setPush_type(JsonFormat.getJSONInt(dataJson, "push_type"));
            // The restrict array must exist, even if it is empty. Each element must carry type,
            // state, name and province_nick, or the outer catch discards the whole result.
            JSONArray jDetailsArray = dataJson.getJSONArray("restrict");
            int size = jDetailsArray.length();
            ArrayList<TaskDetailRequire> taskDetailRequires = new ArrayList<>();
            TaskDetailRequire taskDetailRequire;
            for (int i = 0; i < size; i++) {
                taskDetailRequire = new TaskDetailRequire();
                JSONObject itemObject = jDetailsArray.getJSONObject(i);
                taskDetailRequire.setType(itemObject.getInt("type"));
                taskDetailRequire.setState(itemObject.getInt("state"));
                taskDetailRequire.setName(itemObject.getString("name"));
                taskDetailRequire.setProvince_nick(itemObject.getString("province_nick"));
                taskDetailRequires.add(taskDetailRequire);
            }
            taskDetailData.setRequires(taskDetailRequires);


            //文件、图片
            JSONArray fileArr = dataJson.getJSONArray("task_file");
            JSONObject itemObj;
            PhotoWallModel photoWallModel;
            TaskDetailFile taskDetailFile;

            // size is reused from the restrict loop and now counts the task_file entries.
            size = fileArr.length();

            int type;
            String file_id;
            String file_name;
            String file_url;
            ArrayList<PhotoWallModel> imgDatas = new ArrayList<>();//图片数据
            ArrayList<PhotoWallModel> uploadImgs = new ArrayList<>();//传过来的图片
            ArrayList<TaskDetailFile> fileDatas = new ArrayList<>();//文件数据
            // Each task_file entry is routed by file_ext: 1 goes to uploadImgs, only the first 2
            // is kept in imgDatas, 3 becomes a TaskDetailFile, and any other value is skipped.
            // Every entry must still have file_id, file_name and save_name, even type 3, which
            // does not use file_id.
            for (int i = 0; i < size; i++) {
                itemObj = fileArr.getJSONObject(i);
                type = itemObj.getInt("file_ext");
                file_id = itemObj.getString("file_id");
                file_name = itemObj.getString("file_name");
                file_url = itemObj.getString("save_name");

                switch (type) {
                    case 1:
                        photoWallModel = new PhotoWallModel();
                        photoWallModel.setType(type);
                        photoWallModel.setPhotoId(file_id);
                        photoWallModel.setPhotoName(file_name);
                        photoWallModel.setPhotoUrl(file_url);
                        uploadImgs.add(photoWallModel);
                        break;
                    case 2:
                        // The size check keeps only the first type 2 entry, and later ones are
                        // dropped.
                        if (imgDatas.size() <= 0) {
                            photoWallModel = new PhotoWallModel();
                            photoWallModel.setType(type);
                            photoWallModel.setPhotoId(file_id);
                            photoWallModel.setPhotoName(file_name);
                            photoWallModel.setPhotoUrl(file_url);
                            imgDatas.add(photoWallModel);
                        }
                        break;
                    case 3:
                        taskDetailFile = new TaskDetailFile();
                        taskDetailFile.setType(type);
                        taskDetailFile.setName(file_name);
                        taskDetailFile.setFileUrl(file_url);
                        fileDatas.add(taskDetailFile);
                        break;
                }
            }
            // The kept type 2 image goes to the front of the image list. Example: file_ext values
            // 1(a), 2(b), 1(c), 2(d), 3(e) give images [b, a, c] and files [e], with d discarded.
            // Clearing imgDatas afterwards leaves uploadImgs intact, because addAll copied the
            // references into it.
            uploadImgs.addAll(0, imgDatas);
            imgDatas.clear();
            // These lists can later be replaced by the status 99 entry of task_desc_new.
            taskDetailData.setFileDatas(fileDatas);
            taskDetailData.setImgDatas(uploadImgs);


            //任务时间段
            try {
                // task_desc_new is optional. A missing array or a failing entry is printed, and
                // the segment list is not set at all, because setTask_desc_new runs only after the
                // loop finishes. Any status 99 entry handled before the failure has already
                // changed the content and the file lists.
                JSONArray taskJsonArray = dataJson.getJSONArray("task_desc_new");//任务描述
                if (taskJsonArray != null && taskJsonArray.length() > 0) {
                    int size1 = taskJsonArray.length();
                    ArrayList<TaskDetailData> descList = new ArrayList<>();
                    for (int i = 0; i < size1; i++) {
                        JSONObject jsonObject = taskJsonArray.getJSONObject(i);
                        // Each segment is held in a fresh TaskDetailData used only for its
                        // ext_checktime, ext_desc, ext_status and file lists.
                        TaskDetailData data = new TaskDetailData();
                        data.setExt_checktime(jsonObject.getString("ext_checktime"));
                        String content = jsonObject.getString("ext_desc");
                        data.setExt_desc(content);

                        // optInt gives 0 when ext_status is missing, so such entries are treated
                        // as ordinary segments.
                        int status = jsonObject.optInt("ext_status");
                        data.setExt_status(status);
                        //状态99的描述及附件作为任务本身的内容，不加入时间段列表
                        if (status == 99) {
                            // The status 99 description replaces the task_desc text stored earlier
                            // as Content.
                            taskDetailData.setContent(content);
                            // ext_file is read with getJSONArray in both branches, so every entry,
                            // 99 or not, must have it or the whole block stops.
                            JSONArray jFilesArray = jsonObject.getJSONArray("ext_file");
                            ArrayList<PhotoWallModel> arrayList = new ArrayList<>();
                            ArrayList<TaskDetailFile> fileDatas1 = new ArrayList<>();
                            // Even with an empty ext_file, both branches set the lists, so an
                            // empty 99 entry clears the files and images taken from task_file.
                            if (jFilesArray != null && jFilesArray.length() > 0) {
                                int jsize1 = jFilesArray.length();
                                ArrayList<PhotoWallModel> imgList = new ArrayList<>();
                                for (int j = 0; j < jsize1; j++) {
                                    JSONObject fileJson1 = jFilesArray.getJSONObject(j);
                                    int ext = fileJson1.getInt("file_ext");
                                    String fileid = fileJson1.getString("file_id");
                                    String filename = fileJson1.getString("file_name");
                                    String saveName = fileJson1.getString("save_name");
                                    // Same routing as for task_file: type 1 is collected, only the
                                    // first type 2 is kept, type 3 becomes a file, and other
                                    // values are skipped.
                                    switch (ext) {
                                        case 1:
                                            photoWallModel = new PhotoWallModel();
                                            photoWallModel.setType(ext);
                                            photoWallModel.setPhotoId(fileid);
                                            photoWallModel.setPhotoName(filename);
                                            photoWallModel.setPhotoUrl(saveName);
                                            arrayList.add(photoWallModel);
                                            break;
                                        case 2:
                                            if (imgList.size() <= 0) {
                                                photoWallModel = new PhotoWallModel();
                                                photoWallModel.setType(ext);
                                                photoWallModel.setPhotoId(fileid);
                                                photoWallModel.setPhotoName(filename);
                                                photoWallModel.setPhotoUrl(saveName);
                                                imgList.add(photoWallModel);
                                            }
                                            break;
                                        case 3:
                                            taskDetailFile = new TaskDetailFile();
                                            taskDetailFile.setType(ext);
                                            taskDetailFile.setName(filename);
                                            taskDetailFile.setFileUrl(saveName);
                                            fileDatas1.add(taskDetailFile);
                                            break;
                                    }
                                }
                                // Puts the single type 2 image ahead of the type 1 images,
                                // matching the order used for task_file.
                                arrayList.addAll(0, imgList);
                                imgList.clear();
                                taskDetailData.setFileDatas(fileDatas1);
                                taskDetailData.setImgDatas(arrayList);
                            } else {
                                taskDetailData.setFileDatas(fileDatas1);
                                taskDetailData.setImgDatas(arrayList);
                            }
                        }else{
                            // Ordinary segments get their own file lists only when ext_file has
                            // entries; otherwise their lists are left as the new TaskDetailData
                            // holds them.
                            JSONArray jFilesArray = jsonObject.getJSONArray("ext_file");
                            if (jFilesArray != null && jFilesArray.length() > 0) {
                                int jsize1 = jFilesArray.length();
                                ArrayList<PhotoWallModel> arrayList = new ArrayList<>();
                                ArrayList<PhotoWallModel> imgList = new ArrayList<>();
                                ArrayList<TaskDetailFile> fileDatas1 = new ArrayList<>();
                                for (int j = 0; j < jsize1; j++) {
                                    JSONObject fileJson1 = jFilesArray.getJSONObject(j);
                                    int ext = fileJson1.getInt("file_ext");
                                    String fileid = fileJson1.getString("file_id");
                                    String filename = fileJson1.getString("file_name");
                                    String saveName = fileJson1.getString("save_name");
                                    switch (ext) {
                                        case 1:
                                            photoWallModel = new PhotoWallModel();
                                            photoWallModel.setType(ext);
                                            photoWallModel.setPhotoId(fileid);
                                            photoWallModel.setPhotoName(filename);
                                            photoWallModel.setPhotoUrl(saveName);
                                            arrayList.add(photoWallModel);
                                            break;
                                        case 2:
                                            if (imgList.size() <= 0) {
                                                photoWallModel = new PhotoWallModel();
                                                photoWallModel.setType(ext);
                                                photoWallModel.setPhotoId(fileid);
                                                photoWallModel.setPhotoName(filename);
                                                photoWallModel.setPhotoUrl(saveName);
                                                imgList.add(photoWallModel);
                                            }
                                            break;
                                        case 3:
                                            taskDetailFile = new TaskDetailFile();
                                            taskDetailFile.setType(ext);
                                            taskDetailFile.setName(filename);
                                            taskDetailFile.setFileUrl(saveName);
                                            fileDatas1.add(taskDetailFile);
                                            break;
                                    }
                                }
                                arrayList.addAll(0, imgList);
                                imgList.clear();
                                data.setFileDatas(fileDatas1);
                                data.setImgDatas(arrayList);
                            }
                            // Only non-99 entries reach the segment list, and they keep their
                            // response order.
                            descList.add(data);
                        }
                    }
                    taskDetailData.setTask_desc_new(descList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //作品列表
            try {
                // works_list and the second task-progress pass share this try, so a missing
                // works_list skips both. task_progress_button then stays unset, and the values
                // from the first pass remain.
                JSONArray jDetailsArray1 = dataJson.getJSONArray("works_list");
                if (jDetailsArray1 != null) {
                    int size1 = jDetailsArray1.length();
                    ArrayList<EvalusateData> evalusateDataArrayList = new ArrayList<>();
                    EvalusateData evalusateData;
                    for (int i = 0; i < size1; i++) {
                        evalusateData = new EvalusateData();
                        JSONObject itemObject1 = jDetailsArray1.getJSONObject(i);
                        // work_status is converted to an integer and stored as Word_status. Every
                        // entry gets mark_status "1" and isDo false, whatever the response holds.
                        evalusateData.setWord_status(TypeConversionUtil.stringToInteger(itemObject1.getString("work_status")));
                        evalusateData.setShopname(itemObject1.getString("shop_name"));
                        evalusateData.setWork_id(itemObject1.getString("work_id"));
                        evalusateData.setLevel_txt(itemObject1.getString("w_level_txt"));
                        evalusateData.setMark_status("1");
                        evalusateData.isDo = false;
                        evalusateDataArrayList.add(evalusateData);
                    }
                    taskDetailData.setEvalusateDataArrayList(evalusateDataArrayList);
                }


                // task_progress_button is stored only here. The progress parse below reads the
                // same keys as the first pass, so when it succeeds it overwrites now_status and
                // the status list with the same data.
                taskDetailData.setTask_progress_button
                        (dataJson.getInt("task_progress_button"));
                //任务进度
                if (dataJson.getInt("task_progress_button") == 1) {
                    ArrayList<TaskStatusData> tData = new ArrayList<>();
                    JSONObject progressObj = dataJson.getJSONObject("task_progress");
                    taskDetailData.setNow_status(progressObj.getInt("now_status"));
                    JSONArray jroot = progressObj.getJSONArray("progress");
                    if (jroot != null && jroot.length() > 0) {
                        int len = jroot.length();
                        TaskStatusData taskStatusData;
                        for (int i = 0; i < len; i++) {
                            JSONObject json2 = jroot.getJSONObject(i);
                            taskStatusData = new TaskStatusData();
                            taskStatusData.setName(json2.getString("name"));
                            taskStatusData.setTime(json2.getString("time"));
                            tData.add(taskStatusData);
                        }
                        taskDetailData.setStatusDatas(tData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //模型延期时间提示
            try {
                // Each element of delay_rule_tip is taken as a string, in order. A missing array
                // is printed and leaves the tips unset.
                JSONArray tip_json = dataJson.getJSONArray("delay_rule_tip");
                ArrayList<String> array_str = new ArrayList<>();
                int len = tip_json.length();
                for (int i = 0; i < len; i++) {
                    array_str.add(tip_json.getString(i));
                }
                taskDetailData.setDelay_rule_tip(array_str);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Any exception not caught by an inner block ends here, and the partly built object is
            // discarded.
            e.printStackTrace();
            // Callers must therefore handle a null result.
            return null;
        }
        // Returned even when optional blocks failed, so unset fields keep whatever TaskDetailData
        // starts with.
        return taskDetailData;
    }
}
