/*
 * Turns a case-detail JSON response into a CaseDetailData object, or returns null on any failure.
 * The fields are read from the nested "data" object. Each entry of its "file" array becomes a
 * PhotoWallModel, and the entry whose save_name equals case_pic becomes the cover position.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.CaseDetailData;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseDetailParser {
    public static CaseDetailData parse(String json) {
        try {
            CaseDetailData data = new CaseDetailData();
            JSONObject jsonObject = new JSONObject(json);
            // Every getString, getInt or getJSONArray call throws if its key is missing, which
            // makes the whole parse return null. Only edit_flag, is_draft and is_close are
            // optional.
            JSONObject infoJSONObj = jsonObject.getJSONObject("data");
            data.setCase_id(infoJSONObj.getString("case_id"));
            data.setCate_id(infoJSONObj.getString("cate_id"));
            data.setTitle(infoJSONObj.getString("case_name"));
            data.setCaseNameIndex(infoJSONObj.getString("case_name_index"));
            data.setUrl(infoJSONObj.getString("url"));
            data.setPicurl(infoJSONObj.getString("picurl"));
            // Turns HTML line breaks in the description into newlines, for plain-text display.
            data.setContext(infoJSONObj.getString("case_desc").replace("<br/>", "\n"));
            // optInt gives 0 when the key is missing, so a missing edit_flag or is_draft reads as
            // 0.
            data.setEditFlag(infoJSONObj.optInt("edit_flag"));
            data.setCate_name(infoJSONObj.getString("cate_name"));
            data.setIs_draft(infoJSONObj.optInt("is_draft"));
            data.setIs_close(TypeConversionUtil.stringToInteger(infoJSONObj.optString("is_close")));
            data.setCheck_status(TypeConversionUtil.stringToInteger(infoJSONObj.getString("check_status")));
            data.setCase_pic(infoJSONObj.getString("case_pic"));
            data.setAvatar(infoJSONObj.getString("avatar"));
            JSONArray imgJsonArr = infoJSONObj.getJSONArray("file");
            int imgCount = imgJsonArr.length();
            ArrayList<PhotoWallModel> imgList = new ArrayList<PhotoWallModel>();
            for (int j = 0; j < imgCount; j++) {
                PhotoWallModel img = new PhotoWallModel();
                JSONObject imgJsonObj = imgJsonArr.getJSONObject(j);
                img.setPhotoId(imgJsonObj.getString("file_id"));
                img.setPhotoName("");
                img.setPhotoUrl(imgJsonObj.getString("save_name"));
                // If several files match case_pic, the last match wins. If none match, coverPos is
                // never set here. For example, with case_pic "b.jpg" and files a.jpg and b.jpg,
                // coverPos becomes 1.
                if (!TextUtil.isEmpty(data.getCase_pic()) && data.getCase_pic().equals(img.getPhotoUrl())) {
                    data.setCoverPos(j);
                }
                // Every image from this response gets type 1.
                img.setType(1);
                img.setHeight(imgJsonObj.getInt("height"));
                img.setWidth(imgJsonObj.getInt("width"));
                imgList.add(img);
            }
            data.setImgDatas(imgList);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
