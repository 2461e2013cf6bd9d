/*
 * Holds device and client values as process-wide static state: the model and system version are
 * read from android.os.Build on every call, while the IMEI, forum id and product id are only what
 * a caller last stored, with both ids starting at 0 and the IMEI null until setImei runs.
 */
package com.solrano.game;

import android.os.Build;

/**
 * @usage 客户端配置型参数处理
 *
 */
public class Phone {

	private static String gImei;

	/*
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String GetModel() {
		return Build.MODEL;
	}

	/*
	 * 获取手机SDK
	 * 
	 * @return
	 */
	public static String GetVsSDK() {
		return Build.VERSION.SDK;
	}

	/*
	 * 获取手机系统版本号
	 * 
	 * @return
	 */
	public static String GetVsRelease() {
		return Build.VERSION.RELEASE;
	}

	/*
	 * 获取手机的IMEI号
	 * 
	 * @return
	 */
	public static String GetImei() {
		return gImei;
	}

	/*
	 * 设置手机的IMEI号
	 */
	public static void setImei(String imei) {
		gImei = imei;
	}
	
	// 默认是0
	private static int mMyForumId = 0;
	
	/**
	 * 设置关联论坛id值
	 */
	public static void setMyForumId(int forumId){
		Phone.mMyForumId = forumId;
	}
	
	/**
	 * 获取关联论坛id值
	 */
	public static int getMyForumId(){
		return Phone.mMyForumId;
	}
	
	// 默认是0
	private static int mMyPid = 0;
	
	/**
	 * 设置关联产品id值
	 */
	public static void setMyPid(int pid){
		Phone.mMyPid = pid;
	}
	
	/**
	 * 获取关联产品id值
	 */
	public static int getMyPid(){
		return Phone.mMyPid;
	}

}
