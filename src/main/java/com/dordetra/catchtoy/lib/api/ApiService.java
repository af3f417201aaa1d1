/*
 * Declares the HTTP endpoints as Retrofit methods, each returning an RxJava Observable that sends
 * its request when subscribed to. Every path is relative to the base URL of whichever ApiFactory
 * create method built the proxy. The doll-machine calls are GETs whose arguments go into the query
 * string, ending with a ts and sign pair. Most other calls are form-encoded POSTs whose first
 * field is sign. The last group posts to sns paths and returns WX types that have no shared
 * wrapper.
 */
package com.dordetra.catchtoy.lib.api;

import com.dordetra.catchtoy.modle.base.BaseListModle;
import com.dordetra.catchtoy.modle.base.BaseObjectModle;
import com.dordetra.catchtoy.modle.basedoll.WawaObjectModle;
import com.dordetra.catchtoy.modle.response.AddressModdle;
import com.dordetra.catchtoy.modle.response.CatchResult;
import com.dordetra.catchtoy.modle.response.ChargeModdle;
import com.dordetra.catchtoy.modle.response.ChatBase;
import com.dordetra.catchtoy.modle.response.DollDetail;
import com.dordetra.catchtoy.modle.response.HomeMsg;
import com.dordetra.catchtoy.modle.response.IncomeOrderBase;
import com.dordetra.catchtoy.modle.response.PrepareResult;
import com.dordetra.catchtoy.modle.response.RecordModdle;
import com.dordetra.catchtoy.modle.response.ShareContent;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.modle.response.WithdrawBase;
import com.dordetra.catchtoy.modle.response.wx.BaseWX;
import com.dordetra.catchtoy.modle.response.wx.PayOrder;
import com.dordetra.catchtoy.modle.response.wx.PaySign;
import com.dordetra.catchtoy.modle.response.wx.WXToken;
import com.dordetra.catchtoy.modle.response.wx.WXUserInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {


    /*********************请求娃娃机***********************/
    @GET("index.php?app=doll&act=get_goods_info")
    Observable<WawaObjectModle<DollDetail>> getDollDetailById(
            @Query("platform") String platform,
            @Query("goods_id") String goods_id,
            @Query("ts") String time_stamp,
            @Query("sign") String sign
    );

    @GET("index.php?app=doll&act=operate")
    Observable<WawaObjectModle> actionDoll(
            @Query("device_id") String device_id,
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("platform") String platform,
            @Query("ts") String timeStamp,
            @Query("sign") String sign
    );

    /**
     * log_id is an int sent as decimal text, so 42 becomes log_id=42. The CatchResult comes back
     * in retval.
     */
    @GET("index.php?app=doll&act=operate_result")
    Observable<WawaObjectModle<CatchResult>> searchCatchResult(
            @Query("platform") String platform,
            @Query("log_id") int log_id,
            @Query("ts") String ts,
            @Query("sign") String sign
    );

    /*********************请求商城***********************/
    @FormUrlEncoded
    @POST("Home/User/get_sub_user")
    Observable<BaseListModle<UserInfo>> getSubUser(
            @Field("sign") String sign,
            @Field("userid") String userId);

    @FormUrlEncoded
    @POST("Home/Chat/index")
    Observable<BaseObjectModle<ChatBase>> getChatListById(
            @Field("sign") String sign,
            @Field("device_id") String deviceId,
            @Field("id") String maxId);

    @FormUrlEncoded
    @POST("Home/Chat/add")
    Observable<BaseObjectModle> sendChat(
            @Field("sign") String sign,
            @Field("device_id") String deviceId,
            @Field("content") String content);

    /**
     * The Integer payload arrives inside BaseObjectModle rather than as a bare number.
     */
    @FormUrlEncoded
    @POST("Home/Chat/maxid")
    Observable<BaseObjectModle<Integer>> getChatId(
            @Field("sign") String sign,
            @Field("device_id") String deviceId);

    /**
     * sign is the only field, so the request names no user other than through it.
     */
    @FormUrlEncoded
    @POST("Home/User/details")
    Observable<BaseObjectModle<UserInfo>> getUserInfo(
            @Field("sign") String sign);

    /**
     * Sends the device id and free text to Faultlog/add. Only the base wrapper is read back.
     */
    @FormUrlEncoded
    @POST("Home/Faultlog/add")
    Observable<BaseObjectModle> fixDoll(
            @Field("sign") String sign,
            @Field("device_id") String deviceId,
            @Field("content") String content);

    @FormUrlEncoded
    @POST("Home/Index/index")
    Observable<BaseObjectModle<HomeMsg>> getHomeMsg(
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("Home/User/setpid")
    Observable<BaseObjectModle> setPidUser(
            @Field("sign") String sign,
            @Field("pid") String pid);

    @FormUrlEncoded
    @POST("Home/Address/index")
    Observable<BaseListModle<AddressModdle>> getAddress(
            @Field("sign") String sign);

    /**
     * The detail argument is sent under the field name details.
     */
    @FormUrlEncoded
    @POST("Home/Address/add")
    Observable<BaseObjectModle> addAddress(
            @Field("sign") String sign,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("details") String detail);

    @FormUrlEncoded
    @POST("Home/Address/delete")
    Observable<BaseObjectModle> deleteAddress(
            @Field("sign") String sign,
            @Field("id") String id);

    /**
     * Uses the same name, phone and details fields as addAddress, plus the id of the row to
     * change.
     */
    @FormUrlEncoded
    @POST("Home/Address/update")
    Observable<BaseObjectModle> updateAddress(
            @Field("sign") String sign,
            @Field("id") String id,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("details") String detail);

    /**
     * page and page_size are ints sent as decimal text, so page 1 of size 20 posts
     * page=1&page_size=20.
     */
    @FormUrlEncoded
    @POST("Home/Winning/index")
    Observable<BaseListModle<RecordModdle>> getCatchedDoll(
            @Field("sign") String sign,
            @Field("page") int page,
            @Field("page_size") int page_size);

    @FormUrlEncoded
    @POST("Home/Order/index")
    Observable<BaseObjectModle<String>> getPostOrder(
            @Field("sign") String sign);

    /**
     * Same paging fields and RecordModdle list as getCatchedDoll, but posted to Operate/index.
     */
    @FormUrlEncoded
    @POST("Home/Operate/index")
    Observable<BaseListModle<RecordModdle>> getRecord(
            @Field("sign") String sign,
            @Field("page") int page,
            @Field("page_size") int page_size);

    /**
     * All the winning ids go in one string field, winningid_str. Nothing here splits or joins
     * them.
     */
    @FormUrlEncoded
    @POST("Home/Order/add")
    Observable<BaseObjectModle> sendCatchedDoll(
            @Field("sign") String sign,
            @Field("winningid_str") String winningIds,
            @Field("addressid") String addressid
    );

    @FormUrlEncoded
    @POST("Home/Product/index")
    Observable<BaseListModle<ChargeModdle>> getChargeList(
            @Field("sign") String sign
    );

    /**
     * Carries no sign field. The money argument is posted as total_fee. The reply is parsed
     * straight into PayOrder, not into a BaseObjectModle.
     */
    @FormUrlEncoded
    @POST("Home/Weixinpay/unifiedorder")
    Observable<PayOrder> payUnifiedorder(
            @Field("attach") String attach,
            @Field("out_trade_no") String out_trade_no,
            @Field("total_fee") String money,
            @Field("spbill_create_ip") String ip
    );

    /**
     * The PaySign payload comes back inside BaseObjectModle.
     */
    @FormUrlEncoded
    @POST("Home/Weixinpay/getsignbydata")
    Observable<BaseObjectModle<PaySign>> payOrderSign(
            @Field("sign") String sign
    );

    /*********************请求用户***********************/
    @FormUrlEncoded
    @POST("Home/Wxinfo2sign/index")
    Observable<BaseObjectModle<UserInfo>> login(
            @Field("openid") String openid,
            @Field("nickname") String nickname,
            @Field("sex") String sex,
            @Field("headimgurl") String headimgurl);

    /**
     * One call posts the room value with the sign for both entering and leaving. The direction is
     * not a separate field.
     */
    @FormUrlEncoded
    @POST("Home/Room/come_in_room")
    Observable<BaseObjectModle> inOutRoom(
            @Field("sign") String sign,
            @Field("room") String room);

    /**
     * Posts the device id ahead of an actionDoll call. The PrepareResult arrives in the wrapper's
     * payload.
     */
    @FormUrlEncoded
    @POST("Home/Play/index")
    Observable<BaseObjectModle<PrepareResult>> waitActionDoll(
            @Field("sign") String sign,
            @Field("device_id") String device_id);

    //提现
    @FormUrlEncoded
    @POST("Home/Withdrawals/index")
    Observable<BaseObjectModle<WithdrawBase>> withdrawRecord(
            @Field("sign") String sign);

    /**
     * money is posted as a string, so the caller formats the amount.
     */
    @FormUrlEncoded
    @POST("Home/Withdrawals/add")
    Observable<BaseObjectModle> withdraw(
            @Field("sign") String sign,
            @Field("money") String money
    );

    @FormUrlEncoded
    @POST("Home/Share/get_wx_share_data")
    Observable<BaseObjectModle<ShareContent>> getShareContent(
            @Field("sign") String sign);

    @FormUrlEncoded
    @POST("Home/Profit/index")
    Observable<BaseObjectModle<IncomeOrderBase>> getShareProfit(
            @Field("sign") String sign);



    /****************微信授权获取信息**************************/
    @FormUrlEncoded
    @POST("sns/oauth2/access_token")
    Observable<WXToken> getWXAccessToken(
            @Field("appid") String appid,
            @Field("secret") String secret,
            @Field("code") String code,
            @Field("grant_type") String grant_type);

    /**
     * Unlike getWXAccessToken, no secret or code is sent, only the app id, grant type and refresh
     * token.
     */
    @FormUrlEncoded
    @POST("sns/oauth2/refresh_token")
    Observable<WXToken> refreshWXRefreshToken(
            @Field("appid") String appid,
            @Field("grant_type") String grant_type,
            @Field("refresh_token") String refresh_token);

    /**
     * Checks an access_token and openid pair. The reply is read as a plain BaseWX.
     */
    @FormUrlEncoded
    @POST("sns/auth")
    Observable<BaseWX> verifyWXAccessToken(
            @Field("access_token") String access_token,
            @Field("openid") String openid);

    /**
     * lang is passed through unchanged. WXUserInfo is the type that WXUserHelper stores.
     */
    @FormUrlEncoded
    @POST("sns/userinfo")
    Observable<WXUserInfo> getWXUserInfo(
            @Field("access_token") String access_token,
            @Field("openid") String openid,
            @Field("lang") String lang);

}
