/*
 * Turns the server's JSON answers into app objects. Each parser catches its own errors and signals
 * failure in its own way. getVersion gives 0, getTags and getCategories a possibly partial list,
 * getItemInfo null, and getUpdateInfo null. Fields read with get* are required and make parsing
 * fail when missing. Fields read with opt* fall back to "" or 0.
 */
package com.galbenex.chaobaida.util;

import com.galbenex.chaobaida.bean.Category;
import com.galbenex.chaobaida.bean.Item;
import com.galbenex.chaobaida.bean.Tag;
import com.galbenex.chaobaida.bean.UpdateInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务端返回的JSON
 * 
 */
public class JsonTools {

    /**
     * @return 数据版本，无法解析时为0
     */
    public static int getVersion(String json) {
        try {
            // A missing or non-numeric "version" gives 0.
            return new JSONObject(json).getInt("version");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 分类及其标签，无法解析时为空列表
     */
    public static List<Category> getTags(String json) {
        // Categories are added only once all their tags have parsed, so an error keeps the earlier
        // categories and drops the rest. For example, if the third category lacks "tid" in a tag,
        // the first two are returned.
        List<Category> categories = new ArrayList<Category>();
        try {
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                Category category = new Category();
                category.category = obj.getString("category");
                category.appCid = obj.getString("appCid");
                JSONArray tags = obj.getJSONArray("tags");
                for (int j = 0; j < tags.length(); j++) {
                    JSONObject tagObj = tags.getJSONObject(j);
                    Tag tag = new Tag();
                    tag.name = tagObj.getString("name");
                    tag.picUrl = tagObj.optString("picUrl");
                    tag.tid = tagObj.getInt("tid");
                    tag.appCid = tagObj.optString("appCid");
                    category.tags.add(tag);
                }
                categories.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * 搜索分类，格式同标签
     */
    public static List<Category> getCategories(String json) {
        // Search categories use the same JSON shape as tags, so the same parser serves both.
        return getTags(json);
    }

    /**
     * @return 商品列表，无法解析时为null
     */
    public static List<Item> getItemInfo(String json) {
        // All or nothing: one item without "itemId", or a missing "data" array, makes the whole
        // result null.
        try {
            JSONArray data = new JSONObject(json).getJSONArray("data");
            // A "data" array that is present but empty gives an empty list, not null.
            List<Item> items = new ArrayList<Item>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                Item item = new Item();
                item.itemId = obj.getString("itemId");
                item.type = obj.optInt("type");
                item.img = obj.optString("img");
                item.price = obj.optString("price");
                item.width = obj.optInt("width");
                item.height = obj.optInt("height");
                item.sName = obj.optString("sName");
                items.add(item);
            }
            return items;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 版本信息，没有版本时为null
     */
    public static UpdateInfo getUpdateInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Without a "version" key there is no update info, so callers get null rather than an
            // object with an empty version.
            if (!obj.has("version")) {
                return null;
            }
            return new UpdateInfo(obj.getString("version"), obj.optInt("upgrade"),
                    obj.optString("path"), obj.optString("description"));
        } catch (Exception e) {
            return null;
        }
    }
}
