/*
 * Parses comment JSON into CommentsData objects, including nested replies. parseCommentList reads
 * the "data" array of a response. parseSubComments reads a bare array. Both pass each element's
 * JSON text to parseComment, which in turn calls parseSubComments for nested replies, so the
 * recursion goes as deep as the replies do. Any failure at any level makes the result null.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.CommentsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParser {

    public static CommentsData parseComment(String json) {
        try {
            CommentsData comment = new CommentsData();
            JSONObject jsonObject = new JSONObject(json);
            comment.setCommentsId(jsonObject.getString("comment_id"));
            comment.setUserID(jsonObject.getString("uid"));
            comment.setUserName(jsonObject.getString("username"));
            comment.setContent(jsonObject.getString("content"));
            comment.setIconUrl(jsonObject.getString("pic"));
            comment.setTime(jsonObject.getString("time_desc"));
            comment.setPusername(jsonObject.getString("pusername"));
            comment.setEmployer(jsonObject.getString("employer"));
            // A plain substring test on the raw JSON text, so it matches "comments" anywhere, not
            // only as a key.
            if (json.contains("comments")) {
               comment.setCommentsDataList(parseSubComments(jsonObject.optString("comments")));
            }
            return comment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<CommentsData> parseCommentList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int len = jsonArray.length();
            ArrayList<CommentsData> comments = new ArrayList<CommentsData>();
            for (int i = 0; i < len; i++) {
                // getString on an object element returns its JSON text, which parseComment parses
                // again.
                CommentsData item = CommentParser.parseComment(jsonArray.getString(i));
                // All or nothing: one bad comment makes the whole list null instead of being
                // skipped.
                if (item == null) return null;
                comments.add(item);
            }
            return comments;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<CommentsData> parseSubComments(String json){
        try{
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            ArrayList<CommentsData> comments = new ArrayList<CommentsData>();
            for(int i=0;i<len;i++){
                CommentsData item = CommentParser.parseComment(jsonArray.getString(i));
                // A single bad nested reply nulls this list, which leaves the parent's sub-comment
                // list null.
                if(item==null)return null;
                comments.add(item);
            }
            return comments;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
