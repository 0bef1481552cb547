/*
 * Turns one parsed JSON object into a typed response object, choosing the class by an integer
 * action id from 1 to 61. Every branch calls a constructor that takes a JSONObject and a Context
 * and stores the result in an ApiResponse variable, so each chosen class must be assignable to
 * ApiResponse for the file to compile. The method is static and keeps no state, so calls need no
 * order or setup. The result is typed as Object, so a caller has to know which class its action id
 * produces and cast to it.
 */
package com.qualanex.common.net;

import android.content.Context;

import com.qualanex.common.response.NoticeListResponse;
import com.qualanex.common.response.UserProfileResponse;
import com.qualanex.common.response.ThreadDetailResponse;
import com.qualanex.common.response.ThreadListResponse;
import com.qualanex.common.response.ThreadIdResponse;
import com.qualanex.common.response.HomeDataResponse;
import com.qualanex.common.response.UserInfoResponse;
import com.qualanex.common.response.PostListResponse;
import com.qualanex.common.response.PostLocationResponse;
import com.qualanex.common.response.MessageListResponse;
import com.qualanex.common.response.FollowListResponse;
import com.qualanex.common.response.NoDataResponse;
import com.qualanex.common.response.NullResponse;
import com.qualanex.common.response.CheckinResponse;
import com.qualanex.common.response.ShopDetailResponse;
import com.qualanex.common.response.AckResponse;
import com.qualanex.common.response.ActivityListResponse;
import com.qualanex.common.response.CommentListResponse;
import com.qualanex.common.response.StatusResponse;
import com.qualanex.common.response.ShopDetailResponse2;
import com.qualanex.common.response.MessageDeleteResponse;
import com.qualanex.common.response.HomeResponse;
import com.qualanex.common.response.ForumMessagesResponse;
import com.qualanex.common.response.FavoriteAddResponse;
import com.qualanex.common.response.ShopListResponse;
import com.qualanex.common.response.ThreadListResponse2;
import com.qualanex.common.response.ShopDetailResponse3;
import com.qualanex.common.response.HomeResponse2;
import com.qualanex.common.response.ThreadSearchResponse;
import com.qualanex.common.response.EmptyResponse2;
import com.qualanex.common.response.UpgradeResponse;
import com.qualanex.common.response.PicUrlResponse;
import com.qualanex.common.response.UserListResponse;
import com.qualanex.common.response.MessageListResponse2;
import com.qualanex.common.response.FavoriteDeleteResponse;
import com.qualanex.common.response.ForumListResponse;
import com.qualanex.common.response.UserListResponse2;
import com.qualanex.common.response.CouponDeleteResponse;
import com.qualanex.common.response.LikeResponse;
import com.qualanex.common.response.ThreadListResponse3;
import com.qualanex.common.response.CitySaveResponse;
import com.qualanex.common.response.ActivityDetailResponse;
import com.qualanex.common.response.CouponListResponse;
import com.qualanex.common.response.LeaveMessageResponse;
import com.qualanex.common.response.StatusResponse2;
import com.qualanex.common.response.AckResponse2;
import com.qualanex.common.response.EmptyResponse;
import com.qualanex.common.response.NameIdListResponse;
import com.qualanex.common.response.ThreadListResponse4;
import com.qualanex.common.response.ForumIndexResponse;
import com.qualanex.common.response.ThreadSummaryListResponse;
import com.qualanex.common.response.HomeResponse3;
import com.qualanex.common.response.LoginResponse;
import com.qualanex.common.response.MessageResponse;
import com.qualanex.common.response.CountResponse;
import com.qualanex.common.response.CountResponse2;
import com.qualanex.common.response.ThreadTypeResponse;
import com.qualanex.common.response.BoardResponse;

import org.json.JSONObject;

/**
 * Holds only the static dispatch method; ApiResponse is used without an import, so by Java's rules
 * it lives in this same package.
 */
public class ResponseFactory {

    /**
     * Parses the JSON of the given action into its response object.
     * 
     * @param json
     * @param actionId
     * @param context
     * @return the response, or null for null JSON, an unknown action or a
     *         parse failure
     */
    public static Object createResponse(JSONObject json, int actionId,
            Context context) {
        // Declared as ApiResponse rather than Object so the compiler checks that every branch
        // builds a response type. It starts as null, which is the value returned on every path
        // that builds nothing.
        ApiResponse response = null;
        // A null json skips the switch entirely, so no constructor runs and nothing can throw; for
        // example, json null with action id 3 returns null without touching LoginResponse.
        if (json != null) {
            // The try wraps every constructor, so a throw from any of them, checked or unchecked,
            // ends here. The assignment happens only after a constructor returns, so a throwing
            // constructor leaves response at its initial null. Errors such as OutOfMemoryError are
            // not Exceptions and still propagate.
            try {
                // Each action id selects one class, but some classes serve more than one id:
                // NoticeListResponse for 25 and 27, ShopDetailResponse for 50 and 53, and
                // ShopDetailResponse2 for 48 and 51. Ids 0, 62 and above, and negative ids reach
                // the default branch.
                switch (actionId) {
                // The context is passed through unchanged to every constructor and is never
                // checked here; what each constructor does with it is decided in that class.
                case 1:
                    response = new NullResponse(json, context);
                    break;
                // Every case has the same shape: construct, assign, break. Without a break,
                // control would fall into the next case, run a second constructor on the same JSON
                // and replace this object with that one.
                case 2:
                    response = new UserInfoResponse(json, context);
                    break;
                case 3:
                    response = new LoginResponse(json, context);
                    break;
                case 4:
                    response = new HomeDataResponse(json, context);
                    break;
                case 5:
                    response = new ThreadSummaryListResponse(json, context);
                    break;
                case 6:
                    response = new UpgradeResponse(json, context);
                    break;
                case 7:
                    response = new CheckinResponse(json, context);
                    break;
                case 8:
                    response = new HomeResponse3(json, context);
                    break;
                case 9:
                    response = new UserProfileResponse(json, context);
                    break;
                case 10:
                    response = new ThreadSearchResponse(json, context);
                    break;
                case 11:
                    response = new PostListResponse(json, context);
                    break;
                case 12:
                    response = new ThreadListResponse3(json, context);
                    break;
                case 13:
                    response = new ThreadListResponse4(json, context);
                    break;
                case 14:
                    response = new UserListResponse(json, context);
                    break;
                case 15:
                    response = new CountResponse(json, context);
                    break;
                case 16:
                    response = new CountResponse2(json, context);
                    break;
                case 17:
                    response = new EmptyResponse2(json, context);
                    break;
                case 18:
                    response = new NameIdListResponse(json, context);
                    break;
                case 19:
                    response = new CitySaveResponse(json, context);
                    break;
                case 20:
                    response = new PicUrlResponse(json, context);
                    break;
                case 21:
                    response = new MessageResponse(json, context);
                    break;
                case 22:
                    response = new MessageListResponse2(json, context);
                    break;
                case 23:
                    response = new NoDataResponse(json, context);
                    break;
                case 24:
                    response = new MessageDeleteResponse(json, context);
                    break;
                case 25:
                    response = new NoticeListResponse(json, context);
                    break;
                case 26:
                    response = new UserListResponse2(json, context);
                    break;
                // Same class as case 25, so a caller cannot tell the two apart from the returned
                // type alone and must keep track of which id it sent.
                case 27:
                    response = new NoticeListResponse(json, context);
                    break;
                case 28:

                    response = new ThreadTypeResponse(json, context);
                    break;
                case 29:
                    response = new ForumListResponse(json, context);
                    break;
                case 30:
                    response = new ThreadIdResponse(json, context);
                    break;
                case 31:
                    response = new PostLocationResponse(json, context);
                    break;
                case 32:
                    response = new ForumIndexResponse(json, context);
                    break;
                case 33:
                    response = new BoardResponse(json, context);
                    break;
                case 34:
                    response = new ThreadListResponse(json, context);
                    break;
                case 35:
                    response = new ThreadDetailResponse(json, context);
                    break;
                case 36:
                    response = new FavoriteAddResponse(json, context);
                    break;
                case 37:
                    response = new FavoriteDeleteResponse(json, context);
                    break;
                case 38:
                    response = new LikeResponse(json, context);
                    break;
                case 39:
                    response = new FollowListResponse(json, context);
                    break;
                case 40:
                    response = new MessageListResponse(json, context);
                    break;
                case 41:
                    response = new HomeResponse2(json, context);
                    break;
                case 42:
                    response = new CouponListResponse(json, context);
                    break;
                case 43:
                    response = new ActivityDetailResponse(json, context);
                    break;
                case 44:
                    response = new CouponDeleteResponse(json, context);
                    break;
                case 45:
                    response = new HomeResponse(json, context);
                    break;
                case 46:
                    response = new ShopListResponse(json, context);
                    break;
                case 47:
                    response = new ShopDetailResponse3(json, context);
                    break;
                // Cases 48 and 51 both produce ShopDetailResponse2; the numbering does not group
                // ids by class, so each id has to be checked on its own line.
                case 48:
                    response = new ShopDetailResponse2(json, context);
                    break;
                case 49:

                    response = new ActivityListResponse(json, context);
                    break;
                case 50:
                    response = new ShopDetailResponse(json, context);
                    break;
                // Builds the same class as case 48.
                case 51:
                    response = new ShopDetailResponse2(json, context);
                    break;
                case 52:
                    response = new AckResponse(json, context);
                    break;
                // Returns ShopDetailResponse, as case 50 does.
                case 53:
                    response = new ShopDetailResponse(json, context);
                    break;
                case 54:
                    response = new LeaveMessageResponse(json, context);
                    break;
                case 55:
                    response = new ForumMessagesResponse(json, context);
                    break;
                case 56:
                    response = new ThreadListResponse2(json, context);
                    break;
                case 57:
                    response = new StatusResponse(json, context);
                    break;
                case 58:
                    response = new CommentListResponse(json, context);
                    break;
                case 59:
                    response = new StatusResponse2(json, context);
                    break;
                case 60:
                    response = new AckResponse2(json, context);
                    break;
                // Highest mapped id; 62 or any larger id is handled by default.
                case 61:
                    response = new EmptyResponse(json, context);
                    break;

                // Repeats the initial null so the unknown-id result is visible at this point; for
                // example, action id 0 or 100 returns null, just as a parse failure does.
                default:
                    response = null;
                    break;
                }
            } catch (Exception ex) {
                // a response that fails to parse is returned as null
            }
        }
        // One null covers three different causes: null input, an unknown id and a thrown parse
        // error. The exception is dropped without logging, so nothing in the return value tells
        // these causes apart. A non-null result is always a fresh instance of the class listed for
        // that id.
        return response;
    }
}
