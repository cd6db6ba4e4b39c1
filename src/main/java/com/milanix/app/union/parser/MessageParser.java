/*
 * Converts message responses into list models: inbox summaries, system notices, and two forms of a
 * single conversation. Each method reads the top-level "data" array, and a missing array gives an
 * empty list. The two summary parsers use strict getX reads and return null when a key is missing.
 * The conversation parsers use optX and JsonFormat reads, and mark each message as the current
 * user's or not by comparing its to_uid with the given userId; for the user's own messages the
 * icon comes from SharedManager.
 */
package com.milanix.app.union.parser;

import android.content.Context;

import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.model.MessageListData;
import com.milanix.app.union.model.MessageSiteData;
import com.milanix.app.union.model.MessageSiteSelectData;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

	/**
	 * 解析站内信
	 */
	public static List<MessageInsideListData> parseInsideMessages(String json) {
		List<MessageInsideListData> datalist = new ArrayList<MessageInsideListData>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.optJSONArray("data");
			if (array != null && array.length() > 0) {
				MessageInsideListData mld;
				int leng = array.length();
				JSONObject object;
				for (int i = 0; i < leng; i++) {
					mld = new MessageInsideListData();
					object = array.optJSONObject(i);

					// getString and getInt throw JSONException on a missing key, which drops every
					// message already parsed and makes the method return null.
					mld.setMessage_title(object.getString("title"));
					mld.setMessage_content(object.getString("content"));
					mld.setMessage_time(object.getString("on_time"));
					mld.setMessage_logo(object.getString("icon"));
					mld.setView_status(object.getString("view_status"));
					mld.setTo_uid(object.getInt("to_uid"));
					mld.setUid(object.getInt("uid"));
					mld.setTo_username(object.getString("to_username"));
					mld.setUsername(object.getString("username"));
					mld.setHe_id(object.getInt("he_uid"));
					mld.setHe_username(object.getString("he_username"));
					mld.setMsg_count(object.getInt("msg_count"));

					datalist.add(mld);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return datalist;
	}

	/**
	 * 解析系统消息
	 */
	public static List<MessageListData> parseMessageList(String json) {
		List<MessageListData> datalist = new ArrayList<MessageListData>();
		try {
			JSONArray array = null;
			array = new JSONObject(json).optJSONArray("data");

			if (array != null && array.length() > 0) {
				MessageListData mld;
				int leng = array.length();
				JSONObject object;
				for (int i = 0; i < leng; i++) {
					mld = new MessageListData();
					object = array.optJSONObject(i);

					// msg_id, type_name and classify go through JsonFormat, while the other keys
					// stay strict, so a missing strict key still fails the whole list.
					mld.setMsg_id(JsonFormat.getJSONString(object, "msg_id"));
					mld.setMessage_title(object.getString("title"));
					mld.setMessage_content(object.getString("content"));
					mld.setMessage_time(object.getString("on_time"));
					mld.setMessage_logo(object.getString("icon"));
					mld.setView_status(object.getString("view_status"));
					mld.setIs_top(object.getString("is_top"));
					mld.setTo_uid(object.getInt("to_uid"));
					mld.setUid(object.getInt("uid"));
					mld.setTo_username(object.getString("to_username"));
					mld.setUsername(object.getString("username"));
					mld.setType_name(JsonFormat.getJSONString(object, "type_name"));
					// classify arrives as text and is converted to an int.
					mld.setClassify(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(object, "classify")));
					datalist.add(mld);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return datalist;
	}

	/**
	 * *解析站内信content
	 * 
	 * @param json
	 * @param userId
	 *            当前用户id
	 * @param shopIcon
	 *            商铺头像
	 * @return
	 */
	public static List<MessageSiteData> parseSiteMessages(String json,
			int userId, String shopIcon, Context context,
			MessageSiteData messageSiteData) {
		// Unlike the summary parsers, a JSONException here keeps the messages built so far and
		// still returns the list.
		List<MessageSiteData> messageSiteDates = new ArrayList<MessageSiteData>();
		try {
			JSONObject siteMessageObject = new JSONObject(json);
			JSONArray array = siteMessageObject.optJSONArray("data");
			if (array != null && array.length() > 0) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = array.optJSONObject(i);
					MessageSiteData data = new MessageSiteData();
					data.setMsg_id(object.optInt("msg_id"));
					data.setUid(object.optInt("uid"));
					data.setTo_uid(object.optInt("to_uid"));
					data.setTitle(JsonFormat.getJSONString(object, "title"));
					data.setContent(JsonFormat.getJSONString(object, "content"));
					data.setOn_time(JsonFormat.getJSONString(object, "on_time"));
					data.setShop_id(JsonFormat.getJSONString(object, "shop_id"));
					// The caller's messageSiteData is overwritten for each element, so after the
					// loop it holds the last message's to_punish_status.
					if (messageSiteData != null) {
						messageSiteData.setTo_punish_status(object
								.optInt("to_punish_status"));
					}
					// type 0 不是自己说的话
					// type 1 是自己说的话
					if (userId == object.optInt("to_uid")) {
						data.setType(1);
						data.setIcon(SharedManager.getInstance(context)
								.getUser_Icon());
						data.setSuccess(1);
					} else {
						data.setType(0);
						data.setIcon(shopIcon);
					}
					// Every message in this list gets isChoose 2, whatever its sender.
					data.setIsChoose(2);
					messageSiteDates.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messageSiteDates;
	}

	/**
	 * *解析站内信content
	 * 
	 * @param json
	 * @param userId
	 *            当前用户id
	 * @param shopIcon
	 *            商铺头像
	 * @param context
	 * @param selectIdList
	 *            已选择的消息ID
	 * @return
	 */
	public static List<MessageSiteSelectData> parseSiteSelectMessages(
			String json, int userId, String shopIcon, Context context,
			ArrayList<Integer> selectIdList) {
		// Parses the same way as parseSiteMessages, but without the punish status, and marks the
		// messages whose id appears in selectIdList.
		List<MessageSiteSelectData> messageSiteDates = new ArrayList<MessageSiteSelectData>();
		try {
			JSONObject siteMessageObject = new JSONObject(json);
			JSONArray array = siteMessageObject.optJSONArray("data");
			if (array != null && array.length() > 0) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = array.optJSONObject(i);
					MessageSiteSelectData data = new MessageSiteSelectData();

					data.setMsg_id(object.optInt("msg_id"));
					data.setUid(object.optInt("uid"));
					data.setTo_uid(object.optInt("to_uid"));
					data.setTitle(JsonFormat.getJSONString(object, "title"));
					data.setContent(JsonFormat.getJSONString(object, "content"));
					data.setOn_time(JsonFormat.getJSONString(object, "on_time"));
					data.setShop_id(JsonFormat.getJSONString(object, "shop_id"));

					// type 0 不是自己说的话
					// type 1 是自己说的话
					if (userId == object.optInt("to_uid")) {
						data.setType(1);
						data.setSuccess(1);
						data.setIcon(SharedManager.getInstance(context)
								.getUser_Icon());
					} else {
						data.setIcon(shopIcon);
						data.setType(0);
					}

					// Messages missing from selectIdList, or every message when it is null, keep
					// the model's default isChoose rather than the 2 used by parseSiteMessages.
					if (selectIdList != null
							&& selectIdList.contains(data.getMsg_id())) {
						data.setIsChoose(1);
					}
					messageSiteDates.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messageSiteDates;
	}
}
