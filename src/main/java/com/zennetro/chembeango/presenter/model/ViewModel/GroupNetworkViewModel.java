/*
 * Drives the group networking screens against an HTTP service on port 8012 of TempDatas.host. It
 * loads instrument nodes, users and network info into LiveData, and runs user, admin, group and
 * method operations whose results go out as EventBus events. A static token is filled by getToken,
 * which falls back to one login through postLogin, and is passed along with the user and network
 * management calls. Network setup is a chain: setMasterBackMachine, then manageSubNetwork, then
 * broadcastNetworkInfo, where each step starts only after the previous one returns code 200. Every
 * request subscribes on the io scheduler and is observed on the Android main thread, so LiveData
 * setValue and event posting happen there.
 */
package com.zennetro.chembeango.presenter.model.ViewModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.BaseResponse;
import com.zennetro.chembeango.presenter.model.CenterAndBackDBRequest;
import com.zennetro.chembeango.presenter.model.GroupNamesResponse;
import com.zennetro.chembeango.presenter.model.GroupTokenResponse;
import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;
import com.zennetro.chembeango.presenter.model.MangeSubNetWorkRequest;
import com.zennetro.chembeango.presenter.model.Method2CBGServerBean;
import com.zennetro.chembeango.presenter.model.MethodDetailsInGroupResponse;
import com.zennetro.chembeango.presenter.model.MethodListsInGroupResponse;
import com.zennetro.chembeango.presenter.model.MethodPostCBGRequest;
import com.zennetro.chembeango.presenter.model.MethodsListResponse;
import com.zennetro.chembeango.presenter.model.NetWorkInfoResponse;
import com.zennetro.chembeango.presenter.model.SetAdminResponse;
import com.zennetro.chembeango.presenter.model.SetCenterAndBackDBResponse;
import com.zennetro.chembeango.presenter.model.ToeknRequest;
import com.zennetro.chembeango.presenter.model.UsersResponse;
import com.zennetro.chembeango.presenter.model.event.AddGroupUserSuccessEvent;
import com.zennetro.chembeango.presenter.model.event.GetTokenErrorEvent;
import com.zennetro.chembeango.presenter.model.event.GetTokenForGroupEvent;
import com.zennetro.chembeango.presenter.model.event.SetAdminAccess2UserSuccessEvent;
import com.zennetro.chembeango.presenter.model.event.ShowAddGroupEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class GroupNetworkViewModel extends ViewModel {


    /**
     * Static, so every instance shares one token. An empty value means no token is held yet, and
     * that is the only state in which getToken sends a request. It is assigned only from a
     * code-200 getToken response.
     */
    public static String token = "";

    /**
     * Instrument nodes from getNodeInfo. In debug mode it first holds six placeholder nodes.
     */
    private MutableLiveData<List<MachineNetWorkResponse.NodeBean>> machines =
            new MutableLiveData<>();

    /**
     * Holds the whole users response as returned, with no code check.
     */
    private MutableLiveData<UsersResponse> users =
            new MutableLiveData<>();
    /**
     * Filled by getNetworkInfo and exposed through getGroupInfos.
     */
    private MutableLiveData<NetWorkInfoResponse.NetWorkData> masterBackInfo =
            new MutableLiveData<>();

    /**
     * Names of the joined groups, filled by getGroupNames(String).
     */
    private MutableLiveData<List<String>> groupNames =
            new MutableLiveData<>();

    /**
     * Returns the holder only and starts no request, so it stays empty until getGroupNames(String)
     * has run.
     */
    public MutableLiveData<List<String>> getGroupNames() {
        return groupNames;
    }

    /**
     * Each call starts a fresh request. Repeated calls all hand back the same LiveData, which is
     * refreshed each time.
     */
    public MutableLiveData<List<MachineNetWorkResponse.NodeBean>> getDatas() {

        loadDatas();
        return machines;
    }

    /**
     * Triggers queryusers on every call before returning the shared LiveData, whose value arrives
     * later.
     */
    public MutableLiveData<UsersResponse> getUsers() {
        queryusers();
        return users;
    }

    /**
     * 加载仪器列表
     */
    @SuppressLint("CheckResult")
    public void loadDatas() {
        // In debug mode, nodes testname0 to testname5 appear at once. The real request below still
        // runs and replaces them if it returns code 200 with data.
        if (CBGApplication.isDebug) {
            List<MachineNetWorkResponse.NodeBean> testMachines = new ArrayList<>();

            for (int i = 0; i < 6; i++) {
                testMachines.add(new MachineNetWorkResponse.NodeBean("testname" + i));
            }

            this.machines.setValue(testMachines);
        }
        Factory.provideStoreService().getSepailUrlMethods("http://" + TempDatas.host + ":8012/SepaBean/network/getNodeInfo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MachineNetWorkResponse>() {
                    @Override
                    public void accept(MachineNetWorkResponse machineNetWorkResponse) throws Exception {
                        // A non-200 code or null data leaves the current value unchanged,
                        // including the debug placeholders.
                        if (200 == machineNetWorkResponse.getCode() && machineNetWorkResponse.getData() != null)
                            machines.setValue(machineNetWorkResponse.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged, and observers see no change.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 认证获取token
     */
    @SuppressLint("CheckResult")
    public void getToken() {

        // When a token is already held, no request is made and the held token keeps being used.
        // Nothing in this class clears it.
        if (TextUtils.isEmpty(token)) {
            // Credentials come from the chembean preferences. Missing keys become empty strings,
            // which are still sent.
            SharedPreferences prefs = CBGApplication.getContext().getSharedPreferences(
                    "chembean", Context.MODE_PRIVATE);
            String login_name = prefs.getString("login_name", "");
            String pwd = prefs.getString("password", "");

            ToeknRequest toeknRequest = new ToeknRequest();
            // The login name fills both the account and the user name.
            toeknRequest.setCbgAccount(login_name);
            toeknRequest.setCbgUserName(login_name);
            toeknRequest.setCbgPassword(pwd);
            // On code 200 the token arrives in the response's data field.
            Factory.provideStoreService().post2GetUserToken("http://" + TempDatas.host + ":8012/SepaBean/user/getUserToken", toeknRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<GroupTokenResponse>() {
                        @Override
                        public void accept(GroupTokenResponse baseResponse) throws Exception {
                            if (baseResponse.getCode() == 200) {
                                token = baseResponse.getData();
                                // Resetting the login counter after a success lets a later token
                                // failure try one fresh login again.
                                postNumber = 0;
                                // Listeners learn that the token is ready from this event, since
                                // the method returns nothing.
                                EventBus.getDefault().post(new GetTokenForGroupEvent());

                            } else {
                                // A non-200 code falls back to postLogin, which logs in and then
                                // calls getToken again.
                                postLogin();
                            }

                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Transport errors skip the login fallback and report failure
                            // directly.
                            EventBus.getDefault().post(new GetTokenErrorEvent());
                        }
                    });
        }
    }

    /**
     * 登陆
     */
    private int postNumber = 0;

    /**
     * Allows one login per token attempt, counted in postNumber. Trace: getToken gets non-200, so
     * postLogin runs with 0, sends the login and sets the counter to 1. The login returns 200 and
     * getToken runs again. If that also gets non-200, postLogin runs with 1, resets the counter to
     * 0 and posts GetTokenErrorEvent instead of looping.
     */
    public void postLogin() {

        if (postNumber == 0) {
            SharedPreferences prefs = CBGApplication.getContext().getSharedPreferences(
                    "chembean", Context.MODE_PRIVATE);
            String login_name = prefs.getString("login_name", "");
            String pwd = prefs.getString("password", "");

            ToeknRequest toeknRequest = new ToeknRequest();
            toeknRequest.setCbgAccount(login_name);
            toeknRequest.setCbgUserName(login_name);
            toeknRequest.setCbgPassword(pwd);
            Factory.provideStoreService().postLoginInfo2Server("http://" + TempDatas.host + ":8012/SepaBean/user/postLoginUser", toeknRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<GroupTokenResponse>() {
                        @Override
                        public void accept(GroupTokenResponse baseResponse) throws Exception {
                            if (baseResponse.getCode() == 200) {
                                getToken();
                            } else {
                                // A rejected login ends the cycle with an error event and no
                                // further attempt.
                                EventBus.getDefault().post(new GetTokenErrorEvent());

                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

            // Incremented right after subscribing rather than in the callback, so the counter is
            // already 1 when the login response calls getToken.
            postNumber++;
        } else {
            // A second failure in a row: reset so the next getToken cycle may log in again, and
            // report the error.
            postNumber = 0;
            EventBus.getDefault().post(new GetTokenErrorEvent());
        }


    }

    private final String AC = "admin_demo@vendor.example";

    private final String PS = "vendor.example";


    /**
     * admin添加用户到当前组
     *
     * @param account
     * @param pwd
     */
    public void addUser(String account, String pwd) {
        // The account goes into the DataBean constructor and the password is set on it. The bean
        // is then sent with the static token.
        UsersResponse.DataBean userRequest = new UsersResponse.DataBean(account);
        userRequest.setPassword(pwd);

        Factory.provideStoreService().adduser("http://" + TempDatas.host + ":8012/SepaBean/user/addNewCbgUser", userRequest, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<GroupTokenResponse>() {
                    @Override
                    public void accept(GroupTokenResponse baseResponse) throws Exception {
                        if (baseResponse.getCode() == 200) {

                            // Both outcomes use the same event type. Success carries an empty
                            // message, while failure carries the server message or the exception
                            // message.
                            EventBus.getDefault().post(new AddGroupUserSuccessEvent(true, ""));
                        } else {
                            EventBus.getDefault().post(new AddGroupUserSuccessEvent(false, baseResponse.getMsg()));
                        }

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        EventBus.getDefault().post(new AddGroupUserSuccessEvent(false, throwable.getMessage()));
                    }
                });


    }

    /**
     * 设置admin用户
     *
     * @param dataBean
     */
    public void setAdminUser(UsersResponse.DataBean dataBean) {

        // The given user bean is sent unchanged with the static token. Only the response code
        // decides which event is posted.
        Factory.provideStoreService().setAdminUser("http://" + TempDatas.host + ":8012/SepaBean/user/setAdminUser", dataBean, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<SetAdminResponse>() {
                    @Override
                    public void accept(SetAdminResponse setAdminResponse) throws Exception {
                        if (setAdminResponse.getCode() == 200) {
                            EventBus.getDefault().post(new SetAdminAccess2UserSuccessEvent());

                        } else {
                            // A non-200 response passes the server message to the failure event.
                            EventBus.getDefault().post(new SetAdminAccess2UserFailsEvent(setAdminResponse.getMsg()));
                        }

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors post no event, so listeners hear nothing in this case.
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * 查询获取users列表
     */
    public void queryusers() {
        // An empty map serializes to the JSON object {}, so the query sends no conditions.
        Map<String, Object> map = new HashMap<>();
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);
        Factory.provideStoreService().queryusers("http://" + TempDatas.host + ":8012/SepaBean/user/queryUserByConditions", requestBody, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<UsersResponse>() {

                    @Override
                    public void accept(UsersResponse usersResponse) throws Exception {
                        // Set without checking the code, so observers must inspect the response
                        // themselves.
                        users.setValue(usersResponse);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 设置master和backu DB接口
     *
     * @param masterBackNodes
     * @param subBeanHashMap
     * @param groupNodes
     * @param groupUsers
     */
    @SuppressLint("CheckResult")
    public void setMasterBackMachine(MachineNetWorkResponse.NodeBean masterNode,
                                     List<MachineNetWorkResponse.NodeBean> masterBackNodes,
                                     Map<String, MangeSubNetWorkRequest.SubBean> subBeanHashMap,
                                     Map<String, List<MachineNetWorkResponse.NodeBean>> groupNodes,
                                     Map<String, List<UsersResponse.DataBean>> groupUsers) {
        // Only the master node and its backup nodes go into this first request. The three maps
        // wait in the callback and reach manageSubNetwork only after the master step returns 200.
        CenterAndBackDBRequest centerAndBackDBRequest = new CenterAndBackDBRequest();
        centerAndBackDBRequest.setMasterBackNodes(masterBackNodes);
        centerAndBackDBRequest.setMasterNode(masterNode);
        Factory.provideStoreService().postSetCenterDB("http://" + TempDatas.host + ":8012/SepaBean/network/manageMaster", centerAndBackDBRequest, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<SetCenterAndBackDBResponse>() {
                    @Override
                    public void accept(SetCenterAndBackDBResponse setCenterAndBackDBResponse) throws Exception {
                        // Any other code stops the chain silently, so the subnetwork step and the
                        // broadcast never run.
                        if (setCenterAndBackDBResponse.getCode() == 200) {
                            manageSubNetwork(subBeanHashMap, groupNodes, groupUsers);
                        }


                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    /**
     * Second step of network setup, and it can also be called on its own. The three maps are
     * wrapped under the keys groupInfoMap, groupNodes and groupUsers and serialized by Gson into
     * one JSON object. Example shape:
     * {"groupInfoMap":{...},"groupNodes":{...},"groupUsers":{...}}.
     */
    public void manageSubNetwork(Map<String, MangeSubNetWorkRequest.SubBean> groupInfoMap,
                                 Map<String, List<MachineNetWorkResponse.NodeBean>> groupNodes,
                                 Map<String, List<UsersResponse.DataBean>> groupUsers) {

        Gson gson = new Gson();

        Map<String,Object> manageUrl = new HashMap<>();
        manageUrl.put("groupInfoMap",groupInfoMap);
        manageUrl.put("groupNodes",groupNodes);
        manageUrl.put("groupUsers",groupUsers);
        String json = gson.toJson(manageUrl);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Factory.provideStoreService().mangeSubNetWork("http://" + TempDatas.host + ":8012/SepaBean/network/manageSubNetwork", requestBody, token).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // Only code 200 moves on to the broadcast. Other codes end the chain with
                        // no event.
                        if (baseResponse.getCode() == 200) {
                            broadcastNetworkInfo();
                        }


                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    public void broadcastNetworkInfo() {
        Factory.provideStoreService().broadcastNetworkInfo("http://" + TempDatas.host + ":8012/SepaBean/network/broadcastNetworkInfo", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<MachineNetWorkResponse>() {
                    @Override
                    public void accept(MachineNetWorkResponse machineNetWorkResponse) throws Exception {
                        // Posted for any parsed response, whatever its code. Only a transport
                        // error stops ShowAddGroupEvent.
                        EventBus.getDefault().post(new ShowAddGroupEvent());


                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * 获取组网信息
     */
    public void getNetworkInfo() {

        Factory.provideStoreService().getNetworkInfo(
                "http://" + TempDatas.host + ":8012/SepaBean/network/getNetworkInfo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<NetWorkInfoResponse>() {
                    @Override
                    public void accept(NetWorkInfoResponse netWorkInfoResponse) throws Exception {
                        // Set even when the code is not 200, so observers of getGroupInfos may
                        // receive null data.
                        masterBackInfo.setValue(netWorkInfoResponse.getData());


                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getGroupNames(String token) {
        // The token parameter hides the static field, so the caller's token is sent, not the one
        // getToken stored.
        Factory.provideStoreService().getGroupnames(
                "http://" + TempDatas.host + ":8012/SepaBean/method/getJoinedGroupInfos", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<GroupNamesResponse>() {
                    @Override
                    public void accept(GroupNamesResponse groupNamesResponse) throws Exception {

                        // Null data leaves the previous list in place.
                        if (groupNamesResponse.getData() != null) {
                            // One name is collected per group entry, in the map's iteration order,
                            // so the list order follows whatever map type the response uses.
                            Iterator<Map.Entry<String, MangeSubNetWorkRequest.SubBean>> entries = groupNamesResponse.getData().getGroupInfos().entrySet().iterator();
                            List<String> gropNamesList = new ArrayList<>();
                            while (entries.hasNext()) {
                                Map.Entry<String, MangeSubNetWorkRequest.SubBean> entry = entries.next();
                                gropNamesList.add(entry.getValue().getName());

                            }
                            // Replaces the whole list, even with an empty one.
                            groupNames.setValue(gropNamesList);


                        }


                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    @SuppressLint("CheckResult")
    public void getMethodsinGroup(String groupName, int currentPage) {
        // groupName and currentPage are passed through unchanged. No token is given to this call.
        Factory.provideStoreService().getMethodsInGroup(
                "http://" + TempDatas.host + ":8012/SepaBean/method/getMethodsInGroup", groupName, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<MethodListsInGroupResponse>() {
                    @Override
                    public void accept(MethodListsInGroupResponse methodListsInGroupResponse) throws Exception {
                        if (methodListsInGroupResponse.getData() != null) {

                            List<MethodsListResponse.MethodListBean> methodListBeans = methodListsInGroupResponse.getData().getMethodList();
                            MethodsListResponse methodsListResponse = new MethodsListResponse();
                            methodsListResponse.setMethodList(methodListBeans);
                            methodsListResponse.setTotal_number(methodListsInGroupResponse.getData().getTotal_number());


                            // The response is repacked into a MethodsListResponse with the page's
                            // methods and the total count. It is posted as a plain event, so only
                            // subscribers registered at that moment get it.
                            EventBus.getDefault().post(methodsListResponse);
                        }


                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * The same LiveData that getNetworkInfo fills. Unlike getDatas and getUsers, calling this
     * starts no request.
     */
    public MutableLiveData<NetWorkInfoResponse.NetWorkData> getGroupInfos() {
        return masterBackInfo;
    }

    /**
     * 根据method名获取方法
     */
    @SuppressLint("CheckResult")
    public void getMethodsDetailsInGroup(String groupName, String name) {

        Factory.provideStoreService().getMethodsDetailsInGroup(
                "http://" + TempDatas.host + ":8012/SepaBean/method/getMethodDetailsInGroup", groupName, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<MethodDetailsInGroupResponse>() {
                    @Override
                    public void accept(MethodDetailsInGroupResponse methodDetailsInGroupResponse) throws Exception {
                        MethodPostCBGRequest.MethodInfoBeanX methodDb = methodDetailsInGroupResponse.getData();

                        if (methodDb != null) {
                            Method2CBGServerBean methodSQLiteBean = new Method2CBGServerBean();

                            // The full method data is stored as the compound. The creator from its
                            // method info becomes the user name only when that info exists, and
                            // otherwise the user name stays unset.
                            methodSQLiteBean.setCompound(methodDb);

                            if (methodDb.getMethodInfo() != null) {
                                methodSQLiteBean.setUsername(methodDb.getMethodInfo().getCreate_user());
                            }


                            // Posted sticky, so a screen that registers after the response still
                            // gets the latest bean. It stays on the bus until removed.
                            EventBus.getDefault().postSticky(methodSQLiteBean);
                        }

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


}
