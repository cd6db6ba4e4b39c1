package com.milanix.app.union.parser;

import com.milanix.epwk_lib.model.TagManagerData;
import com.milanix.networklib.bean.SkillData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the get_industry_tags answer: data [{"indus_name": industry, "skills": [{"indus_id",
 * "indus_name", "is_show": 1 when the user has the tag}, ...]}, ...]. parse returns the industries
 * with their tags (null when the answer can't be read) and leaves the user's tags in skills.
 */
public class TagManagerParser {

    /** The tags the user has (is_show 1), in the order of the answer, from the last parse. */
    public static ArrayList<SkillData> skills = new ArrayList<>();

    public static ArrayList<TagManagerData> parse(String json) {
        skills = new ArrayList<>();
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data == null) {
                return null;
            }
            ArrayList<TagManagerData> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject industry = data.getJSONObject(i);
                TagManagerData tagData = new TagManagerData();
                tagData.setIndus_fName(industry.optString("indus_name"));
                JSONArray tags = industry.optJSONArray("skills");
                for (int j = 0; tags != null && j < tags.length(); j++) {
                    JSONObject tag = tags.getJSONObject(j);
                    SkillData skill = new SkillData();
                    skill.setIndus_id(tag.optString("indus_id"));
                    skill.setIndus_name(tag.optString("indus_name"));
                    skill.setIsShow(tag.optInt("is_show"));
                    tagData.getArrays().add(skill);
                    if (skill.getIsShow() == 1) {
                        skills.add(skill);
                    }
                }
                list.add(tagData);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
