/*
 * Turns each public call into a form post or a multipart upload, with everything passed in and
 * nothing kept between calls. Public methods build a String map through params, or take the
 * caller's map as is, and hand it to the private post or upload wrappers. postWithFiles picks
 * between the two by whether any usable path is left after files filters the list. Many public
 * methods are thin aliases that forward with the same or fixed arguments, so several names reach
 * one action. The wrappers print and swallow any exception raised while starting a request.
 */
package com.milanix.app.union.api;

import android.content.Context;

import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The app's older API calls: each posts its parameters to {@code m.php?do=<action>} through
 * BaseApplication. The answer comes back to the listener registered under {@code hashCode}
 * (the calling screen), with {@code tag} as the request code its onRequestSuccess /
 * onRequestFail switch on; BaseApplication takes the request code first, then the key, as its
 * own callers (CheckVersionService, PushFilterService) pass them. Paged lists pass their load
 * state through unchanged.
 * Local files go up with asyncUploadPost; a list of files is sent as images0, images1, ...
 */
public final class TaskApi {

    /**
     * All members are static, and the private constructor blocks instances.
     */
    private TaskApi() {
    }

    // ---------------------------------------------------------------- helpers

    /** Builds the form from name/value pairs; values are sent as text, a null value as "". */
    private static HashMap<String, String> params(Object... nameValues) {
        // Pairs are read at even indexes: params("offset", 0, "keyword", null) gives offset "0"
        // and keyword "". A later duplicate name overwrites the earlier one.
        HashMap<String, String> map = new HashMap<>();
        // The i + 1 bound drops a trailing name that has no value: params("a", 1, "b") yields only
        // a=1, and params() yields an empty map.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            Object value = nameValues[i + 1];
            // Names are cast to String, so a name of another type throws ClassCastException.
            // Values go through String.valueOf, so an int 3 is sent as "3".
            map.put((String) nameValues[i], value == null ? "" : String.valueOf(value));
        }
        return map;
    }

    private static void post(String action, HashMap<String, String> map, int tag, int hashCode) {
        // The null load state is for requests that are not paged lists.
        post(action, map, tag, hashCode, null);
    }

    private static void post(String action, HashMap<String, String> map, int tag, int hashCode,
                     HttpResult.HttpResultLoadState state) {
        // An exception thrown while starting the request is printed and not rethrown, so the
        // caller returns normally.
        try {
            BaseApplication.asyncPost("m.php?do=" + action, map, tag, hashCode, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void upload(String action, HashMap<String, String> map, LinkedHashMap<String, String> files,
                       int tag, int hashCode) {
        try {
            // Wrapped the same way as post, but the file map goes along as the upload parts, and
            // no load state is passed.
            BaseApplication.asyncUploadPost("m.php?do=" + action, map, files, tag, hashCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Posts with the files when there are any, else as a plain form. */
    private static void postWithFiles(String action, HashMap<String, String> map, List<String> paths,
                                      int tag, int hashCode) {
        // Null and empty paths are filtered out first, so a list like [null, ""] still ends in a
        // plain form post.
        LinkedHashMap<String, String> files = files(paths);
        if (files.isEmpty()) {
            post(action, map, tag, hashCode);
        } else {
            upload(action, map, files, tag, hashCode);
        }
    }

    private static LinkedHashMap<String, String> files(List<String> paths) {
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        if (paths != null) {
            for (String path : paths) {
                if (path != null && !path.isEmpty()) {
                    // The key number is the count already added, so skipped entries leave no gap:
                    // [a, "", null, b] gives images0=a and images1=b. The LinkedHashMap keeps that
                    // order.
                    files.put("images" + files.size(), path);
                }
            }
        }
        return files;
    }

    private static LinkedHashMap<String, String> file(String name, String path) {
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // The path is not checked here: a null or empty path still becomes the single entry.
        files.put(name, path);
        return files;
    }

    private static String join(List<?> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                // A comma goes before every item after the first, so [3, 7, 9] gives "3,7,9". A
                // null or empty list gives "", and a null item is written as "null".
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------- account, login, profile

    public static void getUserInfo(int tag, int hashCode) {
        post("get_user_info", params(), tag, hashCode);
    }

    public static void requestUserInfo(int tag, int hashCode) {
        // Alias of getUserInfo with the same request code and key.
        getUserInfo(tag, hashCode);
    }

    /** The form carries the fields to change (ModifDetail: one field per save). */
    public static void updateUserInfo(HashMap<String, String> params, int tag, int hashCode) {
        // The caller's map is sent as given, without the null-to-empty conversion that params
        // applies.
        post("update_user_info", params, tag, hashCode);
    }

    public static void updateNickname(String nickname, int tag, int hashCode) {
        // Posts to the same update_user_info action with a single nickname field. A null nickname
        // is sent as "".
        updateUserInfo(params("nickname", nickname), tag, hashCode);
    }

    public static void modifyArea(HashMap<String, String> params, int tag, int hashCode) {
        // Alias: the area fields in the caller's map go to update_user_info unchanged.
        updateUserInfo(params, tag, hashCode);
    }

    public static void uploadAvatar(String path, int tag, int hashCode) {
        // The form itself is empty, and the image is the only part, named avatar.
        upload("upload_avatar", params(), file("avatar", path), tag, hashCode);
    }

    public static void accountLogin(Context context, HashMap<String, String> params, int tag, int hashCode) {
        // The map's entries are posted exactly as they are under the login action.
        post("login", params, tag, hashCode);
    }

    public static void thirdPartyLogin(String encryptedInfo, String type, int tag, int hashCode) {
        // encryptedInfo is sent unchanged as the code field, and type as the caller gives it.
        post("third_login", params("code", encryptedInfo, "type", type), tag, hashCode);
    }

    public static void bindThirdPartyPhone(HashMap<String, String> params, int tag, int hashCode) {
        // Binding after a third-party login uses the same bind_phone action as bindPhone.
        bindPhone(params, tag, hashCode);
    }

    public static void checkLoginState(Context context, String accessToken, int tag, int hashCode) {
        post("check_login", params("access_token", accessToken), tag, hashCode);
    }

    public static void postDeviceAuth(Context context, String accessToken, int tag, int hashCode) {
        // Alias: this is the same check_login post as checkLoginState.
        checkLoginState(context, accessToken, tag, hashCode);
    }

    public static void loginOut(Context context, String accessToken, int tag, int hashCode) {
        post("logout", params("access_token", accessToken), tag, hashCode);
    }

    public static void registerByEmail(String email, String username, String password, int tag, int hashCode) {
        post("email_register", params("email", email, "username", username, "password", password), tag, hashCode);
    }

    public static void sendRegisterCode(HashMap<String, String> params, int tag, int hashCode) {
        post("send_phone_code", params, tag, hashCode);
    }

    public static void sendPhoneCode(String phone, int tag, int hashCode) {
        // This overload and the aliases around it all post send_phone_code and differ only in the
        // form. This one sends phone alone, the (phone, type) one adds type, and the map overloads
        // send whatever the caller put in.
        post("send_phone_code", params("phone", phone), tag, hashCode);
    }

    public static void sendPhoneCode(HashMap<String, String> params, int tag, int hashCode) {
        post("send_phone_code", params, tag, hashCode);
    }

    public static void sendPhoneCode(String phone, int type, int tag, int hashCode) {
        post("send_phone_code", params("phone", phone, "type", type), tag, hashCode);
    }

    public static void getPhoneCode(String phone, int type, int tag, int hashCode) {
        // Alias of the (phone, type) overload.
        sendPhoneCode(phone, type, tag, hashCode);
    }

    public static void sendBindPhoneCode(HashMap<String, String> params, int tag, int hashCode) {
        sendPhoneCode(params, tag, hashCode);
    }

    public static void sendSmsCode(String phone, int tag, int hashCode) {
        // Sends only the phone with no type field, the same as sendCheckPayCode below.
        sendPhoneCode(phone, tag, hashCode);
    }

    public static void sendCheckPayCode(String phone, int tag, int hashCode) {
        sendPhoneCode(phone, tag, hashCode);
    }

    /** Login with the SMS code sent to the phone (phone, phone_code). */
    public static void verifyPhoneCode(Context context, HashMap<String, String> params, int tag, int hashCode) {
        post("sms_login", params, tag, hashCode);
    }

    public static void verifyPhoneCode(String phone, String code, int tag, int hashCode) {
        // This overload has the same name as the map overload above but uses a different action:
        // verify_phone_code, not sms_login.
        post("verify_phone_code", params("phone", phone, "phone_code", code), tag, hashCode);
    }

    public static void submitVerifyCode(HashMap<String, String> params, int tag, int hashCode) {
        post("verify_phone_code", params, tag, hashCode);
    }

    public static void bindPhone(HashMap<String, String> params, int tag, int hashCode) {
        post("bind_phone", params, tag, hashCode);
    }

    public static void modifyPhone(String oldPhone, String oldCode, String phone, String code, int tag, int hashCode) {
        // The old number with its code and the new number with its code go in one request.
        post("modify_phone", params("old_phone", oldPhone, "old_phone_code", oldCode, "phone", phone, "phone_code", code),
                tag, hashCode);
    }

    public static void checkSafetyCode(String safetyCode, int tag, int hashCode) {
        post("check_safe_code", params("safe_code", safetyCode), tag, hashCode);
    }

    public static void updateSafeCode(HashMap<String, String> params, int tag, int hashCode) {
        post("update_safe_code", params, tag, hashCode);
    }

    /** Sets a new safety code after the SMS code: phone, phone_code, password. */
    public static void resetPassword(HashMap<String, String> params, int tag, int hashCode) {
        post("reset_safe_code", params, tag, hashCode);
    }

    public static void setPayPassword(String encodedPassword, int tag, int hashCode) {
        post("set_pay_password", params("password", encodedPassword), tag, hashCode);
    }

    public static void sendActivationEmail(String email, String uid, int tag, int hashCode) {
        post("send_activation_email", params("email", email, "uid", uid), tag, hashCode);
    }

    public static void resendChangeEmailActivation(String email, int tag, int hashCode) {
        // Same action as sendActivationEmail, but without a uid field.
        post("send_activation_email", params("email", email), tag, hashCode);
    }

    public static void sendAuthEmail(String email, int tag, int hashCode) {
        post("send_auth_email", params("email", email), tag, hashCode);
    }

    public static void getCallingCode(int tag, int hashCode) {
        // The name and the action differ: this posts get_privacy_channel, the same request as
        // getPrivacyChannel below.
        post("get_privacy_channel", params(), tag, hashCode);
    }

    public static void getPrivacyChannel(int tag, int hashCode) {
        getCallingCode(tag, hashCode);
    }

    public static void requestSkillLabel(int tag, int hashCode) {
        post("get_skill_label", params(), tag, hashCode);
    }

    public static void getIndustryTags(int tag, int hashCode) {
        post("get_industry_tags", params(), tag, hashCode);
    }

    public static void saveIndustryTags(String industryIds, int tag, int hashCode) {
        // industryIds goes as one string in indus_ids. Any joining of several ids is left to the
        // caller.
        post("save_industry_tags", params("indus_ids", industryIds), tag, hashCode);
    }

    public static void uploadFile(String path, int tag, int hashCode) {
        // The upload part is named file and the form is empty.
        upload("upload_file", params(), file("file", path), tag, hashCode);
    }

    public static void editCert(String extId, String name, String company, String time, String desc, String fileId,
                                int tag, int hashCode) {
        // Each argument maps to one cer_ field, with fileId sent as cer_pic_id. Null arguments
        // become "".
        post("edit_cert", params("ext_id", extId, "cer_name", name, "cer_company_name", company,
                "cer_time", time, "cer_desc", desc, "cer_pic_id", fileId), tag, hashCode);
    }

    /**
     * extId is the only field, sent as ext_id, the same key editCert uses.
     */
    public static void deleteCert(String extId, int tag, int hashCode) {
        post("delete_cert", params("ext_id", extId), tag, hashCode);
    }

    // ---------------------------------------------------------------- task hall

    public static void getTaskList(int offset, String keyword, String industryId, String cityId, String order,
                                   String model, HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        // Paged: the caller's state is passed through unchanged. Null string filters such as
        // keyword or cityId are sent as "".
        post("get_task_list", params("offset", offset, "keyword", keyword, "indus_id", industryId,
                "city_id", cityId, "order", order, "model", model), tag, hashCode, state);
    }

    public static void getNearTask(HashMap<String, String> params, int tag, int hashCode) {
        post("get_near_task", params, tag, hashCode);
    }

    public static void getSearchHints(String keyword, int tag, int hashCode) {
        post("get_search_hints", params("keyword", keyword), tag, hashCode);
    }

    public static void getSearchHotClassify(String keyword, int tag, int hashCode) {
        post("get_search_hot", params("keyword", keyword), tag, hashCode);
    }

    public static void getHotCities(int count, int tag, int hashCode) {
        // count is an int sent as text, so 10 goes as "10".
        post("get_hot_cities", params("count", count), tag, hashCode);
    }

    public static void getSpeedDatingTaskList(int matchType, int taskType, int trackStatus, int page,
                                              HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        post("get_speed_dating_tasks", params("match_type", matchType, "task_type", taskType,
                "track_status", trackStatus, "page", page), tag, hashCode, state);
    }

    public static void requestSpeedDatingTasks(int matchType, int page, HttpResult.HttpResultLoadState state,
                                               int tag, int hashCode) {
        // A shortcut that sends 0 for both task_type and track_status.
        getSpeedDatingTaskList(matchType, 0, 0, page, state, tag, hashCode);
    }

    public static void getFeedbackFollowUp(String taskId, int tag, int hashCode) {
        post("get_task_track", params("task_id", taskId), tag, hashCode);
    }

    public static void submitFeedbackFollowUp(String taskId, int trackType, String remark, int tag, int hashCode) {
        // trackType goes as text, and a null remark is sent as "".
        post("submit_task_track", params("task_id", taskId, "track_type", trackType, "remark", remark),
                tag, hashCode);
    }

    public static void getWitkeyCategories(int tag, int hashCode) {
        post("get_witkey_categories", params(), tag, hashCode);
    }

    public static void getWitkeyTypeList(int tag, int hashCode) {
        getWitkeyCategories(tag, hashCode);
    }

    // ---------------------------------------------------------------- task work (witkey)

    public static void getTaskDetail(String taskId, String scanCode, int tag, int hashCode) {
        // A null scanCode is sent as an empty scan_code field, not left out.
        post("get_task_detail", params("task_id", taskId, "scan_code", scanCode), tag, hashCode);
    }

    public static void getShareData(String taskId, int tag, int hashCode) {
        post("get_share_data", params("task_id", taskId), tag, hashCode);
    }

    public static void getShareData(int tag, int hashCode) {
        // Sends an empty task_id.
        getShareData("", tag, hashCode);
    }

    public static void getFavoriteState(String taskId, int tag, int hashCode) {
        // obj_type is fixed to task here and in addFavorite. removeFavorite and its alias
        // cancelFavorite take the type from the caller.
        post("get_favorite_state", params("obj_id", taskId, "obj_type", "task"), tag, hashCode);
    }

    public static void addFavorite(String taskId, int tag, int hashCode) {
        post("add_favorite", params("obj_id", taskId, "obj_type", "task"), tag, hashCode);
    }

    public static void removeFavorite(String objectId, String type, int tag, int hashCode) {
        post("cancel_favorite", params("obj_id", objectId, "obj_type", type), tag, hashCode);
    }

    public static void cancelFavorite(String objectId, String type, int tag, int hashCode) {
        removeFavorite(objectId, type, tag, hashCode);
    }

    public static void getFavoriteList(int page, String type, HttpResult.HttpResultLoadState state,
                                       int tag, int hashCode) {
        // Paged by page with the caller's state. type goes as obj_type, like the removal calls.
        post("get_favorite_list", params("page", page, "obj_type", type), tag, hashCode, state);
    }

    public static void getTenderData(String taskId, int tag, int hashCode) {
        post("get_tender_data", params("task_id", taskId), tag, hashCode);
    }

    /** What a bid or delivery needs before it is sent (prices, quotas, hidden-work options). */
    public static void getSubmitData(String taskId, int tag, int hashCode) {
        post("get_submit_data", params("task_id", taskId), tag, hashCode);
    }

    public static void acceptTask(String taskId, int tag, int hashCode) {
        post("accept_task", params("task_id", taskId), tag, hashCode);
    }

    public static void finishWork(String taskId, int tag, int hashCode) {
        post("finish_work", params("task_id", taskId), tag, hashCode);
    }

    public static void getWorkList(int offset, String taskId, String type, String sort, int tag, int hashCode,
                                   HttpResult.HttpResultLoadState state) {
        // Paged by offset. The load state is the last parameter here, after the key.
        post("get_work_list", params("offset", offset, "task_id", taskId, "type", type, "sort", sort),
                tag, hashCode, state);
    }

    /**
     * Bids and deliveries: images0.. in the form are local files, uploadCount says how many; voice
     * is the local recording of a bid.
     */
    public static void submitWork(HashMap<String, String> params, int tag, int uploadCount, int hashCode) {
        // Moves the local paths out of the caller's form into the upload parts. The caller's map
        // is changed: it loses voice and images0 to images(uploadCount - 1) wherever they were
        // present.
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // Returns null when there is no voice entry, which adds no part. When present, voice
        // becomes the first part in the LinkedHashMap.
        String voice = params.remove("voice");
        if (voice != null) {
            files.put("voice", voice);
        }
        // Keys keep their own index here, unlike files(): with uploadCount 3 and no images1, the
        // parts are images0 and images2. Entries at or beyond uploadCount stay in the form as
        // text.
        for (int i = 0; i < uploadCount; i++) {
            String path = params.remove("images" + i);
            if (path != null) {
                files.put("images" + i, path);
            }
        }
        // With no voice and no images found, the same action is posted as a plain form.
        if (files.isEmpty()) {
            post("submit_work", params, tag, hashCode);
        } else {
            upload("submit_work", params, files, tag, hashCode);
        }
    }

    public static void submitWork(HashMap<String, String> params, int tag, int hashCode) {
        // With uploadCount 0 only voice is pulled out, so any imagesN entries are sent as text
        // fields.
        submitWork(params, tag, 0, hashCode);
    }

    public static void getWorkDetail(String taskId, String workId, int tag, int hashCode) {
        post("get_work_detail", params("task_id", taskId, "work_id", workId), tag, hashCode);
    }

    public static void loadWorkDetail(String taskId, String workId, int tag, int hashCode) {
        // loadWorkDetail and getManuscriptDetail both forward to getWorkDetail unchanged.
        getWorkDetail(taskId, workId, tag, hashCode);
    }

    public static void getManuscriptDetail(String taskId, String workId, int tag, int hashCode) {
        getWorkDetail(taskId, workId, tag, hashCode);
    }

    /** Comments on a work; type is 1 or 2 (the manuscript header's tab plus one). */
    public static void getCommentList(int type, String taskId, String workId, int offset,
                                      HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        // Paged by offset with the caller's state. getComments and getWorkComments forward here
        // with the same arguments.
        post("get_comment_list", params("type", type, "task_id", taskId, "work_id", workId, "offset", offset),
                tag, hashCode, state);
    }

    public static void getComments(int type, String taskId, String workId, int offset,
                                   HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        getCommentList(type, taskId, workId, offset, state, tag, hashCode);
    }

    public static void getWorkComments(int type, String taskId, String workId, int offset,
                                       HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        getCommentList(type, taskId, workId, offset, state, tag, hashCode);
    }

    public static void sendComment(String taskId, String workId, String content, String replyId, String replyName,
                                   int type, int tag, int hashCode) {
        // A null replyId or replyName is sent as an empty field. type goes as text.
        post("send_comment", params("task_id", taskId, "work_id", workId, "content", content,
                "reply_id", replyId, "reply_name", replyName, "type", type), tag, hashCode);
    }

    public static void sendWorkComment(String taskId, String workId, String content, String replyId,
                                       String replyName, int type, int tag, int hashCode) {
        sendComment(taskId, workId, content, replyId, replyName, type, tag, hashCode);
    }

    public static void deleteComment(String taskId, String commentId, String workId, int type, int tag, int hashCode) {
        // The arguments come in the order taskId, commentId, workId, type, and map to task_id,
        // comment_id, work_id and type. deleteWorkComment forwards in that same order.
        post("delete_comment", params("task_id", taskId, "comment_id", commentId, "work_id", workId, "type", type),
                tag, hashCode);
    }

    public static void deleteWorkComment(String taskId, String commentId, String workId, int type, int tag,
                                         int hashCode) {
        deleteComment(taskId, commentId, workId, type, tag, hashCode);
    }

    public static void getDeliveryInfo(String taskId, int tag, int hashCode) {
        post("get_delivery_info", params("task_id", taskId), tag, hashCode);
    }

    public static void getDeliveryInfoByWork(String taskId, String workId, int tag, int hashCode) {
        // Same action as getDeliveryInfo, with an extra work_id.
        post("get_delivery_info", params("task_id", taskId, "work_id", workId), tag, hashCode);
    }

    public static void getTaskDeliveryInfo(String taskId, int tag, int hashCode) {
        getDeliveryInfo(taskId, tag, hashCode);
    }

    public static void checkBid(String taskId, int tag, int hashCode) {
        post("check_bid", params("task_id", taskId), tag, hashCode);
    }

    public static void confirmTask(String taskId, int tag, int hashCode) {
        post("confirm_task", params("task_id", taskId), tag, hashCode);
    }

    public static void submitAppeal(String taskId, int tag, int hashCode) {
        post("submit_appeal", params("task_id", taskId), tag, hashCode);
    }

    public static void getMyJoinTaskList(int page, String status, String model, HttpResult.HttpResultLoadState state,
                                         int tag, int hashCode) {
        // This paged list uses page, not offset. status and model go as the strings given.
        post("get_join_task_list", params("page", page, "status", status, "model", model), tag, hashCode, state);
    }

    public static void getTaskBidInfo(String taskId, int tag, int hashCode) {
        post("get_task_bid_info", params("task_id", taskId), tag, hashCode);
    }

    public static void getTaskItem(String taskId, int tag, int hashCode) {
        post("get_join_task_item", params("task_id", taskId), tag, hashCode);
    }

    /** The witkey's next step on a joined task (start working after being chosen). */
    public static void submitTaskOperation(String taskId, int tag, int hashCode) {
        // Only task_id is sent, so the server decides which step comes next.
        post("task_operation", params("task_id", taskId), tag, hashCode);
    }

    public static void getContactPhone(String privacyChannel, String taskId, String taskToken, int tag, int hashCode) {
        // Posts call_auth with the channel, task id and task token. postCallAuth is an alias with
        // the same argument order.
        post("call_auth", params("channel", privacyChannel, "task_id", taskId, "task_token", taskToken),
                tag, hashCode);
    }

    public static void postCallAuth(String privacyChannel, String taskId, String taskToken, int tag, int hashCode) {
        getContactPhone(privacyChannel, taskId, taskToken, tag, hashCode);
    }

    public static void uploadCallRecord(String privacyChannel, String bindId, String startTime, String endTime,
                                        int tag, int hashCode) {
        // The start and end times go as the strings given; no format is checked here. postCallTime
        // forwards unchanged.
        post("call_record", params("channel", privacyChannel, "bind_id", bindId, "start_time", startTime,
                "end_time", endTime), tag, hashCode);
    }

    public static void postCallTime(String privacyChannel, String bindId, String startTime, String endTime,
                                    int tag, int hashCode) {
        uploadCallRecord(privacyChannel, bindId, startTime, endTime, tag, hashCode);
    }

    public static void submitComplaint(String taskId, String workId, String description, String reportType,
                                       List<String> paths, int tag, int hashCode) {
        // Attachments go as images0 and on through postWithFiles. With no usable paths the
        // complaint is sent as a plain form.
        postWithFiles("submit_complaint", params("task_id", taskId, "work_id", workId, "desc", description,
                "type", reportType), paths, tag, hashCode);
    }

    // ---------------------------------------------------------------- task publish (employer)

    public static void getTaskInfo(String taskId, int tag, int hashCode) {
        post("get_task_info", params("task_id", taskId), tag, hashCode);
    }

    public static void loadTaskInfo(String taskId, int tag, int hashCode) {
        getTaskInfo(taskId, tag, hashCode);
    }

    public static void submitDescription(String taskId, String desc, List<String> paths, int tag, int hashCode) {
        // The added description and any pictures go under supply_task. The pictures follow the
        // postWithFiles rules.
        postWithFiles("supply_task", params("task_id", taskId, "desc", desc), paths, tag, hashCode);
    }

    public static void loadManuscripts(int page, String taskId, String priceId, int tag, int hashCode,
                                       HttpResult.HttpResultLoadState state) {
        // Paged by page with the caller's state. A null priceId is sent as an empty price_id.
        post("get_manuscripts", params("page", page, "task_id", taskId, "price_id", priceId), tag, hashCode, state);
    }

    /** The employer picks a work as winner (priceId: the prize level, "" for a single prize). */
    public static void selectWorkBid(String taskId, String workId, String priceId, int tag, int hashCode) {
        post("select_work", params("task_id", taskId, "work_id", workId, "price_id", priceId), tag, hashCode);
    }

    public static void requestConfirm(String taskId, String workId, String priceId, int tag, int hashCode) {
        selectWorkBid(taskId, workId, priceId, tag, hashCode);
    }

    public static void submitEvaluation(HashMap<String, String> params, int tag, int hashCode) {
        // Same action as submitWorkEvaluations below, but the caller's map is sent as is.
        post("submit_evaluation", params, tag, hashCode);
    }

    public static void submitWorkEvaluations(String taskId, String marks, int tag, int hashCode) {
        post("submit_evaluation", params("task_id", taskId, "marks", marks), tag, hashCode);
    }

    public static void getPayConfig(String taskId, int tag, int hashCode) {
        post("get_pay_config", params("task_id", taskId), tag, hashCode);
    }

    public static void getCheckPayConfig(String taskId, int tag, int hashCode) {
        // Alias of getPayConfig with the same task id.
        getPayConfig(taskId, tag, hashCode);
    }

    // ---------------------------------------------------------------- services, shops, cases

    public static void releaseService(String groupId, String industryPid, String industryId, String title,
                                      String content, String price, String unit, String phone, String qq,
                                      List<String> imagePaths, int edit, String originImageIds, String serviceId,
                                      String province, String city, int tag, int hashCode) {
        // New local images come from imagePaths as images0 and on, while originImageIds goes as
        // the file_ids text. An edit can therefore send both. edit goes as text.
        postWithFiles("release_service", params("group_id", groupId, "indus_pid", industryPid,
                "indus_id", industryId, "title", title, "content", content, "price", price, "unit", unit,
                "phone", phone, "qq", qq, "edit", edit, "file_ids", originImageIds, "service_id", serviceId,
                "province", province, "city", city), imagePaths, tag, hashCode);
    }

    public static void getMyServiceList(int page, int tag, HttpResult.HttpResultLoadState state, int hashCode) {
        // The parameters come in the order tag, state, key, unlike most paged calls in this class.
        post("get_my_services", params("page", page), tag, hashCode, state);
    }

    public static void getServiceEditData(String serviceId, int tag, int hashCode) {
        post("get_service", params("service_id", serviceId), tag, hashCode);
    }

    public static void deleteService(String serviceId, int tag, int hashCode) {
        post("delete_service", params("service_id", serviceId), tag, hashCode);
    }

    public static void postShopRequest(String shopId, int tag, int hashCode) {
        post("shop_request", params("shop_id", shopId), tag, hashCode);
    }

    public static void openShop(HashMap<String, String> params, LinkedHashMap<String, String> images,
                                int tag, int hashCode) {
        // Always an upload, even when the image map is empty. The caller chooses the part names.
        upload("open_shop", params, images, tag, hashCode);
    }

    public static void resubmitShop(HashMap<String, String> params, LinkedHashMap<String, String> images,
                                    int tag, int hashCode) {
        // Alias: resubmitting posts the same open_shop upload.
        openShop(params, images, tag, hashCode);
    }

    public static void requestAuthShop(int tag, int hashCode) {
        post("get_shop_auth", params(), tag, hashCode);
    }

    public static void requestShopInfo(String isShop, int tag, int hashCode) {
        post("get_shop_info", params("is_shop", isShop), tag, hashCode);
    }

    /** The shop's picture, which is the user's avatar (StoreInfoActivity stores it as the user icon). */
    public static void uploadImage(String accessToken, String path, int tag, int hashCode) {
        // Same action and part name as uploadAvatar, with access_token added to the form.
        upload("upload_avatar", params("access_token", accessToken), file("avatar", path), tag, hashCode);
    }

    public static void updateShopDecoration(int tag, int hashCode, String order, String imagePath) {
        HashMap<String, String> map = params("order", order);
        // A null or empty path skips the banner part and posts only the order.
        if (imagePath == null || imagePath.isEmpty()) {
            post("update_shop_decoration", map, tag, hashCode);
        } else {
            upload("update_shop_decoration", map, file("banner", imagePath), tag, hashCode);
        }
    }

    public static void getShopEvaluations(int type, String shopId, int page, String mark, int tag, int hashCode,
                                          HttpResult.HttpResultLoadState state) {
        post("get_shop_evaluations", params("type", type, "shop_id", shopId, "page", page, "mark", mark),
                tag, hashCode, state);
    }

    public static void getCateList(int page, HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        post("get_case_cates", params("page", page), tag, hashCode, state);
    }

    public static void loadAlbums(int tag, int hashCode) {
        // Page 0 with no load state: a one-time load, not a paged one.
        getCateList(0, null, tag, hashCode);
    }

    /** The site's two-level case classification (art_cat_id, cat_name, class) an album is filed under. */
    public static void getCategoryList(int tag, int hashCode) {
        post("get_case_categories", params(), tag, hashCode);
    }

    public static void addCate(String name, int tag, int hashCode) {
        // addCate and addAlbum share add_case_cate but send different fields: name here, and
        // indus_id, cover and desc there.
        post("add_case_cate", params("name", name), tag, hashCode);
    }

    public static void getAlbumInfo(int albumId, int tag, int hashCode) {
        // albumId is an int sent as cate_id, the same key editAlbum and deleteAlbum use.
        post("get_case_cate", params("cate_id", albumId), tag, hashCode);
    }

    public static void addAlbum(String categoryId, int cover, String desc, int tag, int hashCode) {
        post("add_case_cate", params("indus_id", categoryId, "cover", cover, "desc", desc), tag, hashCode);
    }

    public static void editAlbum(int albumId, String categoryId, int cover, String desc, int tag, int hashCode) {
        // Sends the same fields as addAlbum plus cate_id, which names the album to change.
        post("edit_case_cate", params("cate_id", albumId, "indus_id", categoryId, "cover", cover, "desc", desc),
                tag, hashCode);
    }

    public static void deleteAlbum(int albumId, int tag, int hashCode) {
        post("delete_case_cate", params("cate_id", albumId), tag, hashCode);
    }

    public static void loadCases(int cateId, int page, HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        // cateId is an int sent as cate_id. page and state drive the paging.
        post("get_cases", params("cate_id", cateId, "page", page), tag, hashCode, state);
    }

    public static void getCaseDraftList(int page, HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        // Same action as loadCases, with draft 1 and no cate_id.
        post("get_cases", params("page", page, "draft", 1), tag, hashCode, state);
    }

    public static void getCaseDetail(String caseId, int tag, int hashCode) {
        post("get_case", params("case_id", caseId), tag, hashCode);
    }

    public static void saveCase(String cateId, String name, String desc, String caseId, String photoIds, int cover,
                                int isPublic, int mode, List<String> images, int tag, int hashCode) {
        // file_ids carries photoIds as given, and new local images go as images0 and on. With
        // none, the case is sent as a plain form.
        postWithFiles("save_case", params("cate_id", cateId, "case_name", name, "case_desc", desc,
                "case_id", caseId, "file_ids", photoIds, "cover", cover, "is_public", isPublic, "mode", mode),
                images, tag, hashCode);
    }

    public static void deleteCase(String ids, int type, int tag, int hashCode) {
        // deleteCase and deleteCases share delete_cases: the first adds type, the second cate_id.
        // ids is one string, as the caller built it.
        post("delete_cases", params("case_ids", ids, "type", type), tag, hashCode);
    }

    public static void deleteCases(String ids, int cateId, int tag, int hashCode) {
        post("delete_cases", params("case_ids", ids, "cate_id", cateId), tag, hashCode);
    }

    public static void moveCases(int cateId, String ids, int tag, int hashCode) {
        // cateId comes before ids here, the reverse of deleteCases.
        post("move_cases", params("cate_id", cateId, "case_ids", ids), tag, hashCode);
    }

    // ---------------------------------------------------------------- finance and payment

    public static void getRealNameInfo(int tag, int hashCode) {
        post("get_realname", params(), tag, hashCode);
    }

    public static void getRealnameAndBank(int tag, int hashCode) {
        post("get_realname_bank", params(), tag, hashCode);
    }

    public static void requestRealnameAndBank(int tag, int hashCode) {
        // Alias of getRealnameAndBank.
        getRealnameAndBank(tag, hashCode);
    }

    public static void getBankInfo(int tag, int hashCode) {
        post("get_bank_info", params(), tag, hashCode);
    }

    public static void requestBankInfo(int tag, int hashCode) {
        getBankInfo(tag, hashCode);
    }

    public static void submitRealNameAndBank(String name, String bankCard, String idCard, String frontPath,
                                             String backPath, String state, String bankCode, String areaCode,
                                             int tag, int hashCode) {
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // Each ID photo is optional on its own. A null or empty path drops that part.
        if (frontPath != null && !frontPath.isEmpty()) {
            files.put("id_pic", frontPath);
        }
        if (backPath != null && !backPath.isEmpty()) {
            files.put("id_pic_back", backPath);
        }
        HashMap<String, String> map = params("realname", name, "bank_account", bankCard, "id_card", idCard,
                "state", state, "bank_code", bankCode, "area_code", areaCode);
        // With neither photo, the text fields go as a plain form.
        if (files.isEmpty()) {
            post("submit_realname_bank", map, tag, hashCode);
        } else {
            upload("submit_realname_bank", map, files, tag, hashCode);
        }
    }

    public static void resubmitIdPhotos(String frontPath, String backPath, String handPath, int entry, int tag,
                                        int hashCode) {
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // Front and back are always added, even when null or empty. Only the hand-held photo is
        // optional, and this call is always an upload.
        files.put("id_pic", frontPath);
        files.put("id_pic_back", backPath);
        if (handPath != null && !handPath.isEmpty()) {
            files.put("id_pic_hand", handPath);
        }
        upload("resubmit_id_pics", params("entry", entry), files, tag, hashCode);
    }

    public static void getFinanceDetail(String id, int tag, int hashCode) {
        post("get_finance_detail", params("fina_id", id), tag, hashCode);
    }

    public static void getOrderList(int page, int orderType, int tag, int hashCode) {
        // Takes a page but no load state, so the post goes with null state.
        post("get_order_list", params("page", page, "type", orderType), tag, hashCode);
    }

    public static void getPayInfo(String orderId, int tag, int hashCode) {
        post("get_order_pay_info", params("order_id", orderId), tag, hashCode);
    }

    public static void checkPayStatus(String orderId, int tag, int hashCode) {
        post("check_pay_status", params("order_id", orderId), tag, hashCode);
    }

    public static void requestConfig(int tag, int hashCode) {
        post("get_deposit_config", params(), tag, hashCode);
    }

    // ---------------------------------------------------------------- VIP, tools, integrity

    public static void getVipBuyTypes(String type, int tag, int hashCode) {
        post("get_vip_types", params("type", type), tag, hashCode);
    }

    public static void createVipOrder(String type, String month, int tag, int hashCode) {
        // month is a string and is sent unchanged.
        post("create_vip_order", params("type", type, "month", month), tag, hashCode);
    }

    public static void requestOrderPayUrl(String orderId, int tag, int hashCode) {
        post("get_pay_url", params("order_id", orderId), tag, hashCode);
    }

    /** A charge for the order through a pay channel (answer: charge_id, pay_mode, info for PayHelper). */
    public static void requestChargePay(String orderId, int tag, int hashCode) {
        post("create_charge", params("order_id", orderId), tag, hashCode);
    }

    public static void getHonestyInfo(int tag, int hashCode) {
        post("get_honesty_info", params(), tag, hashCode);
    }

    public static void createHonestyOrder(String integType, String levelId, String amount, int tag, int hashCode) {
        // amount is a string sent unchanged; no number check is done here.
        post("create_honesty_order", params("integ_type", integType, "level_id", levelId, "amount", amount),
                tag, hashCode);
    }

    public static void requestToolList(int page, int tag, HttpResult.HttpResultLoadState state, int hashCode) {
        // The parameters come in the order tag, state, key, as in getMyServiceList.
        post("get_tool_list", params("page", page), tag, hashCode, state);
    }

    public static void getToolTypes(int tag, int hashCode) {
        post("get_tool_types", params(), tag, hashCode);
    }

    public static void getToolUsedRecords(int page, String type, int tag, HttpResult.HttpResultLoadState state,
                                          int hashCode) {
        // Sends used 1, as do the aliases requestToolUsedRecords and requestUsedRecords.
        // getOtherToolUsedRecords sends used 0.
        post("get_tool_records", params("page", page, "type", type, "used", 1), tag, hashCode, state);
    }

    public static void getOtherToolUsedRecords(int page, String type, int tag, HttpResult.HttpResultLoadState state,
                                               int hashCode) {
        post("get_tool_records", params("page", page, "type", type, "used", 0), tag, hashCode, state);
    }

    public static void requestToolUsedRecords(int page, String type, int tag, HttpResult.HttpResultLoadState state,
                                              int hashCode) {
        getToolUsedRecords(page, type, tag, state, hashCode);
    }

    public static void requestUsedRecords(int page, String type, int tag, HttpResult.HttpResultLoadState state,
                                          int hashCode) {
        getToolUsedRecords(page, type, tag, state, hashCode);
    }

    public static void requestTenderOppInfo(int tag, int hashCode) {
        post("get_tender_opp_info", params(), tag, hashCode);
    }

    public static void requestFreeRakeInfo(int tag, int hashCode) {
        post("get_free_rake_info", params(), tag, hashCode);
    }

    // ---------------------------------------------------------------- points and promotion

    public static void requestSigninCalendar(int tag, int hashCode) {
        post("get_sign_calendar", params(), tag, hashCode);
    }

    public static void shakeBox(int tag, int hashCode) {
        post("shake_box", params(), tag, hashCode);
    }

    public static void getIntegralUseList(int tag, int hashCode) {
        post("get_integral_use_list", params(), tag, hashCode);
    }

    public static void exchangeIntegral(String type, int tag, int hashCode) {
        post("exchange_integral", params("type", type), tag, hashCode);
    }

    public static void requestIntegralDetail(int page, int type, HttpResult.HttpResultLoadState state,
                                             int tag, int hashCode) {
        // Paged by page, with type as the caller gives it.
        post("get_integral_detail", params("page", page, "type", type), tag, hashCode, state);
    }

    public static void requestAuthReward(int type, int tag, int hashCode) {
        post("get_auth_reward", params("type", type), tag, hashCode);
    }

    public static void requestRegionReward(int tag, int hashCode) {
        post("get_region_reward", params(), tag, hashCode);
    }

    public static void requestTaskStatus(int tag, int hashCode) {
        post("get_integral_tasks", params(), tag, hashCode);
    }

    public static void requestShare(int tag, int hashCode) {
        post("get_integral_share", params(), tag, hashCode);
    }

    public static void reportShare(int tag, int hashCode) {
        // Sends an empty type. shareAppReward, requestShareTaskPoint and requestShareThreePoint
        // also end in report_share, with app, task or the caller's type.
        reportShare("", tag, hashCode);
    }

    public static void reportShare(String type, int tag, int hashCode) {
        post("report_share", params("type", type), tag, hashCode);
    }

    public static void getShareAppInfo(int tag, int hashCode) {
        post("get_share_app_info", params(), tag, hashCode);
    }

    public static void shareAppReward(int tag, int hashCode) {
        reportShare("app", tag, hashCode);
    }

    public static void getScratchShareData(int tag, int hashCode) {
        // get_share_data is reached three ways: with task_id in getShareData, with type scratch
        // here, and with type promote in requestShareData.
        post("get_share_data", params("type", "scratch"), tag, hashCode);
    }

    public static void requestShareTaskPoint(int tag, int hashCode) {
        reportShare("task", tag, hashCode);
    }

    public static void requestShareThreePoint(String type, int tag, int hashCode) {
        reportShare(type, tag, hashCode);
    }

    public static void getPromoteUsers(int tag, int hashCode) {
        post("get_promote_users", params(), tag, hashCode);
    }

    public static void requestShareData(int tag, int hashCode) {
        post("get_share_data", params("type", "promote"), tag, hashCode);
    }

    // ---------------------------------------------------------------- messages and chat

    public static void loadMessageList(int type, int page, HttpResult.HttpResultLoadState state, int tag,
                                       int hashCode) {
        // Paged by page with the caller's state. type goes as text.
        post("get_message_list", params("type", type, "page", page), tag, hashCode, state);
    }

    public static void requestMessage(String msgId, int tag, int hashCode) {
        post("get_message", params("msg_id", msgId), tag, hashCode);
    }

    /** type 0: the ids are message ids; 1: they are correspondents, whose conversations go. */
    public static void deleteMessages(List<String> msgIds, int type, int tag, int hashCode) {
        // The id list is joined with commas, so [12, 15] sends msg_ids "12,15". A null list sends
        // "".
        post("delete_messages", params("msg_ids", join(msgIds), "type", type), tag, hashCode);
    }

    public static void deleteInsideMessages(List<String> msgIds, int type, int tag, int hashCode) {
        deleteMessages(msgIds, type, tag, hashCode);
    }

    /** The conversations of site messages, one row per correspondent (type 2: site messages). */
    public static void getInsideMessageList(int type, int page, HttpResult.HttpResultLoadState state, int tag,
                                            int hashCode) {
        post("get_site_conversations", params("type", type, "page", page), tag, hashCode, state);
    }

    /** The site messages between the user and one correspondent. */
    public static void getSiteMessageList(int uid, int page, int tag, int hashCode) {
        // No load state is passed, although the list has a page.
        post("get_site_messages", params("uid", uid, "page", page), tag, hashCode);
    }

    public static void sendSiteMessage(String content, int uid, String username, int tag, int hashCode) {
        // uid is an int sent as text. content and username go as given.
        post("send_site_message", params("content", content, "uid", uid, "username", username), tag, hashCode);
    }

    /** tag 3 clears the whole conversation, 4 deletes the chosen messages. */
    public static void deleteSiteMessage(List<Integer> msgIds, int tag, int hashCode) {
        // Same action as deleteMessages, with type fixed at 0, so the ids are read as message ids.
        post("delete_messages", params("msg_ids", join(msgIds), "type", 0), tag, hashCode);
    }

    public static void reportSiteMessage(String toUid, String reason, String type, String toUsername,
                                         String chatIds, String history, List<String> paths, int tag, int hashCode) {
        // Evidence pictures follow the postWithFiles rules. chatIds and history are sent as the
        // strings given.
        postWithFiles("report_message", params("to_uid", toUid, "reason", reason, "type", type,
                "to_username", toUsername, "chat_ids", chatIds, "history", history), paths, tag, hashCode);
    }

    public static void reportRongIMMessage(String toUid, String reason, String type, String toUsername,
                                           String chatIds, String history, List<String> paths, int tag,
                                           int hashCode) {
        // Alias with the same fields and the same action.
        reportSiteMessage(toUid, reason, type, toUsername, chatIds, history, paths, tag, hashCode);
    }

    public static void getReportTypes(int tag, int hashCode) {
        post("get_report_types", params(), tag, hashCode);
    }

    public static void checkBlacklist(String targetId, int tag, int hashCode) {
        post("check_blacklist", params("uid", targetId), tag, hashCode);
    }

    public static void checkReported(String targetId, int tag, int hashCode) {
        post("check_reported", params("uid", targetId), tag, hashCode);
    }

    public static void getPushSetting(int tag, int hashCode) {
        post("get_push_setting", params(), tag, hashCode);
    }

    /** which: 0 all, 1 system, 2 task, 3 personal, 4 activity messages; value "1" on, "2" off. */
    public static void setPushSetting(String value, int which, int tag, int hashCode) {
        // which is sent under the name set.
        post("set_push_setting", params("value", value, "set", which), tag, hashCode);
    }

    // ---------------------------------------------------------------- settings, feedback, history

    public static void getFeedbackCategories(int type, String taskId, int tag, int hashCode) {
        post("get_feedback_cates", params("type", type, "task_id", taskId), tag, hashCode);
    }

    public static void getFeedbackTypes(int type, String taskId, int tag, int hashCode) {
        // getFeedbackTypes and the two-argument getFeedbackList both post get_feedback_cates. Only
        // the paged getFeedbackList overload below posts get_feedback_list.
        getFeedbackCategories(type, taskId, tag, hashCode);
    }

    public static void getFeedbackList(int type, String taskId, int tag, int hashCode) {
        getFeedbackCategories(type, taskId, tag, hashCode);
    }

    public static void getFeedbackList(int page, int category, String keyword, String taskId,
                                       HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        // category is an int sent as cate_id. Paged by page with the caller's state.
        post("get_feedback_list", params("page", page, "cate_id", category, "keyword", keyword, "task_id", taskId),
                tag, hashCode, state);
    }

    public static void getFeedbackTaskInfo(String taskId, int tag, int hashCode) {
        post("get_feedback_task", params("task_id", taskId), tag, hashCode);
    }

    public static void submitFeedback(String cateId, String catePid, String taskId, String content,
                                      List<String> pics, int tag, int hashCode) {
        // submitFeedback and uploadFeedback share submit_feedback: the first sends task_id, the
        // second contact. addFeedback sends the caller's map without files.
        postWithFiles("submit_feedback", params("cate_id", cateId, "cate_pid", catePid, "task_id", taskId,
                "content", content), pics, tag, hashCode);
    }

    public static void uploadFeedback(String cateId, String catePid, String contact, String content,
                                      List<String> pics, int tag, int hashCode) {
        postWithFiles("submit_feedback", params("cate_id", cateId, "cate_pid", catePid, "contact", contact,
                "content", content), pics, tag, hashCode);
    }

    public static void addFeedback(HashMap<String, String> params, int tag, int hashCode) {
        post("submit_feedback", params, tag, hashCode);
    }

    public static void requestHistory(int offset, HttpResult.HttpResultLoadState state, int tag, int hashCode) {
        // Paged by offset, like getTaskList.
        post("get_history", params("offset", offset), tag, hashCode, state);
    }

    public static void deleteHistory(String taskId, int tag, int hashCode) {
        // Sends a task_id. clearHistory below posts the same action with an empty form.
        post("delete_history", params("task_id", taskId), tag, hashCode);
    }

    public static void clearHistory(int tag, int hashCode) {
        post("delete_history", params(), tag, hashCode);
    }
}
