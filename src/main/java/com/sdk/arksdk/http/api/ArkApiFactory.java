/*
 * Retrofit description of the SDK's server endpoints. Every method is a form-encoded POST whose
 * first two fields are game_id and sign, followed by the call's own fields under the names given
 * in @Field. Retrofit turns the interface into a proxy inside Holder, and getInstance returns that
 * one proxy. Callers build the Call here and hand it to HttpRequestExecutor to run.
 */
package com.sdk.arksdk.http.api;

import com.google.gson.JsonObject;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.entity.ArkSendCodeEntity;
import com.sdk.arksdk.http.HttpRequestExecutor;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * SDK 服务端接口, 每个请求带游戏ID和签名
 */
public interface ArkApiFactory {

    /**
     * The proxy is built on first access to Holder, and that access also loads
     * HttpRequestExecutor, fixing its base URL, if that class was not yet in use.
     */
    static ArkApiFactory getInstance() {
        return Holder.INSTANCE;
    }

    @FormUrlEncoded
    @POST("sdk/init")
    Call<JsonObject> init(@Field("game_id") String gameId, @Field("sign") String sign,
                          @Field("device_id") String deviceId, @Field("oaid") String oaid);

    @FormUrlEncoded
    @POST("user/sendCode")
    Call<ArkSendCodeEntity> sendCode(@Field("game_id") String gameId, @Field("sign") String sign,
                                     @Field("phone") String phone, @Field("type") String type);

    /**
     * The phone number goes under userPhone here, unlike phone in sendCode and bindPhone.
     */
    @FormUrlEncoded
    @POST("user/phoneLogin")
    Call<ArkLoginUserInfoEntity> phoneLogin(@Field("game_id") String gameId, @Field("sign") String sign,
                                            @Field("userPhone") String userPhone, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/accountLogin")
    Call<ArkLoginUserInfoEntity> accountLogin(@Field("game_id") String gameId, @Field("sign") String sign,
                                              @Field("account") String account, @Field("password") String password);

    /**
     * The real-name screen calls this with the cached phone, empty code, email and type, and the
     * entered identity_card and real_name.
     */
    @FormUrlEncoded
    @POST("user/bindPhone")
    Call<ArkLoginUserInfoEntity> bindPhone(@Field("game_id") String gameId, @Field("sign") String sign,
                                           @Field("user_id") String userId, @Field("user_type") String userType,
                                           @Field("phone") String phone, @Field("code") String code,
                                           @Field("email") String email, @Field("type") String type,
                                           @Field("identity_card") String identityCard, @Field("real_name") String realName);

    @FormUrlEncoded
    @POST("role/report")
    Call<JsonObject> reportRole(@Field("game_id") String gameId, @Field("sign") String sign,
                                @Field("user_id") String userId, @Field("role") String role);

    /**
     * price and role are strings here: the price as decimal text and the role as JSON.
     */
    @FormUrlEncoded
    @POST("pay/order")
    Call<JsonObject> createOrder(@Field("game_id") String gameId, @Field("sign") String sign,
                                 @Field("user_id") String userId, @Field("price") String price,
                                 @Field("role") String role);

    /**
     * The pay flow reads a boolean paid field from this response.
     */
    @FormUrlEncoded
    @POST("pay/query")
    Call<JsonObject> queryOrder(@Field("game_id") String gameId, @Field("sign") String sign,
                                @Field("order_id") String orderId);

    /**
     * A class nested in an interface is implicitly public and static; its constant is initialised
     * only when it is first read.
     */
    final class Holder {
        private static final ArkApiFactory INSTANCE = HttpRequestExecutor.getInstance().create(ArkApiFactory.class);
    }
}
