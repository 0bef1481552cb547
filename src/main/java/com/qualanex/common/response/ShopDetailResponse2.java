/*
 * Parses one shop's detail reply into a ShopInfo, its banners and seven lists: activities, news,
 * blogs, goods, evaluations, posts and other shops. After ApiResponse reads the reply, the
 * constructor works only on CODE_SUCCESS. It calls parseInfo first and then each list parser on
 * the same data object. The info object is required. Each list parser skips its list when the key
 * is missing, which leaves that field null. A JSONException from any required key propagates out
 * of the constructor. The getters return the parsed fields as they are, nulls included.
 */
package com.qualanex.common.response;

import android.content.Context;

import com.qualanex.common.net.ApiResponse;
import com.qualanex.common.net.model.ActivityItem;
import com.qualanex.common.net.model.BlogItem;
import com.qualanex.common.net.model.CommentImage;
import com.qualanex.common.net.model.CommentItem;
import com.qualanex.common.net.model.EvaluateItem;
import com.qualanex.common.net.model.ForumItem;
import com.qualanex.common.net.model.GoodsItem;
import com.qualanex.common.net.model.NewsItem;
import com.qualanex.common.net.model.OtherShop;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailResponse2 extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Filled from the banner array inside info, not from data; stays null when info has no banner
     * key.
     */
    private ArrayList<SlideItem> banners;
    private ArrayList<BlogItem> blogs;
    /**
     * Built from postlist entries, each a CommentItem with a float star, a formatted date and
     * optional images.
     */
    private ArrayList<CommentItem> posts;
    private ArrayList<ActivityItem> activities;
    private ArrayList<OtherShop> others;
    private ArrayList<EvaluateItem> evaluates;
    private ArrayList<GoodsItem> goodsList;
    private ArrayList<NewsItem> newsList;
    /**
     * Always set once a successful reply is parsed, since info is required; null only when the
     * code was not CODE_SUCCESS.
     */
    private ShopInfo shopInfo;

    private static final String INFO_KEY = "info";
    private static final String BANNER_KEY = "banner";
    private static final String MALL_KEY = "mall";
    private static final String STATE_KEY = "state";
    private static final String SHOP_RECO_KEY = "shopreco";
    private static final String SHOP_ID_KEY = "shopid";
    private static final String SHOP_NAME_KEY = "shopname";
    private static final String ADMIN_KEY = "admin";
    private static final String DESC_KEY = "desc";
    private static final String UMID_KEY = "umid";
    private static final String ADS_KEY = "ads";
    private static final String TEL_KEY = "tel";
    private static final String QQ_KEY = "qq";
    private static final String YEAR_KEY = "year";
    private static final String PRICE_BW_KEY = "pricebw";
    private static final String SHOP_TID_KEY = "shoptid";
    private static final String SHOP_TYPE_KEY = "shoptype";
    private static final String SHOP_TYPE_ID_KEY = "shoptypeid";
    private static final String AVATAR_KEY = "avatar";
    private static final String EVALUATES_KEY = "evaluates";
    private static final String NEWS_KEY = "news";
    private static final String NEWS_ID_KEY = "newsid";
    private static final String ACTIVITIE_KEY = "activitie";
    private static final String ACTIVITIE_ID_KEY = "activitieid";
    private static final String GOODS_KEY = "goods";
    private static final String GOODS_ID_KEY = "goodsid";
    private static final String BLOGS_KEY = "blogs";
    private static final String BLOGS_ID_KEY = "blogsid";
    private static final String ISFANS_KEY = "isfans";
    private static final String SCORE_KEY = "score";
    private static final String ABOUT_KEY = "about";
    private static final String TO_FORUM_KEY = "toforum";
    private static final String FID_KEY = "fid";
    private static final String NAME_KEY = "name";

    private static final String NEWS_LIST_KEY = "newslist";
    private static final String SUBJECT_KEY = "subject";
    private static final String SUB_ID_KEY = "subid";
    private static final String DATELINE_KEY = "dateline";
    private static final String COVER_KEY = "cover";

    private static final String GOODS_LIST_KEY = "goodslist";
    private static final String PRICE2_KEY = "price2";

    private static final String BLOG_LIST_KEY = "bloglist";
    private static final String CONTENT_KEY = "content";
    private static final String VIEWS_KEY = "views";
    private static final String ATTACHMENT_KEY = "attachment";
    private static final String IMG_KEY = "img";
    private static final String POSTS_KEY = "posts";
    private static final String LIKES_KEY = "likes";

    private static final String EVALUATE_LIST_KEY = "evaluatelist";
    private static final String TID_KEY = "tid";
    private static final String AUTHOR_KEY = "author";
    private static final String AUTHOR_ID_KEY = "authorid";
    private static final String REPLIES_KEY = "replies";
    private static final String POST_LIST_KEY = "postlist";
    private static final String CID_KEY = "cid";
    private static final String ATTACHMENTS_KEY = "attachments";
    private static final String STAR_KEY = "star";
    private static final String USERNAME_KEY = "username";
    private static final String UID_KEY = "uid";
    private static final String MESSAGE_KEY = "message";
    private static final String THUMB_KEY = "thumb";

    private static final String OTHER_LIST_KEY = "otherlist";
    private static final String NEW_SUBJECT_KEY = "newssubject";
    private static final String NSUB_ID_KEY = "nsubid";
    private static final String TYPE_KEY = "type";
    private static final String ID_KEY = "id";
    private static final String ACTIVITIE_LIST_KEY = "activitielist";

    /**
     * Info is parsed first and is the only required object. Each later parser checks for its own
     * key, so dropping a list from the reply only makes that getter return null.
     */
    public ShopDetailResponse2(JSONObject json, Context context) throws JSONException {
        super(json, context);
        if (this.code == CODE_SUCCESS) {
            // Every parser below reads this same data object; parseInfo then descends into its
            // info child.
            final JSONObject data = json.getJSONObject("data");
            parseInfo(data);
            parseActivitieList(data);
            parseNewsList(data);
            parseBlogList(data);
            parseGoodsList(data);
            parseEvaluateList(data);
            parsePostList(data);
            parseOtherList(data);
        }
    }

    /**
     * Each otherlist entry needs shopname, shopid, newssubject, nsubid and cover. One missing key
     * throws and ends the whole constructor.
     */
    private void parseOtherList(JSONObject data) throws JSONException {
        if (data.has(OTHER_LIST_KEY)) {
            JSONArray array = data.getJSONArray(OTHER_LIST_KEY);
            others = new ArrayList<OtherShop>();
            // Entries are added in reply order; an empty array gives an empty list, not null.
            for (int i = 0; i < array.length(); i++) {
                OtherShop other = new OtherShop();
                JSONObject item = array.getJSONObject(i);
                other.setShopName(item.getString(SHOP_NAME_KEY));
                other.setShopId(item.getString(SHOP_ID_KEY));
                other.setNewsSubject(item.getString(NEW_SUBJECT_KEY));
                other.setNewsSubId(item.getString(NSUB_ID_KEY));
                other.setCover(item.getString(COVER_KEY));
                others.add(other);
            }
        }
    }

    /**
     * Builds CommentItem objects from postlist. The string attachments value and the optional
     * attachment array are separate keys. The string is stored as it is, while the array, when
     * present, becomes CommentImage objects with both img and thumb filled.
     */
    private void parsePostList(JSONObject data) throws JSONException {
        if (data.has(POST_LIST_KEY)) {
            JSONArray array = data.getJSONArray(POST_LIST_KEY);
            posts = new ArrayList<CommentItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                final CommentItem post = new CommentItem();
                post.setCid(item.getString(CID_KEY));
                post.setAttachments(item.getString(ATTACHMENTS_KEY));
                // Star is parsed to a float by CommonUtils.parseFloatOrDefault rather than kept as
                // text, unlike most fields here.
                post.setStar(CommonUtils.parseFloatOrDefault(item.getString(STAR_KEY)));
                // The dateline is passed through CommonUtils.formatRelativeDate before it is
                // stored, so the item holds the formatted string, not the raw value. The same
                // holds for every list parsed below.
                post.setDateline(CommonUtils.formatRelativeDate(item.getString(DATELINE_KEY)));
                post.setAvatar(item.getString(AVATAR_KEY));
                post.setUsername(item.getString(USERNAME_KEY));
                post.setUid(item.getString(UID_KEY));
                post.setMessage(item.getString(MESSAGE_KEY));
                // Without an attachment array, setImages is not called, so the post keeps
                // CommentItem's default images.
                if (item.has(ATTACHMENT_KEY)) {
                    JSONArray attachments = item.getJSONArray(ATTACHMENT_KEY);
                    // An attachment array that is present but empty gives the post an empty image
                    // list rather than leaving it unset.
                    ArrayList<CommentImage> images = new ArrayList<CommentImage>();
                    for (int j = 0; j < attachments.length(); j++) {
                        JSONObject im = attachments.getJSONObject(j);
                        CommentImage image = new CommentImage();
                        image.setImg(im.getString(IMG_KEY));
                        image.setThumb(im.getString(THUMB_KEY));
                        images.add(image);
                    }
                    post.setImages(images);
                }
                posts.add(post);
            }
        }
    }

    /**
     * Each evaluation entry needs all eleven keys. Views, replies and likes are kept as strings,
     * not numbers.
     */
    private void parseEvaluateList(JSONObject data) throws JSONException {
        if (data.has(EVALUATE_LIST_KEY)) {
            JSONArray array = data.getJSONArray(EVALUATE_LIST_KEY);
            evaluates = new ArrayList<EvaluateItem>();
            for (int i = 0; i < array.length(); i++) {
                final EvaluateItem evaluate = new EvaluateItem();
                JSONObject item = array.getJSONObject(i);
                evaluate.setTid(item.getString(TID_KEY));
                evaluate.setSubject(item.getString(SUBJECT_KEY));
                evaluate.setDateline(CommonUtils.formatRelativeDate(item.getString(DATELINE_KEY)));
                evaluate.setCover(item.getString(COVER_KEY));
                evaluate.setAvatar(item.getString(AVATAR_KEY));
                evaluate.setAuthor(item.getString(AUTHOR_KEY));
                evaluate.setAuthorId(item.getString(AUTHOR_ID_KEY));
                evaluate.setContent(item.getString(CONTENT_KEY));
                evaluate.setViews(item.getString(VIEWS_KEY));
                evaluate.setReplies(item.getString(REPLIES_KEY));
                evaluate.setLikes(item.getString(LIKES_KEY));
                evaluates.add(evaluate);
            }
        }
    }

    /**
     * Goods entries take their price from the price2 key; subid, subject, dateline and cover are
     * also required.
     */
    private void parseGoodsList(JSONObject data) throws JSONException {
        if (data.has(GOODS_LIST_KEY)) {
            JSONArray array = data.getJSONArray(GOODS_LIST_KEY);
            goodsList = new ArrayList<GoodsItem>();
            for (int i = 0; i < array.length(); i++) {
                final GoodsItem goods = new GoodsItem();
                JSONObject item = array.getJSONObject(i);
                goods.setSubId(item.getString(SUB_ID_KEY));
                goods.setSubject(item.getString(SUBJECT_KEY));
                goods.setDateline(CommonUtils.formatRelativeDate(item.getString(DATELINE_KEY)));
                goods.setCover(item.getString(COVER_KEY));
                goods.setPrice(item.getString(PRICE2_KEY));
                goodsList.add(goods);
            }
        }
    }

    /**
     * Blog entries require subid, subject, content, dateline, cover, views and likes. Posts and
     * the attachment array are optional and are left unset when missing.
     */
    private void parseBlogList(JSONObject data) throws JSONException {
        if (data.has(BLOG_LIST_KEY)) {
            JSONArray array = data.getJSONArray(BLOG_LIST_KEY);
            blogs = new ArrayList<BlogItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                final BlogItem blog = new BlogItem();
                blog.setSubId(item.getString(SUB_ID_KEY));
                blog.setSubject(item.getString(SUBJECT_KEY));
                blog.setContent(item.getString(CONTENT_KEY));
                blog.setDateline(CommonUtils.formatRelativeDate(item.getString(DATELINE_KEY)));
                blog.setCover(item.getString(COVER_KEY));
                blog.setViews(item.getString(VIEWS_KEY));
                if (item.has(POSTS_KEY)) {
                    blog.setPosts(item.getString(POSTS_KEY));
                }
                blog.setLikes(item.getString(LIKES_KEY));
                if (item.has(ATTACHMENT_KEY)) {
                    JSONArray images = item.getJSONArray(ATTACHMENT_KEY);
                    ArrayList<CommentImage> items = new ArrayList<CommentImage>();
                    for (int j = 0; j < images.length(); j++) {
                        // The thumbnail value is taken from the img key, and each attachment entry
                        // must carry it.
                        JSONObject image = images.getJSONObject(j);
                        CommentImage im = new CommentImage();
                        // blog images only fill the thumbnail
                        im.setThumb(image.getString(IMG_KEY));
                        items.add(im);
                    }
                    blog.setImages(items);
                }
                blogs.add(blog);
            }
        }
    }

    /**
     * News entries keep only subid, subject, the formatted dateline and cover.
     */
    private void parseNewsList(JSONObject data) throws JSONException {
        if (data.has(NEWS_LIST_KEY)) {
            JSONArray array = data.getJSONArray(NEWS_LIST_KEY);
            newsList = new ArrayList<NewsItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                final NewsItem news = new NewsItem();
                news.setSubId(item.getString(SUB_ID_KEY));
                news.setSubject(item.getString(SUBJECT_KEY));
                news.setDateline(CommonUtils.formatRelativeDate(item.getString(DATELINE_KEY)));
                news.setCover(item.getString(COVER_KEY));
                newsList.add(news);
            }
        }
    }

    /**
     * Activity entries read the same fields as news, plus content.
     */
    private void parseActivitieList(JSONObject data) throws JSONException {
        if (data.has(ACTIVITIE_LIST_KEY)) {
            JSONArray array = data.getJSONArray(ACTIVITIE_LIST_KEY);
            activities = new ArrayList<ActivityItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ActivityItem activity = new ActivityItem();
                activity.setSubId(item.getString(SUB_ID_KEY));
                activity.setSubject(item.getString(SUBJECT_KEY));
                activity.setContent(item.getString(CONTENT_KEY));
                activity.setDateline(CommonUtils.formatRelativeDate(item.getString(DATELINE_KEY)));
                activity.setCover(item.getString(COVER_KEY));
                activities.add(activity);
            }
        }
    }

    /**
     * Called by parseInfo with the info object, so banner is looked up there rather than in data.
     * Each entry needs img, id and type.
     */
    private void parseBanner(JSONObject data) throws JSONException {
        if (data.has(BANNER_KEY)) {
            JSONArray array = data.getJSONArray(BANNER_KEY);
            banners = new ArrayList<SlideItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                final SlideItem banner = new SlideItem();
                banner.setImage(item.getString(IMG_KEY));
                banner.setId(item.getString(ID_KEY));
                banner.setTitle(item.getString(TYPE_KEY));
                banners.add(banner);
            }
        }
    }

    /**
     * Reads the required info object into a fresh ShopInfo. Most keys are required and throw when
     * missing. Umid, newsid, activitie, goods, blogs and toforum are optional and left unset when
     * absent. Activitieid, goodsid and blogsid are required even though their companion keys are
     * not.
     */
    private void parseInfo(JSONObject data) throws JSONException {
        JSONObject info = data.getJSONObject(INFO_KEY);
        // Banners are parsed before shopInfo is created, so a malformed banner array throws before
        // any ShopInfo field is set.
        parseBanner(info);

        shopInfo = new ShopInfo();
        // State, shopreco and isfans are stored as ints and score as a float through the
        // CommonUtils parse helpers; the other values stay strings.
        int state = CommonUtils.parseIntOrDefault(info.getString(STATE_KEY));
        shopInfo.setState(state);

        int shopReco = CommonUtils.parseIntOrDefault(info.getString(SHOP_RECO_KEY));
        shopInfo.setShopReco(shopReco);

        // Mall, shopid, shopname, admin and desc are all required strings.
        String mall = info.getString(MALL_KEY);
        shopInfo.setMall(mall);

        String shopId = info.getString(SHOP_ID_KEY);
        shopInfo.setShopId(shopId);

        String shopName = info.getString(SHOP_NAME_KEY);
        shopInfo.setShopName(shopName);

        String admin = info.getString(ADMIN_KEY);
        shopInfo.setAdmin(admin);

        String desc = info.getString(DESC_KEY);
        shopInfo.setDesc(desc);

        // Umid is optional. The required keys around it throw JSONException when missing, which
        // aborts the constructor and leaves the partly filled shopInfo unreachable.
        if (info.has(UMID_KEY)) {
            String umid = info.getString(UMID_KEY);
            shopInfo.setUmid(umid);
        }

        String ads = info.getString(ADS_KEY);
        shopInfo.setAds(ads);

        String tel = info.getString(TEL_KEY);
        shopInfo.setTel(tel);

        String qq = info.getString(QQ_KEY);
        shopInfo.setQq(qq);

        String year = info.getString(YEAR_KEY);
        shopInfo.setYear(year);

        String priceBw = info.getString(PRICE_BW_KEY);
        shopInfo.setPriceBw(priceBw);

        String shopTid = info.getString(SHOP_TID_KEY);
        shopInfo.setShopTid(shopTid);

        String shopType = info.getString(SHOP_TYPE_KEY);
        shopInfo.setShopType(shopType);

        String shopTypeId = info.getString(SHOP_TYPE_ID_KEY);
        shopInfo.setShopTypeId(shopTypeId);

        String avatar = info.getString(AVATAR_KEY);
        shopInfo.setAvatar(avatar);

        // Evaluates and news here are single strings on ShopInfo, separate from the evaluatelist
        // and newslist arrays parsed by their own methods.
        String evaluates = info.getString(EVALUATES_KEY);
        shopInfo.setEvaluates(evaluates);

        String news = info.getString(NEWS_KEY);
        shopInfo.setNews(news);

        // Newsid is optional, while the news string above is required.
        if (info.has(NEWS_ID_KEY)) {
            String newsId = info.getString(NEWS_ID_KEY);
            shopInfo.setNewsId(newsId);
        }

        // Activitie may be missing, but activitieid below is still read with getString and throws
        // if absent.
        if (info.has(ACTIVITIE_KEY)) {
            String activitie = info.getString(ACTIVITIE_KEY);
            shopInfo.setActivitie(activitie);
        }

        String activitieId = info.getString(ACTIVITIE_ID_KEY);
        shopInfo.setActivitieId(activitieId);

        if (info.has(GOODS_KEY)) {
            String goods = info.getString(GOODS_KEY);
            shopInfo.setGoods(goods);
        }

        String goodsId = info.getString(GOODS_ID_KEY);
        shopInfo.setGoodsId(goodsId);

        if (info.has(BLOGS_KEY)) {
            String blogs = info.getString(BLOGS_KEY);
            shopInfo.setBlogs(blogs);
        }

        String blogsId = info.getString(BLOGS_ID_KEY);
        shopInfo.setBlogsId(blogsId);

        int isFans = CommonUtils.parseIntOrDefault(info.getString(ISFANS_KEY));
        shopInfo.setIsFans(isFans);

        // Score is parsed to a float by the same helper that turns post stars into floats.
        float score = CommonUtils.parseFloatOrDefault(info.getString(SCORE_KEY));
        shopInfo.setScore(score);

        String about = info.getString(ABOUT_KEY);
        shopInfo.setAbout(about);

        // Forum links are set only when toforum exists, and each entry needs both fid and name.
        if (info.has(TO_FORUM_KEY)) {
            JSONArray array = info.getJSONArray(TO_FORUM_KEY);
            ArrayList<ForumItem> forums = new ArrayList<ForumItem>();
            // An empty toforum array still sets an empty forum list.
            for (int i = 0; i < array.length(); i++) {
                ForumItem forumItem = new ForumItem();
                JSONObject item = array.getJSONObject(i);
                forumItem.setFid(item.getString(FID_KEY));
                forumItem.setName(item.getString(NAME_KEY));
                forums.add(forumItem);
            }
            shopInfo.setForums(forums);
        }
    }

    /**
     * Getters return the field references directly. Any list may be null when its key was missing
     * or the code was not CODE_SUCCESS, and changes made by callers alter this object.
     */
    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public ArrayList<SlideItem> getBanners() {
        return banners;
    }

    public ArrayList<BlogItem> getBlogs() {
        return blogs;
    }

    public ArrayList<CommentItem> getPosts() {
        return posts;
    }

    public ArrayList<ActivityItem> getActivities() {
        return activities;
    }

    public ArrayList<OtherShop> getOthers() {
        return others;
    }

    public ArrayList<EvaluateItem> getEvaluates() {
        return evaluates;
    }

    /**
     * getGoods and getNews return goodsList and newsList, which come from the goodslist and
     * newslist keys, not from the goods and news strings inside info.
     */
    public ArrayList<GoodsItem> getGoods() {
        return goodsList;
    }

    public ArrayList<NewsItem> getNews() {
        return newsList;
    }
}
