/*
 * Stores the app's settings and user state as key-value entries through the SpManager singleton,
 * and gives them typed getters and setters on one shared instance with no instance fields of its
 * own. Most entries are single primitives, and each read supplies its own default. Lists and
 * objects are turned into JSON strings with Gson or JsonUtils and parsed back; an empty string
 * means nothing is stored. Daily counters keep a "yyyy-MM-dd|value" pair, and the flags that
 * change once per day compare against a year-month-day string. The login state spans
 * KEY_USER_INFO, KEY_TOKEN and KEY_USER_IS_lOGIN; saveLoginInfo writes all three and
 * logoutAndClearUserInfo resets them before the UI is restarted.
 */
package com.weltario.qingpai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltario.lib.utils.JsonUtils;
import com.weltario.qingpai.activity.MainActivity;
import com.weltario.qingpai.activity.user.LoginActivity;
import com.weltario.qingpai.entity.ConfigureItem;
import com.weltario.qingpai.entity.IPLocation;
import com.weltario.qingpai.entity.MessageItem;
import com.weltario.qingpai.entity.UserInfo;
import com.weltario.qingpai.entity.getup.SheepTipsTimeInfo;
import com.weltario.qingpai.net.resp.LoginResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserDataCacheManager {
    /**
     * Holder class: the JVM initializes its static field on the first access to CacheHolder, which
     * gives a single instance without explicit locking. Because the class is public, callers can
     * also get the same instance through CacheHolder.getInstance().
     */
    public static class CacheHolder {
        private static final UserDataCacheManager mInstance = new UserDataCacheManager();

        public static UserDataCacheManager getInstance() {
            return mInstance;
        }
    }

    /**
     * Private so that the holder's field is the only way to get an instance.
     */
    private UserDataCacheManager() {
    }

    /**
     * Delegates to the holder, so both access paths return the same object.
     */
    public static UserDataCacheManager getInstance() {
    	return UserDataCacheManager.CacheHolder.getInstance();
    }
    /* KEY_INIT_CONFIG. */
	public ArrayList<ConfigureItem> getInitConfig() {
		// Returns an empty list, never null, when nothing is stored. The anonymous TypeToken
		// subclass keeps the generic element type, so the items deserialize as ConfigureItem and
		// not as plain maps.
		ArrayList<ConfigureItem> configArray = new ArrayList<>();
		String localJson = SpManager.getInstance().get("KEY_INIT_CONFIG","");
		if (!TextUtils.isEmpty(localJson)) {
			configArray = new Gson().fromJson(localJson,new TypeToken<ArrayList<ConfigureItem>>(){}.getType());
		}
		return configArray;
	}
    public void setInitConfig(ArrayList<ConfigureItem> configArray) {
    	// A null argument is ignored and the previous config stays in place; an empty list is
    	// stored as "[]" and reads back as an empty list.
    	if (configArray != null){
			String localJson = JsonUtils.toJsonString(configArray);
			SpManager.getInstance().put("KEY_INIT_CONFIG",localJson);
    	}
    }
	/* KEY_AESKEY_TIME_EXPIRESINTIME. */
    public long getAesKeyTimeExpiresInTime() {
		// Returns 0 when no expiry time has been saved yet.
		return SpManager.getInstance().get("KEY_AESKEY_TIME_EXPIRESINTIME", 0L);
    }
    public void setAesKeyTimeExpiresInTime(long expiresTime) {
		SpManager.getInstance().put("KEY_AESKEY_TIME_EXPIRESINTIME", expiresTime);
    }
    /* KEY_AESKEY_TIME. */
    public long getAesKeyTime() {
		return SpManager.getInstance().get("KEY_AESKEY_TIME", 0L);
    }
    public void setAesKeyTime(long nowTime) {
		SpManager.getInstance().put("KEY_AESKEY_TIME", nowTime);
    }
    /* KEY_TAN_ZI. */
	public String getTanZi() {
		// Returns this fixed default text until setTanZi stores a replacement.
		return SpManager.getInstance().get("KEY_TAN_ZI", "功德+1");
	}
	public void setTanZi(String name) {
		SpManager.getInstance().put("KEY_TAN_ZI", name);
	}

	/* KEY_MUYU_AUTO. */
	public boolean getMuYuAutoSwitch() {
		return SpManager.getInstance().get("KEY_MUYU_AUTO", false);
	}
	public void setMuYuAutoSwitch(boolean isAuto) {
		SpManager.getInstance().put("KEY_MUYU_AUTO", isAuto);
	}
	/* KEY_MUYU_AUDIO_TIP. */
	public boolean getMuYuAudioSwitch() {
		return SpManager.getInstance().get("KEY_MUYU_AUDIO_TIP", true);
	}
	public void setMuYuAudioSwitch(boolean isAudio) {
		SpManager.getInstance().put("KEY_MUYU_AUDIO_TIP", isAudio);
	}

	/* KEY_ZHUMIAN_AUTO. */
	public boolean getZhuMianAutoSwitch() {
		return SpManager.getInstance().get("KEY_ZHUMIAN_AUTO", false);
	}
	public void setZhuMianAutoSwitch(boolean isAuto) {
		SpManager.getInstance().put("KEY_ZHUMIAN_AUTO", isAuto);
	}
	/* KEY_ZHUMIAN_TIME. */
	public int getZhuMianTime() {
		// Returns 10 when no value has been saved.
		return SpManager.getInstance().get("KEY_ZHUMIAN_TIME", 10);
	}
	public void setZhuMianTime(int time) {
		SpManager.getInstance().put("KEY_ZHUMIAN_TIME", time);
	}
	/* KEY_TODAY_GONGDE. */
	public int getTodayGongDe() {
		// The stored form is "yyyy-MM-dd|count", for example "yyyy-MM-dd|37". If the date part
		// matches today's formatted date, 37 is returned; otherwise the result is 0. The counter
		// therefore resets each calendar day without any write. Formatting uses the device's
		// default time zone and locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		int gongde = 0;
		String localGongdeData = SpManager.getInstance().get("KEY_TODAY_GONGDE","");
		if (!TextUtils.isEmpty(localGongdeData)){
			// String.split takes a regex in which a bare | means alternation, so the bar must be
			// escaped to split on the literal separator.
			String[] array = localGongdeData.split("\\|");
			// A stale date from an earlier day leaves gongde at 0, so only today's count ever
			// reaches the caller.
			if(array[0].equals(simpleDateFormat.format(date))){
				gongde = Integer.parseInt(array[1]);
			}
		}
		return gongde;
	}

	public void setTodayGongde(int gongde) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String dayValue = "";
		String localGongdeData = SpManager.getInstance().get("KEY_TODAY_GONGDE","");
		// Both branches build the same string, so any call replaces the earlier entry and stamps
		// it with today's date, whatever day was stored before.
		if (TextUtils.isEmpty(localGongdeData)){
			dayValue = simpleDateFormat.format(date) + "|" + gongde ;
		} else {
			dayValue = simpleDateFormat.format(date) + "|" + gongde ;
		}
		SpManager.getInstance().put("KEY_TODAY_GONGDE",dayValue);
	}
	/* KEY_TOTAL_GONGDE. */
	public int getTotalGongDe() {
		// No date is attached here, so unlike the daily count this total never resets by itself.
		return SpManager.getInstance().get("KEY_TOTAL_GONGDE",0);
	}
	public void setTotalGongde(int gongde) {
		SpManager.getInstance().put("KEY_TOTAL_GONGDE",gongde);
	}
	/* KEY_MUYU_PIFU. */
	public int getMuYuPiFu() {
		return SpManager.getInstance().get("KEY_MUYU_PIFU", 1);
	}
	public void setMuYuPiFu(int pifuID) {
		SpManager.getInstance().put("KEY_MUYU_PIFU", pifuID);
	}
	/**
	 * The caller supplies the key, and the default is false. setIsTip only ever writes true, so
	 * once a tip flag is set it stays set unless something else overwrites that key.
	 */
	public boolean getIsTip(String tipKey) {
		return SpManager.getInstance().get(tipKey, false);
	}
	public void setIsTip(String tipKey) {
		SpManager.getInstance().put(tipKey, true);
	}
    /* KEY_INSTALL_DATE. */
	public String getInstallDate() {
		return SpManager.getInstance().get("KEY_INSTALL_DATE", "");
	}
	public void setInstallDate(String time) {
		SpManager.getInstance().put("KEY_INSTALL_DATE", time);
	}
    /* KEY_USER_INFO. */
    public void saveLoginInfo(LoginResp resp) {
    	// A null response is ignored. Otherwise the whole response JSON, its token and the
    	// logged-in flag are written together; saveUserInfo later reuses the same KEY_USER_INFO
    	// entry.
    	if (resp != null){
			SpManager.getInstance().put("KEY_USER_INFO",JsonUtils.toJsonString(resp));
			SpManager.getInstance().put("KEY_TOKEN",resp.token);
			SpManager.getInstance().put("KEY_USER_IS_lOGIN",true);
    	}
    }
    /* KEY_TODAY_TIME. */
    public int getTodayPlayTime() {
		// Same "date|value" scheme as the daily merit count: a play time stored on an earlier day
		// reads as 0.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		int playTime = 0;
		String localPlayData = SpManager.getInstance().get("KEY_TODAY_TIME","");
		if (!TextUtils.isEmpty(localPlayData)){
			String[] array = localPlayData.split("\\|");
			if(array[0].equals(simpleDateFormat.format(date))){
				playTime = Integer.parseInt(array[1]);
			}
		}
		return playTime;
    }
    public void setTodayPlayTime(int time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String dayValue = "";
		String localPlayData = SpManager.getInstance().get("KEY_TODAY_TIME","");
		// Both branches are identical, so the stored time is overwritten and re-dated to today on
		// every call.
		if (TextUtils.isEmpty(localPlayData)){
			dayValue = simpleDateFormat.format(date) + "|" + time ;
		} else {
			dayValue = simpleDateFormat.format(date) + "|" + time ;
		}
		SpManager.getInstance().put("KEY_TODAY_TIME",dayValue);
    }
	/**
	 * Free-form string store keyed by the caller; it returns "" for keys never written.
	 */
	public String getUserInfoListDes(String key) {
		return SpManager.getInstance().get(key, "");
	}
	public void setUserInfoListDes(String key, String des) {
		SpManager.getInstance().put(key, des);
	}
	/* KEY_QINGPAI_ACTION_AUDIO_SWITCH. */
	public boolean getQingPaiActionAudioSwitch() {
		return SpManager.getInstance().get("KEY_QINGPAI_ACTION_AUDIO_SWITCH", true);
	}
	public void setQingPaiActionAudioSwitch(boolean isSwitch) {
		SpManager.getInstance().put("KEY_QINGPAI_ACTION_AUDIO_SWITCH", isSwitch);
	}
	/* KEY_QINGPAI_ACTION_AUTO_SWITCH. */
	public boolean getQingPaiAutoSwitch() {
		return SpManager.getInstance().get("KEY_QINGPAI_ACTION_AUTO_SWITCH", false);
	}
	public void setQingPaiAutoSwitch(boolean isAuto) {
		SpManager.getInstance().put("KEY_QINGPAI_ACTION_AUTO_SWITCH", isAuto);
	}
	/* KEY_SETTING_EXIT_TWO_SWITCH. */
	public boolean getSettingExitTwo() {
		return SpManager.getInstance().get("KEY_SETTING_EXIT_TWO_SWITCH", false);
	}
	public void setSettingExitTwo(boolean isExit) {
		SpManager.getInstance().put("KEY_SETTING_EXIT_TWO_SWITCH", isExit);
	}
	/* KEY_INSTALL_TIME. */
	public long getInstallTime() {
		return SpManager.getInstance().get("KEY_INSTALL_TIME", 0L);
	}
	public void setInstallTime(long time) {
		SpManager.getInstance().put("KEY_INSTALL_TIME", time);
	}
	/* KEY_CLICK_YINSI. */
	public boolean getKeyYinSi() {
		return SpManager.getInstance().get("KEY_CLICK_YINSI", false);
	}
	public void setKeyYinSi(boolean isClicked) {
		SpManager.getInstance().put("KEY_CLICK_YINSI", isClicked);
	}
	public boolean getJiYiLiActionAudioSwitch() {
		return SpManager.getInstance().get("KEY_JIYILI_ACTION_AUDIO_SWITCH", true);
	}
	public void setJiYiLiActionAudioSwitch(boolean isSwitch) {
		SpManager.getInstance().put("KEY_JIYILI_ACTION_AUDIO_SWITCH", isSwitch);
	}
	public boolean getHuXiActionAudioSwitch() {
		return SpManager.getInstance().get("KEY_HUXI_ACTION_AUDIO_SWITCH", true);
	}
	public void setHuXiActionAudioSwitch(boolean isSwitch) {
		SpManager.getInstance().put("KEY_HUXI_ACTION_AUDIO_SWITCH", isSwitch);
	}
	/* KEY_HUXI_ACTION_ZHENDONG_SWITCH. */
	public boolean getHuXiActionZhenDongSwitch() {
		return SpManager.getInstance().get("KEY_HUXI_ACTION_ZHENDONG_SWITCH", true);
	}
	public void setHuXiActionZhenDongSwitch(boolean isAuto) {
		SpManager.getInstance().put("KEY_HUXI_ACTION_ZHENDONG_SWITCH", isAuto);
	}
	/* KEY_IS_SHOW_GOOD. */
	public void  setShowhaop(boolean b) {
		SpManager.getInstance().put("KEY_IS_SHOW_GOOD", b);
	}
	public boolean isShowhaop() {
		// Defaults to true, so the prompt counts as enabled until setShowhaop(false) is called.
		return SpManager.getInstance().get("KEY_IS_SHOW_GOOD", true);
	}
	/* KEY_IS_REWARD. */
	public boolean isReward() {
		return SpManager.getInstance().get("KEY_IS_REWARD", false);
	}
	public void setReward(boolean isReward) {
		SpManager.getInstance().put("KEY_IS_REWARD", isReward);
	}
	/* KEY_IS_PHONE_LOGIN. */
	public void  setPhone(boolean b) {
		SpManager.getInstance().put("KEY_IS_PHONE_LOGIN", b);
	}
	public boolean isPhoneLogin() {
		return SpManager.getInstance().get("KEY_IS_PHONE_LOGIN", false);
	}
	/* KEY_IS_SHOW_STEP_WIDGET. */
	public void  setShowStepWidget() {
		// Only ever writes false. Because the read default is true, the widget counts as shown
		// until this has been called once.
		SpManager.getInstance().put("KEY_IS_SHOW_STEP_WIDGET", false);
	}
	public boolean isShowStepWidget() {
		return SpManager.getInstance().get("KEY_IS_SHOW_STEP_WIDGET", true);
	}
	/* KEY_SHEEP_TIPS_LIST. */
	public List<SheepTipsTimeInfo> getSheepTipsList() {
		// The first time, when nothing is stored, three entries are seeded for 20:00, 21:00 and
		// 22:00, each with 2 and an id of the package name, an underscore and the time. They are
		// persisted at once so later reads return the stored list instead of seeding again.
		List<SheepTipsTimeInfo> tipsTimeInfos = new ArrayList<>();
		String localJson = SpManager.getInstance().get("KEY_SHEEP_TIPS_LIST","");
		if (!TextUtils.isEmpty(localJson)) {
			// A stored empty list is "[]", which is not an empty string, so a user who removed
			// every entry gets an empty list back and no re-seeding.
			tipsTimeInfos = JsonUtils.jsonToList(localJson,SheepTipsTimeInfo.class);
		}else {
			tipsTimeInfos.add(new SheepTipsTimeInfo("20:00", 2,"com.weltario.qingpai" + "_" + "20:00"));
			tipsTimeInfos.add(new SheepTipsTimeInfo("21:00", 2,"com.weltario.qingpai" + "_" + "21:00"));
			tipsTimeInfos.add(new SheepTipsTimeInfo("22:00", 2,"com.weltario.qingpai" + "_" + "22:00"));
			// Writing the defaults here lets later edits through setTipsSheepList start from the
			// three seeded entries.
			setTipsSheepList(tipsTimeInfos);
		}
		return tipsTimeInfos;
	}
	public void  setTipsSheepList(List<SheepTipsTimeInfo> list) {
    	if (list != null){
			String localJson = JsonUtils.toJsonString(list);
			SpManager.getInstance().put("KEY_SHEEP_TIPS_LIST",localJson);
    	}
	}
	/* KEY_GET_BY_SYS_STEP. */
	public boolean isGetBySysStep() {
		return SpManager.getInstance().get("KEY_GET_BY_SYS_STEP", false);
	}
	public void  setGetBySysStep(boolean b) {
		SpManager.getInstance().put("KEY_GET_BY_SYS_STEP", b);
	}
	/* KEY_LOCATION_IP. */
	public IPLocation getLocationIP() {
		// Stays null when nothing has been saved, so callers must check for null before use.
		IPLocation ipLocation = null ;
		String localJson = SpManager.getInstance().get("KEY_LOCATION_IP","");
		if (!TextUtils.isEmpty(localJson)) {
			ipLocation = JsonUtils.gsonToBean(localJson,IPLocation.class);
		}
		return ipLocation;
	}
	public void  setLocationIP(IPLocation ipLocation) {
    	if (ipLocation != null){
			String localJson = JsonUtils.toJsonString(ipLocation);
			SpManager.getInstance().put("KEY_LOCATION_IP",localJson);
    	}
	}
	/* KEY_SYS_STEP. */
	public int getSysStep() {
		return SpManager.getInstance().get("KEY_SYS_STEP", 0);
	}
	public void  setSysStep(int num) {
		SpManager.getInstance().put("KEY_SYS_STEP", num);
	}
	/* KEY_FOOT_TARGET. */
	public int getFootTarget() {
		return SpManager.getInstance().get("KEY_FOOT_TARGET", 0);
	}
	public void  setFootTarget(int num) {
		SpManager.getInstance().put("KEY_FOOT_TARGET", num);
	}
	/* KEY_IS_FIRST. */
	public void  setFirst() {
		SpManager.getInstance().put("KEY_IS_FIRST", false);
	}
	public boolean isFirst() {
		// Returns true until setFirst has been called once; there is no setter back to true.
		return SpManager.getInstance().get("KEY_IS_FIRST", true);
	}
	/* KEY_IS_FIRST_START. */
	public void  setFirstStart() {
		SpManager.getInstance().put("KEY_IS_FIRST_START", false);
	}
	public boolean isFirstStart() {
		return SpManager.getInstance().get("KEY_IS_FIRST_START", true);
	}
    /* KEY_USER_IS_lOGIN. */
    public boolean isLogin() {
		// Set only by saveLoginInfo and cleared by logoutAndClearUserInfo.
		return SpManager.getInstance().get("KEY_USER_IS_lOGIN", false);
    }

    /**
	 * 清除与登陆用户相关的内容
     */
	public void logoutAndClearUserInfo() {
		// Only login-related entries are reset here. Settings, counters, step data and the other
		// per-device flags are left alone. The empty strings make getUserInfo return null and
		// getMessages return an empty list.
		SpManager.getInstance().put("KEY_USER_IS_lOGIN",false);
		SpManager.getInstance().put("KEY_TOKEN","");
		SpManager.getInstance().put("KEY_USER_INFO","");
		SpManager.getInstance().put("KEY_MESSAGES","");
		// The reward state is treated as per-user and is dropped along with the account.
		SpManager.getInstance().put("KEY_IS_REWARD",false);
	}

	/* KEY_TOKEN. */
    public String getToken() {
		return SpManager.getInstance().get("KEY_TOKEN", "");
    }
	public void setToken(String token) {
		SpManager.getInstance().put("KEY_TOKEN", token);
	}
	/* KEY_TEMP_AESKEY. */
	public String getTempAesKey() {
		return SpManager.getInstance().get("KEY_TEMP_AESKEY", "");
	}
	public void setTempAesKey(String aesKey) {
		SpManager.getInstance().put("KEY_TEMP_AESKEY", aesKey);
	}
    /* KEY_ROUTE_LIST. */
    public synchronized List<String> getRouteList() {
		// Returns an empty list when nothing is stored; the TypeToken keeps the List<String>
		// element type.
		String localJson = SpManager.getInstance().get("KEY_ROUTE_LIST","");
		List<String> localRoutes = new ArrayList<>();
		if (!TextUtils.isEmpty(localJson)){
			localRoutes = new Gson().fromJson(localJson,new TypeToken<List<String>>(){}.getType());
		}
		return localRoutes;
    }
    public void saveRouteList(List<String> routes) {
		if (routes != null){
			String localJson = JsonUtils.toJsonString(routes);
			SpManager.getInstance().put("KEY_ROUTE_LIST",localJson);
		}
    }

    /**
     * Read-modify-write: it loads every stored message, appends the new one, raises the unread
     * flag and writes the whole list back. Duplicates are not checked, and a null item changes
     * nothing, not even the flag.
     */
    public void saveMessage(MessageItem messageItem) {
        if (messageItem != null){
			List<MessageItem> messages = getMessages();
			messages.add(messageItem);
			setIsNewMessge(true);
			String localJson = JsonUtils.toJsonString(messages);
			SpManager.getInstance().put("KEY_MESSAGES",localJson);
        }
    }

    /**
     * The flag is only cleared when a caller passes false here.
     */
    public void setIsNewMessge(boolean isNew){
    	SpManager.getInstance().put("KEY_IS_NEW_MESSAGE",isNew);
	}

	public boolean isNewMessge(){
    	return SpManager.getInstance().get("KEY_IS_NEW_MESSAGE",false);
	}

    public List<MessageItem> getMessages() {
		String localJson = SpManager.getInstance().get("KEY_MESSAGES","");
		List<MessageItem> localMessages = new ArrayList<>();
		if (!TextUtils.isEmpty(localJson)){
			// Gson with a TypeToken, so the elements come back as MessageItem objects.
			localMessages = new Gson().fromJson(localJson,new TypeToken<List<MessageItem>>(){}.getType());
		}
		return localMessages;
    }

	/* KEY_PUSH_DATE. */
	public void  setPushDate() {
		// The value concatenates YEAR, MONTH and DAY_OF_MONTH with no separators. Calendar.MONTH
		// is zero-based, so this is not a readable calendar date; it is only ever compared for
		// equality by isDiffPushDate.
		Calendar calendar = Calendar.getInstance();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(calendar.get(Calendar.YEAR));
		stringBuffer.append(calendar.get(Calendar.MONTH));
		stringBuffer.append(calendar.get(Calendar.DAY_OF_MONTH));
		SpManager.getInstance().put("KEY_PUSH_DATE", stringBuffer.toString());
	}

	public String getPushDate() {
		return SpManager.getInstance().get("KEY_PUSH_DATE", "");
	}

    /**
     * Builds the same string as setPushDate and returns true whenever it differs from the stored
     * one, including when nothing was ever stored, so this is true once per day until setPushDate
     * runs.
     */
    public boolean isDiffPushDate(){
		Calendar calendar = Calendar.getInstance();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(calendar.get(Calendar.YEAR));
		stringBuffer.append(calendar.get(Calendar.MONTH));
		stringBuffer.append(calendar.get(Calendar.DAY_OF_MONTH));
    	String old =  SpManager.getInstance().get("KEY_PUSH_DATE", "");
		return !stringBuffer.toString().equals(old);
	}

	/*用户信息*/
	public void saveUserInfo(UserInfo userInfo) {
		// Overwrites the same entry that saveLoginInfo writes, but leaves the token and the
		// logged-in flag unchanged; a null argument is ignored.
		if (userInfo != null){
			SpManager.getInstance().put("KEY_USER_INFO",JsonUtils.toJsonString(userInfo));
		}
	}
	public UserInfo getUserInfo() {
		UserInfo userInfo = null ;
		String localJson = SpManager.getInstance().get("KEY_USER_INFO","");
		if (!TextUtils.isEmpty(localJson)) {
			// Returns null when nothing is stored or after logout, which stores "".
			userInfo = JsonUtils.gsonToBean(localJson,UserInfo.class);
		}
		return userInfo;
	}
	/* 提示token失效*/
    public void tokenInvalidTip(final Context context) {
			// The login data is cleared first, then the login screen is opened. NEW_TASK lets the
			// context be a non-activity one, CLEAR_TASK removes the existing back stack, and
			// NO_HISTORY keeps the login screen off the stack once the user leaves it.
			logoutAndClearUserInfo();
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
	}
	/**
	 * 退出登陆
	 * */
	public void logout(Context context) {
		// Same clearing and task reset as tokenInvalidTip, but it goes to MainActivity and then
		// finishes the caller. The cast means the context must be an Activity, or a
		// ClassCastException is thrown.
		logoutAndClearUserInfo();
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		((Activity)context).finish();
	}

	/**
	 * Empties both weather entries so the next read finds nothing stored under them.
	 */
	public void clearWeatherCache() {
		SpManager.getInstance().put("KEY_WEATHER_NOW", "");
		SpManager.getInstance().put("KEY_WEATHER_FUTRUE_15", "");
	}
	public void saveAlbumHistory(String albumID) {
		// Looks for albumID by a linear scan and appends it only if it is missing. The list keeps
		// first-insertion order, and a repeat visit does not move an id to the end.
		List<String> albumIds = getAlbumHistory();
		boolean isAdded = false ;
		for(String id : albumIds) {
			if (id.equals(albumID)) {
				isAdded = true ;
			}
		}
		if (!isAdded){
			albumIds.add(albumID);
		}
		if (albumIds != null){
			String localJson = JsonUtils.toJsonString(albumIds);
			SpManager.getInstance().put("KEY_ALBUM_HISTORY_LIST",localJson);
		}
	}
	public List<String> getAlbumHistory() {
		String localJson = SpManager.getInstance().get("KEY_ALBUM_HISTORY_LIST","");
		List<String> albumIds = new ArrayList<>();
		if (!TextUtils.isEmpty(localJson)){
			albumIds = JsonUtils.jsonToList(localJson,String.class);
		}
		return albumIds;
	}
	/*横版视频列表小红点*/
	public void  setFullVedioRed() {
		// Uses the same zero-based-month date string as setPushDate, under its own key.
		Calendar calendar = Calendar.getInstance();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(calendar.get(Calendar.YEAR));
		stringBuffer.append(calendar.get(Calendar.MONTH));
		stringBuffer.append(calendar.get(Calendar.DAY_OF_MONTH));
		SpManager.getInstance().put("KEY_FULLVEDIO_RED", stringBuffer.toString());
	}
	/**
	 * True until setFullVedioRed has been called on the current day, so the red dot appears at
	 * most once per day after being dismissed.
	 */
	public boolean isSHowFullVedioRed(){
		Calendar calendar = Calendar.getInstance();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(calendar.get(Calendar.YEAR));
		stringBuffer.append(calendar.get(Calendar.MONTH));
		stringBuffer.append(calendar.get(Calendar.DAY_OF_MONTH));
		String old =  SpManager.getInstance().get("KEY_FULLVEDIO_RED", "");
		return !stringBuffer.toString().equals(old);
	}
	public String getCurFootTotalTime() {
		// Returns "00:00" before any time has been stored.
		return SpManager.getInstance().get("KEY_FOOT_CUR_TOTAL_TIME", "00:00");
	}
	public void setCurFootTotalTime(String time) {
		SpManager.getInstance().put("KEY_FOOT_CUR_TOTAL_TIME", time);
	}
	public float getCurFootTotalDistance() {
		// Returns 0f before any distance has been stored.
		return SpManager.getInstance().get("KEY_FOOT_CUR_TOTAL_DISTANCE", 0f);
	}
	public void setCurFootTotalDistance(float distance) {
		SpManager.getInstance().put("KEY_FOOT_CUR_TOTAL_DISTANCE", distance);
	}
	/* KEY_VIDEO_RECORD_DATE. */
	public String getVideoRecordDate() {
		return SpManager.getInstance().get("KEY_VIDEO_RECORD_DATE", "");
	}
	public void setVideoRecordDate(String time) {
		SpManager.getInstance().put("KEY_VIDEO_RECORD_DATE", time);
	}
	/* KEY_FITNESS_AUDIO_SWITCH. */
	public boolean getFitnessAudioSwitch() {
		return SpManager.getInstance().get("KEY_FITNESS_AUDIO_SWITCH", false);
	}
	public void setFitnessAudioSwitch(boolean isSwitch) {
		SpManager.getInstance().put("KEY_FITNESS_AUDIO_SWITCH", isSwitch);
	}
	/**
	 * Same dedupe-then-append scheme as saveAlbumHistory, so each course id is stored once in
	 * unlock order.
	 */
	public void saveFitnessCourseUnlock(String id) {
		List<String> courseArry  = getFitnessCourseUnlock();
		boolean isAdded = false ;
		for (String courseID : courseArry){
			if (courseID.equals(id)){
				isAdded =true ;
			}
		}
		if (!isAdded){
			courseArry.add(id);
		}
		if (courseArry != null){
			String localJson = JsonUtils.toJsonString(courseArry);
			SpManager.getInstance().put("KEY_FITNESS_COURSE_UNLOCK",localJson);
		}
	}
	public List<String> getFitnessCourseUnlock() {
		String localJson = SpManager.getInstance().get("KEY_FITNESS_COURSE_UNLOCK","");
		List<String> courseIds = new ArrayList<>();
		if (!TextUtils.isEmpty(localJson)){
			courseIds = JsonUtils.jsonToList(localJson,String.class);
		}
		return courseIds;
	}
	/* KEY_TWO_HOUR_CLOSE_AD. */
	public void setTwoHourCloseAdTime(long time) {
		// Stored as a string, and isCloseAd parses it back with Long.parseLong.
		SpManager.getInstance().put("KEY_TWO_HOUR_CLOSE_AD",String.valueOf(time));
	}
	public boolean isCloseAd(){
		// The default "0" makes the difference roughly the current epoch time, far above the
		// limit, so the result is false until a time has been saved.
		String time = SpManager.getInstance().get("KEY_TWO_HOUR_CLOSE_AD","0");
		long now = System.currentTimeMillis();
    	// The limit is 7,200,000 ms, which still fits in int. For example, if the stored time is t
    	// and now is t + 3,600,000, the difference is below 7,200,000 and the result is true; at t
    	// + 7,200,000 it is false. A stored time later than now gives a negative difference and
    	// also returns true.
    	if (now - Long.parseLong(time) < 2 * 60 * 60 * 1000){
			return true ;
		}
		return false ;
	}
	/* KEY_SHOW_MINE_NUMBER. */
	public int  getShowMineNumber() {
		return SpManager.getInstance().get("KEY_SHOW_MINE_NUMBER", 0);
	}
	public void setShowMineNumber(int number) {
		SpManager.getInstance().put("KEY_SHOW_MINE_NUMBER", number);
	}

	/* 是否上传oppo广告聚合 */
	public void setUploadOppo() {
		// One-way flag: there is no setter back to false, so once it has been set the upload
		// counts as done.
		SpManager.getInstance().put("KEY_IS_UPLOAD", true);
	}
	public boolean isUploadOppo() {
		return SpManager.getInstance().get("KEY_IS_UPLOAD", false);
	}
	/* 是否上传oppo广告聚合(隔一天上传注册) */
	public boolean isUploadOppoNextDay() {
		return SpManager.getInstance().get("KEY_IS_UPLOAD_NEXT_DAY", false);
	}
	public void setUploadOppoNextDay() {
		// Like the other upload flags, it only ever becomes true.
		SpManager.getInstance().put("KEY_IS_UPLOAD_NEXT_DAY", true);
	}
	/* 是否上传oppo广告聚合(支付) */
	public boolean isUploadOppoPay() {
		return SpManager.getInstance().get("KEY_IS_UPLOAD_PAY", false);
	}
	public void setUploadOppoPay() {
		SpManager.getInstance().put("KEY_IS_UPLOAD_PAY", true);
	}
	/* 是否上传oppo广告聚合(注册) */
	public void setUploadOppoRegister() {
		SpManager.getInstance().put("KEY_IS_UPLOAD_REGISTER", true);
	}
	public boolean isUploadOppoRegister() {
		return SpManager.getInstance().get("KEY_IS_UPLOAD_REGISTER", false);
	}
	/* KEY_SHOW_FIRST_UPLOAD_DATE. */
	public String  getFirstInstallDay() {
		// Returns "" when no day has been saved.
		return SpManager.getInstance().get("KEY_SHOW_FIRST_UPLOAD_DATE", "");
	}
	public void setFirstInstallDay(String date) {
		SpManager.getInstance().put("KEY_SHOW_FIRST_UPLOAD_DATE", date);
	}

	/* 是否上传小米广告聚合 */
	public void setUploadMi() {
		SpManager.getInstance().put("KEY_IS_UPLOAD_MI", true);
	}
	public boolean isUploadMi() {
		return SpManager.getInstance().get("KEY_IS_UPLOAD_MI", false);
	}
	/* KEY_OAID. */
	public String getOaid() {
		return SpManager.getInstance().get("KEY_OAID", "");
	}
	public void setOaid(String oaid) {
		SpManager.getInstance().put("KEY_OAID", oaid);
	}
	/* 插屏时间 */
	public long getChaPingShowTime() {
		// Returns 0 until a show time is stored.
		return SpManager.getInstance().get("KEY_CHAPING_SHOW_TIME", 0L);
	}
	public void setChaPingShowTime(long time) {
		SpManager.getInstance().put("KEY_CHAPING_SHOW_TIME", time);
	}
}
