/*
 * Declares the Retrofit endpoints the app calls. Each method returns an RxJava Observable that
 * sends its HTTP request only when subscribed and emits the body converted by the Gson converter
 * registered in HttpClient. Every method except isSigned and doSign takes its full target as an
 * @Url argument, so the base URL given to HttpClient matters only for those two. Requests carry
 * their data as form fields, JSON bodies, multipart parts or query parameters. Calls that need
 * authentication take a token header or a Cookie header supplied by the caller.
 */
package com.zennetro.chembeango.presenter.api;

import com.zennetro.chembeango.presenter.ImageUrlResponse;
import com.zennetro.chembeango.presenter.model.BalanceResponse;
import com.zennetro.chembeango.presenter.model.BaseResponse;
import com.zennetro.chembeango.presenter.model.BindOrgWithUserRequest;
import com.zennetro.chembeango.presenter.model.CenterAndBackDBRequest;
import com.zennetro.chembeango.presenter.model.DelRecordRequest;
import com.zennetro.chembeango.presenter.model.DevicesSoftResponse;
import com.zennetro.chembeango.presenter.model.GroupNamesResponse;
import com.zennetro.chembeango.presenter.model.GroupTokenResponse;
import com.zennetro.chembeango.presenter.model.HelpListsResponse;
import com.zennetro.chembeango.presenter.model.HelpUrlResponse;
import com.zennetro.chembeango.presenter.model.HotListsResponse;
import com.zennetro.chembeango.presenter.model.ImageResponseBody;
import com.zennetro.chembeango.presenter.model.InvoiceIDResponse;
import com.zennetro.chembeango.presenter.model.InvoiceInfoResponse;
import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;
import com.zennetro.chembeango.presenter.model.Method2CBGServerBean;
import com.zennetro.chembeango.presenter.model.MethodDetailsInGroupResponse;
import com.zennetro.chembeango.presenter.model.MethodListsInGroupResponse;
import com.zennetro.chembeango.presenter.model.MethodsFromCbgResponse;
import com.zennetro.chembeango.presenter.model.NetWorkInfoResponse;
import com.zennetro.chembeango.presenter.model.OrgByUserResponse;
import com.zennetro.chembeango.presenter.model.OrgRequest;
import com.zennetro.chembeango.presenter.model.ProjectIdsListRequest;
import com.zennetro.chembeango.presenter.model.QianDaoDoSignResponse;
import com.zennetro.chembeango.presenter.model.QianDaoIsSignResponse;
import com.zennetro.chembeango.presenter.model.SaveInvoiceInfoRequest;
import com.zennetro.chembeango.presenter.model.SearchFenLeiResponse;
import com.zennetro.chembeango.presenter.model.SetAdminResponse;
import com.zennetro.chembeango.presenter.model.SetCenterAndBackDBResponse;
import com.zennetro.chembeango.presenter.model.ToeknRequest;
import com.zennetro.chembeango.presenter.model.TokenRequest;
import com.zennetro.chembeango.presenter.model.TokenResponse;
import com.zennetro.chembeango.presenter.model.UsersResponse;
import com.zennetro.chembeango.presenter.model.event.BannerInfoListResponse;
import com.zennetro.chembeango.presenter.model.event.MachineTypeResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * An implementation is obtained by passing this interface to HttpClient.createService, which lets
 * Retrofit generate one object that serves every method below.
 */
public interface ApiService {

    /**
     * Each map entry becomes one URL-encoded form field, so {a=1, b=x y} is sent as a=1&b=x+y. A
     * null key or value in the map makes Retrofit fail the call.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseZHResponse> getSession(@Url String url, @FieldMap Map<String, String> queryParams);

    @FormUrlEncoded
    @POST
    Observable<DevicesSoftResponse> checkDevicesSoftUpdate(@Url String url, @FieldMap Map<String, String> queryParams);

    /**
     * The reply is emitted as a String, not as a model object.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postError(@Url String url, @FieldMap Map<String, String> queryParams);

    /**
     * The whole payload travels in a single form field named params. The raw ResponseBody comes
     * back unparsed, so the subscriber must read it and close it.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody>  hprimary(@Url String url, @Field("params") String params);
    /**
     * The prebuilt RequestBody is sent as given, with its own media type, and bypasses Gson. The
     * caller's token goes in a header named token.
     */
    @POST
    Observable<UsersResponse> queryusers(@Url String url, @Body RequestBody bodyRequestBody, @Header("token") String token);

    /*查询手机支付账号认证*/
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> checkAccountsForApp(@Url String url, @FieldMap Map<String, String> queryParams);
    /*录入手机支付信息*/
    @FormUrlEncoded
    @POST
    Observable<ZqResponse> addAccountsForApp(@Url String url, @FieldMap Map<String, String> queryParams);
    /*查询设备*/
    @FormUrlEncoded
    @POST()
    Observable<MachineTypeResponse> getMachineInfoForApp(@Url String url, @Field("serialNo") String serialNo);
    /*手机支付成功之后生成订单号*/
    @FormUrlEncoded
    @POST
    Observable<OrderIdResonse> getOrderId(@Url String url, @Field("orderCode") String orderCode);

    @FormUrlEncoded
    @POST
    Observable<BalanceResponse> getBalance(@Url String url, @FieldMap Map<String, String> queryParams);

    /**
     * The request object is serialized to JSON by the Gson converter.
     */
    @POST
    Observable<TokenResponse> getToken(@Url String url, @Body TokenRequest tokenRequest);

    @POST
    Observable<OrgByUserResponse>  createOrg(@Url String url, @Body OrgRequest org);

    /**
     * Retrofit URL-encodes the user name into the userName query parameter.
     */
    @GET
    Observable<OrgByUserResponse> getOrgByUser(@Url String url, @Query("userName") String queryUserName);

    @POST
    Observable<BaseResponse>  mangeSubNetWork(@Url String url, @Body RequestBody requestBody, @Header("token") String token);

    /**
     * Each MultipartBody.Part in the list becomes one part of the upload. userId and id go in the
     * URL query string, not in the multipart body.
     */
    @POST
    @Multipart
    Observable<UploadImageForOrderResponse> postImageForOrder(@Url String url, @Part() List<MultipartBody.Part> images, @Query("userId") String userId, @Query("id") String id);

    //post到cbg服务器的那个token
    @POST
    Observable<GroupTokenResponse>  post2GetUserToken(@Url String url, @Body ToeknRequest toeknRequest);

    //post登录信息到cbg服务器
    @POST
    Observable<GroupTokenResponse>  postLoginInfo2Server(@Url String url, @Body ToeknRequest toeknRequest );

    /**
     * Sends a UsersResponse.DataBean as the JSON body, authorized by the token header.
     */
    @POST
    Observable<GroupTokenResponse> adduser(@Url String url, @Body UsersResponse.DataBean dataBean, @Header("token") String token);

   //删除方案 delRecord
    @POST
    Observable<GroupTokenResponse> delRecord(@Url String url, @Body ProjectIdsListRequest projectIdsListRequest, @Header("token") String token);
    //删除 解读 delRecord
    @POST
    Observable<BaseResponse> delRecord(@Url String url, @Header("token") String token, @Body DelRecordRequest delRecordRequest);

    /**
     * Same form encoding as getSession, with the map supplying every field.
     */
    @POST
    @FormUrlEncoded
    Observable<SearchFenLeiResponse> getOSGoodsScreenInfo(@Url String url, @FieldMap Map<String,String> param);
    @POST
    @Streaming
    Observable<ResponseBody> exZip(@Url String url,  @Header("token") String token, @Body DelRecordRequest delRecordRequest);
    /**
     * Unlike the other uploads, this one sends no auth header and no query parameters.
     */
    @POST
    @Multipart
    Observable<ImageUrlResponse>  uploadFiles(@Url String url, @Part() List<MultipartBody.Part> images );
    /**
     * The Cookie header carries the caller's session. Username and compoundsId go in the query
     * string alongside the image parts.
     */
    @POST
    @Multipart
    Observable<ImageResponseBody>  uploadImage2CBGMethods( @Url String url, @Part() List<MultipartBody.Part> images, @Query("username") String userName, @Query("compoundsId") String compoundsId , @Header("Cookie") String cookie);
    /**
     * The long compoundsId is written as decimal text into the id query parameter.
     */
    @GET
    Observable<MethodsFromCbgResponse>  getMethods( @Url String url, @Query("id") long compoundsId, @Query("size") String size, @Header("Cookie") String cookie);

    @GET
    Observable<HelpUrlResponse>  getHelpUrlById( @Url String url, @Query("language") String language, @Query("id") int id);
    @POST
    Observable<BaseResponse>     postMethod( @Url String url, @Body Method2CBGServerBean method2CBGServerBean, @Header("Cookie") String cookie );
    /**
     * page is sent as its decimal text, so page 2 becomes page=2.
     */
    @GET
    Observable<MethodListsInGroupResponse> getMethodsInGroup( @Url String url, @Query("groupName") String groupName, @Query("page") int page);

    /**
     * No parameters: everything the server needs must already be in the URL.
     */
    @GET
    Observable<MachineNetWorkResponse> getSepailUrlMethods(@Url String url);

    @GET
    Observable<GroupNamesResponse> getGroupnames(@Url String url, @Query("username") String userName);

    /**
     * Query names are case-sensitive, so MethodID is sent exactly as written.
     */
    @GET
    Observable<MethodDetailsInGroupResponse> getMethodsDetailsInGroup( @Url String url, @Query("MethodID") String MethodID, @Query("groupName") String groupName);

    @POST
    Observable<OrgByUserResponse>  bindOrgWithUser(@Url String url, @Body BindOrgWithUserRequest bindOrgWithUserRequest);

    @GET
    Observable<OrgByUserResponse>  queryOrgByName( @Url String url, @Query("orgName") String queryUserName);

    /**
     * The user entry is sent as JSON, with the token header for authorization.
     */
    @POST
    Observable<SetAdminResponse>     setAdminUser(@Url String url,  @Body UsersResponse.DataBean user, @Header("token") String token);

    @POST
    Observable<SetCenterAndBackDBResponse> postSetCenterDB(@Url String url, @Body CenterAndBackDBRequest centerAndBackDBRequest, @Header("token") String token);

    @GET
    Observable<NetWorkInfoResponse> getNetworkInfo(@Url String url);

    /**
     * Same response type as getSepailUrlMethods, but this call adds the token header.
     */
    @GET
    Observable<MachineNetWorkResponse> broadcastNetworkInfo(@Url String url,  @Header("token") String token);

    /**
     * Both ints are sent as decimal text next to the language code.
     */
    @GET
    Observable<HelpListsResponse> listHelp(@Url String url, @Query("pageNo") int pageNo, @Query("type") int type, @Query("language") String Language);

    @GET
    Observable<HotListsResponse> listHotHelp(@Url String url, @Query("language") String Language);


    @FormUrlEncoded
    @POST(RemoteServiceUrls.IS_SIGNED)
    Observable<QianDaoIsSignResponse> isSigned(@FieldMap Map<String, String> queryParams);

    /**
     * Resolved against the same base URL as isSigned.
     */
    @FormUrlEncoded
    @POST(RemoteServiceUrls.DO_SIGN)
    Observable<QianDaoDoSignResponse> doSign(@FieldMap Map<String, String> queryParams);

    //发票信息
    @FormUrlEncoded
    @POST
    Observable<InvoiceInfoResponse> getInvoiceInfo(@Url String url, @FieldMap Map<String, String> queryParams);

    //保存发票信息
    @POST
    Observable<InvoiceIDResponse>  editInvoiceInfo(@Url String url, @Body SaveInvoiceInfoRequest saveInvoiceInfoRequest);
    //保存发票信息
    @POST
    Observable<InvoiceIDResponse>  saveInvoiceInfo(@Url String url, @Body SaveInvoiceInfoRequest saveInvoiceInfoRequest);


    /**
     * A POST with no parameters or body arguments.
     */
    @POST
    Observable<BannerInfoListResponse> getBannerInfo(@Url String url);
}
