package com.zennetro.chembeango.adapter;

/**
 * Callbacks that refresh favourite, like and resume delivery state, as described per method below.
 */
public interface NewsI {
	/**
	 * @desc 刷新收藏状态
	 * @param messageType
	 * @param state
	 */
	void refreshFavourite(int messageType, boolean state);
	/**
	 * @desc 刷新点赞状态
	 * @param messageType
	 * @param state
	 * @param likeCount
	 */
	void refreshLike(int messageType, boolean state, String likeCount);
	/**
	 * @desc 刷新简历投递状态
	 * @param position
	 */
	void refreshResumeState(int position);
}
