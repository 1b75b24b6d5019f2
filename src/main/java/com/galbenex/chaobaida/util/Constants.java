/*
 * Shared string and number constants for requests, sharing text and tracking. Entries starting
 * with "/" are relative paths that need a host joined on, as UPDATE_VERSION_URL is joined through
 * UrlUtil.getUrl in CheckVersion. The GET_ITEM, GET_SEARCH_ITEM, GET_TAG and GET_SEARCH_TAG
 * entries are absolute URLs. Values ending in "=", such as KEYWORD_SEARCH, GET_COINS,
 * GET_USER_INFO_URL, GET_SEARCH_ITEM and STATISTICS, expect a query value appended by the caller.
 * Interface fields are implicitly public static final.
 */
package com.galbenex.chaobaida.util;

/**
 * 用来保存一些常量
 * 
 */
public interface Constants {
    /** 编码 */
    String CHARSET = "UTF-8";
    /** 超时时间 */
    int TIME_OUT = 5000;
    /** 淘客ID */
    String TAOKE_ID = "YOUR_TAOKE_ID";
    /** 统计所用的后缀 */
    String STATISTICS = "http://www.app.example/qz/statics/jump?url=";
    /** 瀑布流数据 **/
    String FALLS_DATA = "/mobileapp/index/get_category_items";
    /** 所有数据 **/
    String FALLS_DATA_ALL = "/mobileapp/index/get_items";
    /** 搜索数据 **/
    String KEYWORD_SEARCH = "/mobileapp/index/keyword_items?keyword=";
    /** 图片请求路径 */
    String IMAGE_PATH = "/soar/image/";
    /** 更新版本URL */
    String UPDATE_VERSION_URL = "/mobileapp/get_version";
    /** 分享网络连接 */
    String SHARE_URL = "http://www.app.example/qz/statics/jump?url=http%3A%2F%2Fwww.app.example%2Fstatic%2Fcbd%2Fgetcoins.html&channel=app1230";
    /** 分享的图片 */
    String SHARE_IMAGE = "http://img03.taobaocdn.com/imgextra/i3/1803785567/TB2UYUUbpXXXXc4XXXXXXXXXXXX_!!1803785567.jpg";
    /** 分享标题 */
    String SHARE_TITLE = "我抢先参加了免费换美衣活动，你行你上！";
    /** 分享内容 */
    String SHARE_CONTENT = "潮百搭，千万MM都在玩的变美神器，下载有机会送美衣哦~";
    /** 获取标签请求路径 */
    String CATEGORY = "/qz/shb_mobile/get_tags";
    /**
     * This is a tag request path under the same prefix as CATEGORY. Like the other slash-led
     * paths, it is relative and needs a host before use.
     */
    String CATEGORY_SEARCH = "/qz/shb_mobile/get_shb_tags";
    /** 获取分享信息请求路径 */
    String GET_SHARE_INFO = "/qz/shb_mobile/get_share_info";
    /** 获取美甲分享信息请求路径 */
    String GET_NAIL_INFO = "/qz/shb_mobile/get_nail_info";
    /** 第三方注册检测请求路径 */
    String THIRD_REG = "/mobileapp/checkThirdReg";
    /** 活动模式设置 */
    String ACTIVITY_URL = "/mobileapp/activitysetting";
    /** 意见反馈 */
    String FEED_BACK = "/mobileapp/feedback";
    /** NEW意见反馈 */
    String GET_FEEDBACK = "/qz/shb_mobile/get_feedback_info";
    /** 每日签到 */
    String CHECK_IN_EVERYDAY = "/mobileapp/checkin_everyday";
    /** 发送验证码 */
    String GET_SIGN_UP_INFO = "/mobileapp/getsignupmessage";
    /** 获取金币 */
    String GET_COINS = "/mobileapp/getcoins?_id=";
    /** 新版FAQ */
    String GET_FAQ = "/qz/shb_mobile/get_faq_info";
    /** 获取用户信息 */
    String GET_USER_INFO_URL = "/mobileapp/getUserInfo?_id=";
    /** 获取所有项目item */
    String GET_ITEM = "http://api.app.example/api/items/getItems";
    /** 根据Keyword查询 */
    String GET_SEARCH_ITEM = "http://api.app.example/api/items/getItemsByKeyword?keyword=";
    /** 获取现在所有标签 */
    String GET_TAG = "http://api.app.example/api/config/getTags";
    /** 获取搜索标签 */
    String GET_SEARCH_TAG = "http://api.app.example/api/config/getSearchTags";
}
