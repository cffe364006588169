/*
 * Process-wide access point for locally stored chat users and groups, turning database rows into
 * the IM kit's UserInfo and Group objects. init(context) must run first, because it builds the
 * instance that holds the user and group DAOs; getInstance() alone creates one whose DAO fields
 * stay null. User rows carry a status, and status "1" is the filter used by the friend lists,
 * getFriendListId and searcheUserInfosById. Group avatars are read from the image files that
 * CombineTask writes, keyed by an MD5 of the group id. It also holds the last location callback
 * for other code to pick up.
 */
package com.zennetro.chembeango.base.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.DaoSession;
import com.zennetro.chembeango.database.bean.GroupInfo;
import com.zennetro.chembeango.database.bean.GroupInfoDao;
import com.zennetro.chembeango.database.bean.UserInfos;
import com.zennetro.chembeango.database.bean.UserInfosDao;
import com.zennetro.chembeango.util.CommonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局Context
 */
public class ChatContext {

    private UserInfosDao mUserInfoDao;
    private GroupInfoDao mGroupInfoDao;
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;
    public Context mContext;


    public static void init(Context context) {
        // The constructor also assigns the singleton, so this assignment stores the same object.
        mDemoContext = new ChatContext(context);
    }

    public static ChatContext getInstance() {
        if (mDemoContext == null) {
            mDemoContext = new ChatContext();
        }

        return mDemoContext;
    }

    private ChatContext() {

    }

    private static ChatContext mDemoContext = null;

    private ChatContext(Context context) {
        mContext = context;
        mDemoContext = this;
        // The DAOs come from the application context's database session, not from the passed
        // context.
        DaoSession daoSession = DBManager.getInstance(CBGApplication.getContext()).getDaoSession();
        mUserInfoDao = daoSession.getUserInfosDao();
        mGroupInfoDao = daoSession.getGroupInfoDao();

    }

    public List<UserInfos> loadAllUserInfos() {
        return mUserInfoDao.loadAll();
    }

    public void deleteUserInfos() {
        mUserInfoDao.deleteAll();
    }

    /**
     * Precondition: a row with this user id must already exist. Only the status changes; the other
     * setters write each field back unchanged.
     */
    public void updateUserInfos(String id, String status) {
        UserInfos user = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
        user.setStatus(status);
        user.setUsername(user.getUsername());
        user.setPortrait(user.getPortrait());
        user.setUserid(user.getUserid());
        mUserInfoDao.update(user);
    }

    public void insertOrReplaceUserInfos(UserInfos userInfos) {
        mUserInfoDao.insertOrReplace(userInfos);
    }

    public void insertOrReplaceGroupInfo(GroupInfo groupInfos) {
        mGroupInfoDao.insertOrReplace(groupInfos);
    }

    public void insertOrReplaceUserInfo(UserInfo userInfo, String status) {
        UserInfos u = new UserInfos();
        u.setStatus(status);
        u.setUsername(userInfo.getName());
        // String.valueOf turns a null portrait Uri into the text "null", which later readers pass
        // to Uri.parse.
        u.setPortrait(String.valueOf(userInfo.getPortraitUri()));
        u.setUserid(userInfo.getUserId());
        mUserInfoDao.insertOrReplace(u);
    }

    /**
     * True only when a row exists for id and its status is exactly "1"; a null id or a missing row
     * gives false.
     */
    public boolean searcheUserInfosById(String id) {
        if (id != null) {
            UserInfos user = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
            if (user == null) {
                return false;
            } else {
                if (user.getStatus().equals("1")) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public UserInfos getUserInfosById(String id) {
        UserInfos user = null;
        if (id == null) {
            return null;
        }
        // If the query throws, a placeholder built from 0 and empty strings is returned instead of
        // null, so callers cannot tell it from a real row by checking for null.
        try {
            user = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
        } catch (Exception e) {
            user = new UserInfos(0L,"","","","");
            Log.i("aaa", "ChatContext 161 line:" + e.getMessage());
        }
        if (user == null) {
            return null;
        }

        return user;
    }

    public UserInfo getUserInfoById(String id) {

        UserInfos user = null;
        if (id == null) {
            return null;
        }
        user = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
        // getInstance() is never null here, so a missing row simply gives null.
        if (user == null && getInstance() != null) {
            return null;
        }
        return new UserInfo(user.getUserid(), user.getUsername(), Uri.parse(user.getPortrait()));
    }


    public boolean hasUserId(String id) {

        // A null id is treated as present and returns true, unlike the lookups above, which return
        // null or false for it.
        if (id == null) {
            return true;
        }
        UserInfos user = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(id)).unique();
        if (user == null) {
            return false;
        }

        return true;
    }

    public List getFriendListId() {
        List userListId = new ArrayList();

        // Builds a raw list of the user id strings of all rows with status "1".
        List<UserInfos> allUsers = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.eq("1")).list();
        if (allUsers == null) {
            return null;
        }

        for (int i = 0; i < allUsers.size(); i++) {
            userListId.add(allUsers.get(i).getUserid());
        }
        return userListId;

    }

    /**
     * Unlike getFriendList, this includes every stored user whatever the status.
     */
    public ArrayList<UserInfo> getAllFriendList() {
        List userList = new ArrayList();

        List<UserInfos> allUsers = mUserInfoDao.queryBuilder().list();
        if (allUsers == null) {
            return null;
        }

        for (int i = 0; i < allUsers.size(); i++) {
            userList.add(new UserInfo(allUsers.get(i).getUserid(), allUsers.get(i).getUsername(), Uri.parse(allUsers.get(i).getPortrait())));
        }
        return (ArrayList<UserInfo>) userList;
    }


    public ArrayList<UserInfo> getFriendList() {

        List userList = new ArrayList();

        List<UserInfos> allUsers = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Status.eq("1")).list();
        if (allUsers == null) {
            return null;
        }

        for (int i = 0; i < allUsers.size(); i++) {
            userList.add(new UserInfo(allUsers.get(i).getUserid(), allUsers.get(i).getUsername(), Uri.parse(allUsers.get(i).getPortrait())));
        }
        return (ArrayList<UserInfo>) userList;
    }


    public ArrayList<UserInfo> getUserInfoList(String[] listId) {

        List<UserInfo> userInfoList = new ArrayList<>();
        List<UserInfos> user = new ArrayList<>();
        int i = 0;
        while (i < listId.length) {
            // Every lookup is appended, even a null one, so user.get(i) always lines up with
            // listId[i]. Only users whose getKey is non-null go into the result, which can
            // therefore be shorter than the input.
            user.add(mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(listId[i])).unique());
            if (mUserInfoDao.getKey(user.get(i)) != null) {
                userInfoList.add(new UserInfo(user.get(i).getUserid(), user.get(i).getUsername(), Uri.parse(user.get(i).getPortrait())));
            }
            i++;
        }

        return (ArrayList<UserInfo>) userInfoList;
    }

    public ArrayList<UserInfo> getUserInfoList(List listId) {

        List<UserInfo> userInfoList = new ArrayList<>();
        List<UserInfos> user = new ArrayList<>();
        int i = 0;
        while (i < listId.size()) {
            // Same lookup as the array overload, for a raw list of ids.
            user.add(mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(listId.get(i))).unique());
            if (mUserInfoDao.getKey(user.get(i)) != null) {
                userInfoList.add(new UserInfo(user.get(i).getUserid(), user.get(i).getUsername(), Uri.parse(user.get(i).getPortrait())));
            }
            i++;
        }

        return (ArrayList<UserInfo>) userInfoList;
    }


    public GroupInfo getGroupInfoById(String groupId) {

        GroupInfo group = null;
        if (groupId == null) {
            return null;
        }
        group = mGroupInfoDao.queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(groupId)).unique();

        if (group == null) {
            return null;
        }

        return group;
    }


    public Group getGroupById(String groupId) {

        GroupInfo group = null;
        if (groupId == null) {
            return null;
        }
        group = mGroupInfoDao.queryBuilder().where(GroupInfoDao.Properties.GroupId.eq(groupId)).unique();
        if (group == null && getInstance() != null) {
            return null;
        }
        // This is the path CombineTask writes: for group id "42" it is ChemBeanGo/ plus md5("42")
        // plus ".jpg" on external storage. Without that file the group has no portrait.
        String path = Environment.getExternalStorageDirectory() + "/ChemBeanGo/" + CommonUtils.md5("" + groupId) + ".jpg";
        if (new File(path).exists()) {
            return new Group(group.getGroupId(), group.getGroupName(), Uri.parse("file://" + path));
        } else {
            return new Group(group.getGroupId(), group.getGroupName(), null);
        }
    }

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    /**
     * The callback is kept until it is replaced; nothing here clears it.
     */
    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        this.mLastLocationCallback = lastLocationCallback;
    }

}
