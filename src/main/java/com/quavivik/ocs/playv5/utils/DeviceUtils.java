/*
 * Static helpers that read device facts through Android system services: identity, network state,
 * package version, storage paths, CPU, memory and process load, audio state, running services and
 * the rotation setting, plus a short vibration. They keep no shared state; each call queries the
 * Context it is given, except isOrientationOpen, which uses the OCSRunTime context. isWLAN and
 * isNetwork both decode the two-character code built by checkNetworkInfo. The process listing runs
 * as getProcessRunningInfo, then runCommandTopN1, then runCommand, then parseProcessRunningInfo.
 * Many helpers log failures and return a fallback value instead of throwing.
 */
package com.quavivik.ocs.playv5.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统资源相关工具
 * 
 */
@SuppressWarnings("deprecation")
public class DeviceUtils
{
	/**
	 * @Description: 获取系统类型和版本号
	 */
	public static String getSystemInfo()
	{
		String strSystemInfo = Build.MODEL + " " + Build.VERSION.RELEASE;
		return strSystemInfo;
	}

	/**
	 * @Description: 获取设备的device id
	 */
	public static String getDeviceID(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context
		    .getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = null;
		if (null != tm)
		{
			szImei = tm.getDeviceId();
		}
		// The telephony id is used unless it is null or begins with "0"; in that case
		// Settings.Secure.ANDROID_ID is used instead.
		if (null == szImei || szImei.startsWith("0"))
		{
			szImei = Settings.Secure.getString(context.getContentResolver(),
			    Settings.Secure.ANDROID_ID);
		}
		// Right-pads to 16 characters; for example, a 14-character id gets "00" appended after
		// lowercasing, while ids of 16 or more characters are returned as they are, with no
		// truncation.
		int nLen = 16 - szImei.length();
		int i = 0;
		String szTemp = "";
		if (nLen > 0)
		{
			for (i = 0; i < nLen; i++)
			{
				szTemp += "0";
			}
		}
		return szImei.toLowerCase() + szTemp;
	}

	/**
	 * @Description: 获取wifi网卡的mac地址作为设备的mac地址
	 */
	public static String getLocalMacAddress(Context context)
	{
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * @Description:判断当前网络是否为 WiFi
	 */
	public static boolean isWIFINet(Context context)
	{
		try
		{
			ConnectivityManager connectivity = (ConnectivityManager) context
			    .getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, so getType throws; the
			// catch logs it and the method falls through to false.
			int nType = connectivity.getActiveNetworkInfo().getType();

			if (nType == ConnectivityManager.TYPE_WIFI)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			LogUtils.e( e.toString());
		}

		return false;
	}

	/**
	 * 得到WIFI网络信息
	 */
	public static boolean isWLAN(Context context)
	{

		String strNetState = checkNetworkInfo(context);

		// The second character is the Wi-Fi flag, so this is true whenever Wi-Fi is connected or
		// connecting, whatever the mobile state.
		return strNetState.endsWith("1");
	}

	/**
	 * 判断手机是否是联网状态
	 */
	public static boolean isNetwork(Context context)
	{
		String strNetState = checkNetworkInfo(context);
		// Only "00" means neither link is up; for example, "10" (mobile only) still counts as
		// networked.
		return !strNetState.equals("00");
	}

	
	/**
	 * Unlike isWIFINet, this scans every entry from getAllNetworkInfo instead of only the active
	 * network, and it returns false when the service or the array is unavailable.
	 */
	public static boolean isConnectNetwork(Context context)
	{

		ConnectivityManager connectivityManager = null;
		NetworkInfo[] info;
		try
		{
			connectivityManager = (ConnectivityManager) context
			    .getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		catch (Exception e)
		{

			LogUtils.e(e.toString());
		}
		if (connectivityManager != null)
		{
			info = connectivityManager.getAllNetworkInfo();
			if (info != null)
			{
				// True as soon as any connected entry exists.
				for (final NetworkInfo netInfo : info)
				{
					if (null != netInfo && netInfo.isConnected())
					{
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * @Description: 获取网络通信方式 WiFi 3G
	 */
	public static String checkNetworkInfo(Context context)
	{
		ConnectivityManager conMan = null;

		try
		{
			conMan = (ConnectivityManager) context
			    .getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		catch (Exception e)
		{
			LogUtils.e(e.toString());
		}

		// Builds a two-character code: the first character is mobile and the second is Wi-Fi, each
		// "1" for CONNECTED or CONNECTING and "0" otherwise; a missing service gives "00".
		if (conMan == null)
		{
			return "00";
		}

		// mobile 3G Data Network
		State mobileState = null;
		try
		{
			// getNetworkInfo returns null when the device has no such radio, so getState throws;
			// the state stays null and is encoded as "0".
			mobileState = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
			    .getState();
		}
		catch (Exception e)
		{
			LogUtils.e("平板，无3G网模块");
		}

		State wifiState = null;
		try
		{
			wifiState = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
			    .getState();
		}
		catch (Exception e)
		{
			LogUtils.e("获取wifi状态失败，请检查权限");
		}

		String stringState = "";

		if (mobileState == State.CONNECTED || mobileState == State.CONNECTING)
		{
			stringState = "1";
		}
		else
		{
			stringState = "0";
		}

		// Example: mobile DISCONNECTED and Wi-Fi CONNECTED give "0" then "01", which isWLAN and
		// isNetwork both read as true.
		if (wifiState == State.CONNECTED || wifiState == State.CONNECTING)
		{
			stringState = stringState + "1";
		}
		else
		{
			stringState = stringState + "0";
		}

		return stringState;
	}

	/**
	 * @Description: 获取版本名称
	 */
	public static String getVersionName(Context context)
	{
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		String strVersion;

		try
		{
			// Flags 0 request only the basic PackageInfo fields, which include versionName,
			// versionCode and packageName.
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
			    0);

			strVersion = packInfo.versionName;
		}
		catch (NameNotFoundException e)
		{
			LogUtils.e(e.toString());
			// Used only when the package lookup fails, so callers always receive a non-null
			// fallback in that case.
			strVersion = "1.0";
		}
		return strVersion;

	}

	public static String getPackageName(Context context)
	{
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		String strPackageName = "";

		try
		{
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
			    0);

			// Starts from "", so a failed lookup returns an empty string rather than null.
			strPackageName = strPackageName + packInfo.packageName;
		}
		catch (NameNotFoundException e)
		{
			LogUtils.e(e.toString());

		}
		return strPackageName;

	}

	/**
	 * @Description:获取版本号
	 */
	public static String getVersionCode(Context context)
	{
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		String strVersion;

		try
		{
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
			    0);

			// The int versionCode is turned into a string by concatenating it with "".
			strVersion = "" + packInfo.versionCode;
		}
		catch (NameNotFoundException e)
		{
			LogUtils.e(e.toString());
			strVersion = "1";
		}
		return strVersion;

	}

	/**
	 * 获取当前版本名称和版本号
	 */
	public static String getVersionInfo(Context context)
	{
		// Joins name and code with a dot; for example, name "2.3" and code 15 give "2.3.15".
		String strVersion = getVersionName(context) + '.'
		    + getVersionCode(context);
		return strVersion;
	}

	/**
	 * 获取sd卡的目录
	 */
	public static String[] getSDCardPaths(final Context context)
	{

		String[] paths = null;
		try
		{
			StorageManager sm = (StorageManager) context
			    .getSystemService(Context.STORAGE_SERVICE);
			// getVolumePaths is looked up by reflection rather than called directly; any failure,
			// such as the method being absent, lands in the catch.
			Method getVolumePaths = StorageManager.class.getMethod(
			    "getVolumePaths", new Class[0]);
			getVolumePaths.setAccessible(true);
			paths = (String[]) getVolumePaths.invoke(sm, new Object[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The fallback is a single-element array holding the primary external storage path.
			paths = new String[1];
			paths[0] = Environment.getExternalStorageDirectory()
			    .getAbsolutePath();
		}
		return paths;
	}
	
	public static String getSysCpuValue() {
		String result = "0%";
		Process process = null;
		try {
			// Runs top for one iteration; only the first non-blank output line is examined, and
			// the loop breaks after it.
			process = Runtime.getRuntime().exec("top -m 1 -n 1");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if(line.trim().length() < 1){
					continue;
				}
				// Example: for a line "User 5%, System 3%, IOW 0%", splitting on "%" and then on
				// "User" and "System" yields 5 and 3, so the result is "8%".
				String[] temp = line.split("%");
				if(temp!=null && temp.length >1){
					String[] temp1 = temp[0].trim().split("User");
					int numUser = 0;
					if(temp1!=null && temp1.length>1){
						numUser = Integer.parseInt(temp1[1].trim());
					}
					String[] temp2 = temp[1].trim().split("System");
					int numSystem = 0;
					if(temp2!=null && temp2.length>1){
						numSystem = Integer.parseInt(temp2[1].trim());
					}
					result = (numUser+numSystem) + "%";
				}
				// only the first non-empty line (the summary) is read
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		LogUtils.d("dale", "系统cpu使用百分比" + result);
		return result;
	}
	
	public static long getAvailMemory(Context context) {
	       ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	       MemoryInfo memoryInfo = new MemoryInfo();
	       activityManager.getMemoryInfo(memoryInfo);
	       // availMem is reported by ActivityManager in bytes.
	       return memoryInfo.availMem;
	 }
	
	 public static long getTotalMemory(Context context) {
         String memInfoPath = "/proc/meminfo";
         String firstLine="";
         long result = 0; 
         try {
                 FileReader fr = new FileReader(memInfoPath);
                 BufferedReader reader = new BufferedReader(fr, 8192);
                 firstLine=reader.readLine();
                 String[] tokens=firstLine.split("\\s+");
                 // The first /proc/meminfo line has the form "MemTotal: <n> kB"; token 1 is the
                 // number, so "MemTotal: 2048000 kB" gives 2048000 × 1024 bytes, and any failure
                 // leaves 0.
                 result = Integer.valueOf(tokens[1])*1024L;
                 reader.close();
         } catch (Exception e) {
                 e.printStackTrace();
         }
         return result;
     }

	public static List<String[]> getProcessRunningInfo() {
		List<String[]> processRunningInfo = null;
		try {
			String result = runCommandTopN1();
			// Returns null if either the command or the parse throws, for example when the command
			// result is null.
			processRunningInfo = parseProcessRunningInfo(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return processRunningInfo;
	}
	
	public static String runCommandTopN1() {
		String result = null;
		try {
			result = runCommand(new String[] { "/system/bin/top", "-n", "1" },
					"/system/bin/");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public static String runCommand(String[] command, String workdirectory) {
        String result = "";
        Process process = null;
        InputStream in = null;
        try {
        	ProcessBuilder builder = new ProcessBuilder(command);
			// set working directory
			if (workdirectory != null)
				builder.directory(new File(workdirectory));
			// Merges stderr into stdout so a single read loop drains all output and the child
			// cannot block on a full error pipe.
			builder.redirectErrorStream(true);
			process = builder.start();
			// Gets the output of the child process
			in = process.getInputStream();
			byte[] re = new byte[1024];
			int len;
			while ((len = in.read(re)) != -1) {
				// Each chunk of up to 1024 bytes is decoded separately with the platform default
				// charset and appended.
				result = result + new String(re, 0, len);
			}
			in.close();
			// The full output has already been read, so waiting for exit here cannot stall on
			// unread output.
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}
	
	/**
	 * use for adb shell top -n 1 parse the result
	 */
	private static List<String[]> parseProcessRunningInfo(
			String processRunningInfo) {
		// use to store parse result
		List<String[]> parseResult = new ArrayList<String[]>();
		// Splits on runs of newlines, so blank lines disappear.
		String[] lines = processRunningInfo.split("[\n]+");
		// if find mark for PID，then set true to make the next loop start
		boolean markFlag = false;
		for (int i = 0; i < lines.length; i++) {
			String aInfo = lines[i];
			// Lines before the first one containing "PID" are treated as the summary and ignored;
			// every later "PID" line only sets the flag and is skipped.
			if (aInfo.indexOf("PID") == -1) {
				if (markFlag == true) {
					// table part
					String[] processInfoArray = aInfo.trim().split("[ ]+");
					// Keeps only rows that split into exactly 10 columns and whose tenth column
					// does not start with "/system/bin/".
					if (processInfoArray.length == 10&& !processInfoArray[9].startsWith("/system/bin/")) {
						parseResult.add(processInfoArray);
					}
				}
			} else {
				markFlag = true;
				continue;
			}
		}
		return parseResult;
	}
	
	public static boolean isOpenSpeaker(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.isSpeakerphoneOn();
	}

	public static Boolean isOpenMicPhone(Context context) {
		// True when the microphone is not muted.
		return !((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.isMicrophoneMute();
	}

	public static String getAudioInfo(Context context) {
		
		String result = "";
		AudioManager audioMgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		
		// 通话
		int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		int currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		// Each stream adds a "NAME[max:m][current:c];" segment, in the order voice call, system,
		// ring, music, alarm.
		result += String.format("VIOCE_CALL[max:%s][current:%s];", maxVolume, currentVolume);

		// 系统
		maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
		result += String.format("SYSTEM[max:%s][current:%s];", maxVolume, currentVolume);


		// 铃声
		maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_RING);
		currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_RING);
		result += String.format("RING[max:%s][current:%s];", maxVolume, currentVolume);


		// 音乐
		maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		result += String.format("MUSIC[max:%s][current:%s];", maxVolume, currentVolume);

		
		// 警告声
		maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_ALARM);
		result += String.format("MUSIC[max:%s][current:%s];", maxVolume, currentVolume);

		
		// Ends with the raw mute and speakerphone flags, so the whole report is one
		// semicolon-separated line.
		result += String.format("isMicrophoneMute[%s]isSpeakerphoneOn[%s];",
				audioMgr.isMicrophoneMute(), audioMgr.isSpeakerphoneOn());

		return result;
	}
	
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

    /**
     * 判断服务是否运行着
     */
	public static boolean isServiceRunning(Context context,
			String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are checked, so a service beyond that limit reads as
		// not running.
		final List<RunningServiceInfo> services = activityManager
				.getRunningServices(100);

		if (services.size() <= 0)
			return false;

		boolean isRunning = false;

		for (int i = 0; i < services.size(); i++) {
			final RunningServiceInfo info = services.get(i);
			// The match is an exact, case-sensitive comparison on the fully qualified class name.
			if (info.service.getClassName().equals(serviceClassName)) {
				isRunning = true;
				break;
			}
		}

		return isRunning;
	}
	
	/**
    * 判断是否开启自动旋转
    */
	public static boolean isOrientationOpen() {
		// Reads the system auto-rotate setting with a default of 0, so a missing setting counts as
		// off and only the value 1 counts as on.
		return Settings.System.getInt(OCSRunTime.instance().getContext()
						.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}
	
	/**
	 * 振动
	 */
	public static void vibrator(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for 100 milliseconds.
		vibrator.vibrate(100);
	}

}
