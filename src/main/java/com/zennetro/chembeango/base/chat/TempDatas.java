/*
 * Holds process-wide static state for chat and other screens: counters, current connection flags
 * and several in-memory maps. Chat room ids are saved under a room type, and sendBCMessage looks
 * one up by the key it is given before handing the message to ActivityManager. groupUserCache
 * keeps per-group nicknames in a two-level map from group id to user id to MyGroupUserInfo, filled
 * by refreshGroupUser and read by getGroupUser.
 */
package com.zennetro.chembeango.base.chat;

import android.text.TextUtils;

import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.base.MyGroupUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 临时保存变量
 */
public class TempDatas {

	public static String tempShortVideoDraft;// 短视频草稿路径
	/**
	 * 当前连接到的主机
	 * */
	public static String host;
	
	/**
	 * 当前网络是否可用
	 * */
	public static boolean netState;
	//实验仪器类型  1TCS-990  2FTIR-650
	public static int InstrumentType;
	//软件类型 1 drx		3 ir-760		4 fluor_930  		5 t4
	public static int softwarType;
	//1(短波)/2(中波)
	public static int UVType;
	//1(金)/2(银)
	public static int ElsdUVType;
	//固定波长液相
	public static double FixWaveLength;
	
	/**
	 * 短视频对象
	 * */
	public static PLShortVideoRecorder shortVideoRecorder;
	
	/**
	 * 群发BC通知id
	 * */
	public static int msgType = 1;
	
	/**
	 * Matches the value 5 listed for t4 in the softwarType comment.
	 */
	static final public int softwartypeT4 = 5;

	public static int tempMessageId;

	//未读评论数量
	public static int commentNum;
	//未读系统消息数量
	public static int systemNum;

	/**新增关注*/
	public static int newFocusNum;
	/**新增豆币*/
	public static int beanCartNum;
	//新增问答数量
	public static int answerNum;

	//新增应助数量
	public static int rewardNum;
	//未读公众通知数量
	public static int auditNum;
	//新增点赞数量
	public static int likeNum;
	private static Map<String,String> tempBCTargetIds = new HashMap<>();
	private static Map<String,String> tempChatroomIds = new HashMap<>();
	private static Map<String,Map<String, MyGroupUserInfo>> groupUserCache =new HashMap<>();
	public static void saveTempBCTargetIds(String targetId){
		// Key and value are the same id, so the map works as a set of target ids, and repeats
		// collapse.
		tempBCTargetIds.put(targetId, targetId);
	}
	
	public static void sendBCMessage(String targetId, final String msgContent) {
		// The map is keyed by chat room type, so targetId must be the same key that saveChatRoomId
		// used; an unknown or empty entry sends nothing.
		final String chatRoomId = tempChatroomIds.get(targetId);
		if(TextUtils.isEmpty(chatRoomId)){
			return;
		}
		ActivityManager.getInstance().sendBCMessage(chatRoomId, msgContent);
	}
	
	static Map<String, String> tempGetGroupInfo = new HashMap<>();

	public static Map<String, String> getTempBCTargetIds() {
		return tempBCTargetIds;
	}
	
	public static void clearBCIds(){
		tempBCTargetIds.clear();
	}

	public static void clearChatroomIds(){
		tempChatroomIds.clear();
	}

	public static String bcHomeTargetId = "-1";

	public static void saveChatRoomId(String chatRoomType,String chatroomId){
		tempChatroomIds.put(chatRoomType,chatroomId);
	}

	public static String getChatRoomid(String chatroomType){
		return tempChatroomIds.get(chatroomType);
	}

	public static void refreshGroupUser(String groupId, String userId, String nickName){
		Map<String, MyGroupUserInfo> datas = groupUserCache.get(groupId);
		if(datas==null){
			datas = new HashMap<>();
			groupUserCache.put(groupId, datas);
		}
		MyGroupUserInfo myGroupUserInfo = datas.get(userId);
		if(myGroupUserInfo==null){
			myGroupUserInfo = new MyGroupUserInfo(groupId, userId, nickName);
			datas.put(userId,myGroupUserInfo);
		}
		// Runs for new and existing entries alike, so a later call replaces the stored nickname.
		myGroupUserInfo.setNickName(nickName);
	}

	public static MyGroupUserInfo getGroupUser(String groupId, String userId){
		Map<String, MyGroupUserInfo> datas = groupUserCache.get(groupId);
		if(datas==null){
			// A first lookup for an unknown group creates its empty map and returns null; later
			// misses also return null.
			datas = new HashMap<>();
			groupUserCache.put(groupId, datas);
			return null;
		}else{
			return datas.get(userId);

		}
	}
}
