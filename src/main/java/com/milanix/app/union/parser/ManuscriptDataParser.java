/*
 * Parses several responses that share a top-level "data" object: price types from data.work_type,
 * term options from data.term, the qualified-work count from data.count_hg, and the manuscript
 * list from data.data. The list parser sorts each work's attachments by file_ext into images, at
 * most one GIF, and plain files, then puts the GIF before the images. All of them use strict getX
 * reads, so one missing key aborts the whole parse. When that happens the list parsers return null
 * rather than a partial list, while the count returns 0.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.ManuscriptListData;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.PriceData;
import com.milanix.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManuscriptDataParser {

    /**
     * Reads data.work_type, mapping each element's "type" to the price id and its "value" to the
     * price name, so every entry must carry both keys.
     */
    public static ArrayList<PriceData> parsePriceList(String json) {
        try {
            ArrayList<PriceData> dataList = new ArrayList<>();
            JSONObject manuscriptObject = new JSONObject(json).getJSONObject("data");
            JSONArray priceArray = manuscriptObject.getJSONArray("work_type");
            int priceLeng = priceArray.length();
            PriceData priceData;
            for (int j = 0; j < priceLeng; j++) {
                priceData = new PriceData();
                JSONObject object = priceArray.getJSONObject(j);
                String priceId = object.getString("type");
                String priceName = object.getString("value");
                priceData.setPrice_id(priceId);
                priceData.setPrice_name(priceName);
                dataList.add(priceData);
            }
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, so null means the response did not match, while an
        // empty work_type array gives an empty list.
        return null;
    }

    /**
     * 解析稿件列表
     *
     * @param json
     * @return
     */
    public static ArrayList<ManuscriptListData> parseManuscriptList(String json) {
        try {
            ArrayList<ManuscriptListData> dataList = new ArrayList<>();
            JSONObject jsonobject = new JSONObject(json).getJSONObject("data");
            // The works sit in a second "data" array nested inside the outer "data" object.
            JSONArray array = jsonobject.getJSONArray("data");
            ManuscriptListData mlistData;
            int leng = array.length();
            if (array != null && leng > 0) {

                for (int i = 0; i < leng; i++) {
                    mlistData = new ManuscriptListData();
                    JSONObject object = array.getJSONObject(i);
                    mlistData.setManuscriptID(object.getString("work_id"));
                    mlistData.setShopName(object.getString("new_username"));
                    mlistData.setContext(object.getString("work_desc"));
                    mlistData.setDate(object.getString("work_time"));
                    mlistData.setWork_price(object.getDouble("work_price"));
                    // Every work must carry work_file; a work without it aborts the whole list.
                    JSONArray fileArray = object.getJSONArray("work_file");
                    int fileCount = fileArray.length();
                    ArrayList<PhotoWallModel> images = new ArrayList<>();
                    ArrayList<PhotoWallModel> gifs = new ArrayList<>();
                    ArrayList<TaskDetailFile> files = new ArrayList<>();
                    for (int j = 0; j < fileCount; j++) {
                        JSONObject fileObject = fileArray.getJSONObject(j);
                        int file_ext = fileObject.getInt("file_ext");
                        String fileName = fileObject.getString("file_name");
                        String saveName = fileObject.getString("save_name");
                        // file_ext 1 goes to images, 2 to gifs and 3 to files, and any other value
                        // is dropped.
                        switch (file_ext) {
                            case 1:
                                PhotoWallModel pwm = new PhotoWallModel();
                                pwm.setType(file_ext); // 文件的种类
                                // No file id is read from this response, so every image gets the
                                // same fixed text as its photo id.
                                pwm.setPhotoId("服务器未返回id");
                                pwm.setPhotoName(fileName);
                                pwm.setPhotoUrl(saveName);
                                images.add(pwm);
                                break;
                            case 2:
                                // Only the first file_ext 2 entry is kept; later ones reach the
                                // outer break and are ignored.
                                if (gifs.size() <= 0) {  // 防止出现多张gif
                                    PhotoWallModel gpwm = new PhotoWallModel();
                                    gpwm.setType(file_ext); // 文件的种类
                                    gpwm.setPhotoId("服务器未返回id");
                                    gpwm.setPhotoName(fileName);
                                    gpwm.setPhotoUrl(saveName);
                                    gifs.add(gpwm);
                                    break;
                                }
                                break;
                            case 3:
                                TaskDetailFile file = new TaskDetailFile();
                                file.setType(file_ext);
                                file.setName(fileName);
                                file.setFileUrl(saveName);
                                files.add(file);
                                break;
                            default:
                                break;
                        }
                    }
                    // Example: attachments [image A, gif G1, image B, gif G2] end as images [G1,
                    // A, B]. Clearing gifs afterwards does not change images, because the element
                    // was already copied into it.
                    images.addAll(0, gifs); // 将gif放在集合首位
                    gifs.clear();
                    mlistData.setImgUrls(images);
                    mlistData.setFiles(files);
                    dataList.add(mlistData);
                }

            }
            // An empty inner data array gives an empty list here.
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析合格作品数
     *
     * @param json
     * @return
     */
    public static int getHgCount(String json) {
        int hgCount = 0;
        try {
            // A JSONException, such as a missing data or count_hg key or a malformed string,
            // leaves the default 0, so a result of 0 cannot be told apart from a failed parse.
            hgCount = new JSONObject(json).getJSONObject("data").getInt("count_hg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hgCount;
    }

    /**
     * 解析term
     *
     * @param json
     * @return
     */
    public static ArrayList<PriceData> parseTermList(String json) {
        try {
            ArrayList<PriceData> dataList = new ArrayList<>();
            JSONObject manuscriptObject = new JSONObject(json).getJSONObject("data");
            // This has the same shape as parsePriceList, but it reads data.term and takes the name
            // from "name" instead of "value".
            JSONArray priceArray = manuscriptObject.getJSONArray("term");
            int priceLeng = priceArray.length();
            PriceData priceData;
            for (int j = 0; j < priceLeng; j++) {
                priceData = new PriceData();
                JSONObject object = priceArray.getJSONObject(j);
                String priceId = object.getString("type");
                String priceName = object.getString("name");
                priceData.setPrice_id(priceId);
                priceData.setPrice_name(priceName);
                dataList.add(priceData);
            }
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // As with parsePriceList, null means an exception occurred, not that the term list was
        // empty.
        return null;
    }

}
