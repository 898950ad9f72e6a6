/*
 * Gathers device and app status for the rest of the program: network state, package metadata,
 * storage volumes, memory and CPU load, audio levels, Wi-Fi address and running services. Most
 * methods are stand-alone reads of Android system services. The process figures come from one
 * pipeline: getProcessRunningInfo runs top once and parses its rows into string arrays. Callers
 * then pass that same list to getMemAndCpuInfo, getCpuInfoTopFive, getMemValueTopFive,
 * getAppMemValue and getCurrentAppCpuValue, so one top snapshot can feed several readings.
 */
package com.quavivik.ralnotor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.model.ProcessInfo;
import com.quavivik.ralnotor.utils.object.SDInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceUtils
{
	/**
	 * Pattern "0" keeps no fraction digits, so both percentage methods print whole numbers such as
	 * "75%".
	 */
	private static DecimalFormat percentageFormat = new DecimalFormat("0");// 格式化小数

	/**
	 * 获取手机型号和版本
	 * 
	 * @return
	 */
	public static String getSystemInfo()
	{
		return Build.MODEL + " " + Build.VERSION.RELEASE;
	}

	/**
	 * 获取本机mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddress(Context context)
	{
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 是否是通过无线网络网络连接
	 * 
	 * @return
	 */
	public static boolean isWIFINet(Context context)
	{
		try
		{
			// With no active network the null NetworkInfo makes getType throw, and the catch turns
			// that into false.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// 1表示通过Wi-Fi接入网络
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
			{
				return true;
			}
		} catch (Exception e)
		{
			LogUtils.e(e.toString());
		}
		return false;
	}

	/**
	 * 是否已通过WLAN连接到因特网
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWLAN(Context context)
	{
		// checkNetworkInfo puts the Wi-Fi flag second, so "01" and "11" count as WLAN.
		return checkNetworkInfo(context).endsWith("1");
	}

	/**
	 * 是否已通过网络连接到因特网
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetwork(Context context)
	{
		String str = checkNetworkInfo(context);
		// Any code other than "00" means mobile or Wi-Fi is connected or connecting, so a
		// connecting state already counts.
		return !(str.equals("00"));
	}

	/**
	 * 是否已连接到因特网 <br>
	 * @param context
	 * @return
	 */
	public static boolean isConnectNetwork(Context context)
	{
		boolean isConnect = false;
		ConnectivityManager manager = null;
		try
		{
			// A failure here leaves manager null, and the method then reports false.
			manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e1)
		{
			LogUtils.e(e1.toString());
		}
		if (manager != null)
		{
			NetworkInfo[] infos = manager.getAllNetworkInfo();
			if (null != infos)
			{
                // This is true as soon as the array holds any connected entry.
                for (NetworkInfo ni : infos)
                {
                    if(ni!=null && ni.isConnected())
                    {
                        isConnect = true;
                        break;
                    }
                }
			}
		}
		return isConnect;
	}

	/**
	 * 判断网络
	 * @param ctx
	 * @return
	 */
	public static String checkNetworkInfo(Context ctx)
	{
		// 获得ConnectivityManager对象
		String falg = "00";
		// The result is two characters: mobile flag first, Wi-Fi flag second, each "1" for
		// CONNECTED or CONNECTING and "0" otherwise; e.g. Wi-Fi on and no mobile radio gives "01".
		ConnectivityManager conMan = null;
		try
		{
			conMan = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e1)
		{
			LogUtils.e(e1.toString());
		}
		if (conMan == null)
		{
			return "00";
		}

		// 获取ConnectivityManager对象对应的NetworkInfo对象
		// 获取3G手机流量的连接状态
		NetworkInfo.State mobile = null;
		try
		{
			// On a device without a mobile network type, getNetworkInfo gives no object and the
			// chained getState throws; mobile then stays null and counts as "0".
			mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
		} catch (Exception e)
		{
			LogUtils.e("平板，无3G网模块");
		}
		// 获取WIFI网络连接状态
		NetworkInfo.State wifi = null;
		try
		{
			wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
		} catch (Exception e)
		{
			LogUtils.e("获取wifi状态失败，请检查权限");
		}
		String mobileSate = "0";
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
		{
			mobileSate = "1";
		}
		String wifiSate = "0";
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
		{
			wifiSate = "1";
		}
		falg = mobileSate + wifiSate;

		return falg;
	}

	/**
	 * 获取版本名
	 * 
	 * @return
	 */
	public static String getVersionName(Context context)
	{
		// "1.0" is returned if the package lookup fails.
		String str = "1.0";
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try
		{
			info = manager.getPackageInfo(context.getPackageName(), 0);
			str = info.versionName;
		} catch (NameNotFoundException e)
		{
			LogUtils.e(e.toString());
		}
		return str;
	}

	/**
	 * 获取packageName
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context)
	{
		String packageName = "";
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try
		{
			info = manager.getPackageInfo(context.getPackageName(), 0);
			// Appending to "" gives an empty string when the lookup fails.
			packageName += info.packageName;
		} catch (NameNotFoundException e)
		{
			LogUtils.e(e.toString());
		}
		return packageName;
	}

	/**
	 * 获取版本代码
	 * @param context
	 * @return
	 */
	public static String getVersionCode(Context context)
	{
		String str = "1";
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try
		{
			info = manager.getPackageInfo(context.getPackageName(), 0);
			// "1" stays when the lookup fails.
			str = "" + info.versionCode;
		} catch (NameNotFoundException e)
		{
			LogUtils.e(e.toString());
		}
		return str;
	}

	public static String getVersionInfo(Context context)
	{
		// Joins name and code with a dot, e.g. versionName "2.3" and versionCode 45 give "2.3.45";
		// if both lookups fail the fallbacks give "1.0.1".
		return DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context);
	}

	/**
	 * 读取AndroidManifest.xml文件中的application节点中UMENG_CHANNEL数据
	 * @param context上下文
	 * @return Channel 值
	 */
	public static String getPackageChannel(Context context) {
		// Stays null when the package lookup fails.
		String channel = null;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if(appInfo != null)
			{
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return  channel;
	}

	/**
	 * 获取sd卡列表
	 * @param context
	 */
	public static List<SDInfo> getSDList(Context context)
	{
		// The branch depends on the API level: below 11 only primary external storage is listed,
		// 11 to 18 asks StorageManager for volume paths by reflection, and above 18 uses the app's
		// external files directory on each volume.
		List<SDInfo> infoList = new ArrayList<>();
		if(Integer.valueOf(android.os.Build.VERSION.SDK_INT) < 11)
		{
			infoList.add(getSDInfo(Environment.getExternalStorageDirectory().getAbsolutePath()));
		}
		else
		{
			try
			{
				if(Integer.valueOf(android.os.Build.VERSION.SDK_INT) > 18)
				{
                    // Entries can be null for volumes that are not currently available, so they
                    // are skipped below.
                    File files[]=context.getExternalFilesDirs(null);
					if(files == null)
					{
						infoList.add(getSDInfo(Environment.getExternalStorageDirectory().getAbsolutePath()));
					}
					else
					{
						for(int i = 0;i<files.length;i++){
							if(files[i]!=null)
							{
								String path1 = files[i].getPath();
								infoList.add(getSDInfo(path1));
							}
						}
					}
				}
				else
				{
					String[] paths = getSDCardPaths(context);
					for(int i=0;i<paths.length;i++)
					{
						infoList.add(getSDInfo(paths[i]));
					}
				}
			}
			catch (Exception e)
			{
				// Any failure adds the primary storage entry; entries added before the failure
				// stay in the list, so it can end up with that path twice.
				infoList.add(getSDInfo(Environment.getExternalStorageDirectory().getAbsolutePath()));
			}
		}
		return infoList;
	}

	/**
	 * Calls StorageManager.getVolumePaths by reflection; if that method is missing or the call
	 * fails, the primary external storage path is the single result.
	 */
	private static String[] getSDCardPaths(Context context)
	{
		try
		{
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
			getVolumePathsMethod.setAccessible(true);
			Object invoke = getVolumePathsMethod.invoke(sm);
			return (String[]) invoke;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new String[]{ Environment.getExternalStorageDirectory().getAbsolutePath() };
		}
	}

	/**
	 * Sizes are in bytes: free size uses blocks available to the app and total uses the block
	 * count; e.g. 4096-byte blocks with 1,000,000 total give 4,096,000,000.
	 */
	private static SDInfo getSDInfo(String path)
	{
		SDInfo info = new SDInfo();
		StatFs statFs = new StatFs(path);
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		long freeBlocks = statFs.getFreeBlocks();
		long totalBlocks = statFs.getBlockCount();
		info.setPath(path);
		info.setFreeSize(availableBlocks * blockSize);
		info.setTotalSize(totalBlocks * blockSize);
		return info;
	}

	/**
	 * 获取系统CPU占用百分比
	 * @return
	 */
	public static String getSysCpuValue()
	{
		Process process = null;
		String cupInfo = "0%";
		int user = 0; // 用户空间占用CPU百分比
		int system = 0; // 内核空间占用CPU百分比
		BufferedReader bufferedReader = null;
		try
		{
			// Reads one top snapshot and parses only its first non-empty line.
			process = Runtime.getRuntime().exec("top -m 1 -n 1");
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = "";// 一行cpu信息
			while ((line = bufferedReader.readLine()) != null)
			{
				if (line.trim().length() < 1)
				{
					continue;
				}
				// For a line such as "User 5%, System 3%, IOW 0%", temp[0] is "User 5" and temp[1]
				// is ", System 3"; splitting on "User" and "System" gives 5 and 3, so the result
				// is "8%".
				String[] temp = line.split("%");
				if (temp != null && temp.length > 1)
				{
					String[] pid = temp[0].trim().split("User");
					if (pid != null && pid.length > 1)
					{
						user = Integer.parseInt(pid[1].trim());
					}

					String[] cpu = temp[1].trim().split("System");
					if (cpu != null && cpu.length > 1)
					{
						system = Integer.parseInt(cpu[1].trim());
					}
					cupInfo = (user + system) + "%";
				}
				// 只解析第一行非空输出
				break;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (process != null)
			{
				// Ends the top process whether or not parsing succeeded.
				process.destroy();
			}
		}
		LogUtils.d("dale", "系统cpu使用百分比" + cupInfo);
		return cupInfo;
	}

	/**
	 * 获取程序自身占用的cpu百分比
	 * @param context 程序上下文
	 * @return 返回占用的cpu百分比字符串
	 */
	public static String getCurrentAppCpuValue(Context context, List<String[]> allProcInfo)
	{
		int pid = android.os.Process.myPid();
		// getMemAndCpuInfo runs its scan twice here, once for the log and once for the return
		// value.
		LogUtils.d("dale", getPackageName(context) + "cpu占用百分比:" + getMemAndCpuInfo(pid,allProcInfo).cpu);
		return getMemAndCpuInfo(pid,allProcInfo).cpu;
	}

	/**
	 * 获取按占用内存降序排列的进程信息
	 * 
	 * @return
	 */
	public static ArrayList<ProcessInfo> getMemValueTopFive(List<String[]> allProcInfo)
	{
		// Every row in allProcInfo is sorted, largest memory first; no entries are dropped.
		ArrayList<ProcessInfo> entities = getCpuInfoTopFive(allProcInfo);

		Collections.sort(entities, new Comparator<ProcessInfo>()
		{
			@Override
			public int compare(ProcessInfo lhs, ProcessInfo rhs)
			{
				return lhs.memory > rhs.memory ? -1 : (lhs.memory < rhs.memory ? 1 : 0);
			}
		});
		return entities;
	}

	/**
	 * 获取app占用内存百分比
	 * @param context
	 * @return
	 */
	public static String getAppMemPercentage(Context context, List<String[]> allProcInfo)
	{
		long totalMemory = getTotalMemory(context);
		long appMemory = getAppMemValue(context, allProcInfo);
		// The ratio of app memory to total memory is multiplied by 100 and rounded to a whole
		// percentage.
		double result = Arith.div(appMemory, totalMemory);
		return percentageFormat.format(Arith.mul(result, 100)) + "%";
	}

	/**
	 * 获取系统内存使用百分比
	 * @param context
	 * @return
	 */
	public static String getSysMemPercentage(Context context)
	{
		long totalMemory = getTotalMemory(context);
		long availableMemory = getAvailMemory(context);
		// Used memory is total minus available; e.g. 4,000,000,000 total and 1,000,000,000
		// available give a ratio of 0.75, which prints as "75%".
		double result = Arith.div(totalMemory - availableMemory, totalMemory);
		return percentageFormat.format(Arith.mul(result, 100)) + "%";
	}

	/**
	 * 程序app占用的内存
	 * @param context
	 * @return
	 */
	public static long getAppMemValue(Context context, List<String[]> allProcInfo)
	{
		int pid = android.os.Process.myPid();
		// If the current pid is not in allProcInfo, this returns the memory of a new ProcessInfo
		// that generateProcessData never filled in.
		return getMemAndCpuInfo(pid,allProcInfo).memory;
	}

	/**
	 * 获取当前可用内存<br>
	 * @return
	 */
	public static long getAvailMemory(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * 获取总内存 .<br>
	 * @return
	 */
	public static long getTotalMemory(Context context)
	{
		long totalMemory = 0;
		try
		{
			// The first line of /proc/meminfo looks like "MemTotal: 2048000 kB"; field 1 is in kB,
			// so that gives 2,097,152,000 bytes. Any failure leaves 0.
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			String str2 = localBufferedReader.readLine();
			String[] arrayOfString = str2.split("\\s+");
			totalMemory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
			localBufferedReader.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return totalMemory;
	}

	public static List<String[]> getRunningProcessList()
	{
		return getProcessRunningInfo();
	}

	/**
	 * 获取进程的cpu信息列表
	 * 
	 * @param
	 * @return
	 */
	public static ArrayList<ProcessInfo> getCpuInfoTopFive(List<String[]> allProcInfo)
	{
		// Converts every row, without limiting the count or sorting it.
		ArrayList<ProcessInfo> entities = combineTop5CpuData(allProcInfo);

		return entities;
	}

	/**
	 * 
	 * 通过pid获取指定进程的cpu和内存使用信息
	 * 
	 * @param pid
	 * @return
	 */
	public static ProcessInfo getMemAndCpuInfo(int pid, List<String[]> allProcInfo)
	{
		ProcessInfo process = new ProcessInfo();

		// Linear scan, stopping at the first row whose pid column matches; with no match the
		// returned ProcessInfo is left unfilled.
		int N = allProcInfo.size();
		for (int i = 0; i < N; i++)
		{
			String[] procInfo = allProcInfo.get(i);
			String procPid = procInfo[0];
			if (procPid != null && Integer.parseInt(procPid) == pid)
			{
				generateProcessData(process, procInfo);
				break;
			}
		}
		return process;
	}

	/**
	 * 获取ProcessInfo列表
	 * 
	 * @return
	 */
	public static List<String[]> getProcessRunningInfo()
	{
		// Stays null if top or parsing throws, e.g. when runCommandTopN1 returns null and split
		// cannot run.
		List<String[]> result = null;
		try
		{
			String scriptResult = runCommandTopN1();
			result = parseProcessRunningInfo(scriptResult);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 运行top命令，获取正在运行的进程信息
	 * 
	 * @return
	 */
	public static String runCommandTopN1()
	{
		String cmd_result = null;
		try
		{
			String cmd = "/system/bin/top";
			String[] args = new String[] { cmd, "-n", "1" };
			// Runs top from /system/bin/ as the working directory; the result is null only if an
			// exception escapes runCommand.
			cmd_result = runCommand(args, "/system/bin/");
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return cmd_result;
	}

	/**
	 * 运行shell命令
	 * 
	 * @param cmdArr
	 *            命令和参数
	 * @param dir
	 *            运行目录
	 * @return
	 */
	public static String runCommand(String[] cmdArr, String dir)
	{
		String cmd_result = "";
		InputStream in = null;
		Process process = null;
		try
		{
			// Standard error is merged into the output, so error text ends up in the returned
			// string; if starting or reading fails, the output read so far is returned.
			ProcessBuilder pb = new ProcessBuilder(cmdArr);
			if (dir != null)
				pb.directory(new File(dir));
			pb.redirectErrorStream(true);
			process = pb.start();
			in = process.getInputStream();
			byte[] re = new byte[1024];
			int len;
			while ((len = in.read(re)) != -1)
			{
				// Each chunk of up to 1024 bytes is decoded with the platform default charset and
				// appended.
				cmd_result = cmd_result + new String(re, 0, len);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (process != null)
			{
				process.destroy();
			}
		}

		return cmd_result;
	}

	/**
	 * 将进程信息转换为ProcessInfo列表
	 * 
	 * @return
	 */
	private static ArrayList<ProcessInfo> combineTop5CpuData(List<String[]> allProcInfo)
	{

		ArrayList<ProcessInfo> entities = new ArrayList<ProcessInfo>();

		// Rows with a null pid column are skipped; each other row becomes one ProcessInfo in input
		// order.
		int N = allProcInfo.size();
		for (int i = 0; i < N; i++)
		{
			String[] procInfo = allProcInfo.get(i);
			if (procInfo[0] != null)
			{
				ProcessInfo process = new ProcessInfo();
				generateProcessData(process, procInfo);
				entities.add(process);
			}
		}

		return entities;
	}

	/**
	 * Expects a 10-column top row as kept by parseProcessRunningInfo; it reads columns 0, 2, 3, 4,
	 * 6, 8 and 9, and column 0 must parse as an int.
	 */
	private static void generateProcessData(ProcessInfo process, String[] procInfo)
	{
		process.pid = Integer.parseInt(procInfo[0]);
		process.cpu = procInfo[2];
		process.status = procInfo[3];
		process.threadsCount = procInfo[4];
		long memory = 0;
		// The suffix is converted with factors of 1024: "12M" gives 12,582,912, "500K" gives
		// 512,000, "1G" gives 1,073,741,824. A value with no suffix leaves memory at 0.
		if (procInfo[6].indexOf("M") != -1)
		{
			memory = Long.parseLong(procInfo[6].replace("M", "")) * 1024 * 1024;
		} else if (procInfo[6].indexOf("K") != -1)
		{
			memory = Long.parseLong(procInfo[6].replace("K", "")) * 1024;
		} else if (procInfo[6].indexOf("G") != -1)
		{
			memory = Long.parseLong(procInfo[6].replace("G", "")) * 1024 * 1024 * 1024;
		}
		process.memory = memory;
		process.uid = procInfo[8];
		process.processName = procInfo[9];
	}

	/**
	 * 解析cmd结果，得到ProcessInfo列表
	 * 
	 * @param cmd_result
	 * @return
	 */
	private static List<String[]> parseProcessRunningInfo(String cmd_result)
	{
		List<String[]> result = new ArrayList<String[]>();

		boolean startFlag = false;
		// Rows before the first line containing "PID" (top's header) are ignored; every later line
		// is split on runs of spaces.
		String[] lines = cmd_result.split("[\n]+");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			if (line.indexOf("PID") != -1)
			{
				startFlag = true;
				continue;
			}
			if (startFlag)
			{
				line = line.trim();
				String[] ll = line.split("[ ]+");
				// 该段代码的作用是过滤掉进程名称以/system/bin开头的进程
				if (ll.length == 10)
				{
					if (!ll[9].startsWith("/system/bin/"))
					{
						result.add(ll);
					}
				}
			}
		}
		return result;
	}

	/**
	 * 是否打开扬声器
	 * @param context
	 * @return
	 */
	public static boolean isOpenSpeaker(Context context)
	{
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Reports the speakerphone state.
		return audioManager.isSpeakerphoneOn();
	}

	/**
	 * 麦克风是否静音
	 * @param context
	 * @return
	 */
	public static Boolean isOpenMicPhone(Context context)
	{
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Returns true when the microphone is muted.
		return audioManager.isMicrophoneMute();
	}

	/**
	 * 获取音频信息
	 * @param context
	 * @return
	 */
	public static String getAudioInfo(Context context)
	{
		String audioInfo = "";
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int max_VOLUME_VOICE_CALL = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		int current_VOLUME_VOICE_CALL = audioManager
				.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		// Each stream adds one "NAME[max:m][current:c];" segment, e.g. a voice call stream at 3 of
		// 5 adds "VIOCE_CALL[max:5][current:3];".
		audioInfo += String.format("VIOCE_CALL[max:%s][current:%s];", max_VOLUME_VOICE_CALL,
				current_VOLUME_VOICE_CALL);

		int max_VOLUME_SYSTEM = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		int current_VOLUME_SYSTEM = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		audioInfo += String.format("SYSTEM[max:%s][current:%s];", max_VOLUME_SYSTEM,
				current_VOLUME_SYSTEM);

		int max_VOLUME_RING = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		int current_VOLUME_RING = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		audioInfo += String.format("RING[max:%s][current:%s];", max_VOLUME_RING,
				current_VOLUME_RING);

		int max_VOLUME_MUSIC = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current_VOLUME_MUSIC = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioInfo += String.format("MUSIC[max:%s][current:%s];", max_VOLUME_MUSIC,
				current_VOLUME_MUSIC);

		int max_VOLUME_ALARM = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		int current_VOLUME_ALARM = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		audioInfo += String.format("MUSIC[max:%s][current:%s];", max_VOLUME_ALARM,
				current_VOLUME_ALARM);

		// The string ends with the microphone-mute and speakerphone flags.
		audioInfo += String.format("isMicrophoneMute[%s]isSpeakerphoneOn[%s];",
				audioManager.isMicrophoneMute(), audioManager.isSpeakerphoneOn());
		return audioInfo;
	}

	/**
	 * 获取设备ip地址
	 * @param context
	 * @return
	 */
	public static String getClientIP(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Turns Wi-Fi on first if it is off, then reads the current connection.
		if (!wifiManager.isWifiEnabled())
		{
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// 获取32位整型IP地址
		int ipAddress = wifiInfo.getIpAddress();

		// 返回整型地址转换成“*.*.*.*”地址
		String ip = intToIp(ipAddress);
		return ip;
	}

	/**
	 * 将整型的ip转化为字符串的ip
	 * @param i
	 * @return
	 */
	private static String intToIp(int i)
	{

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
				+ (i >> 24 & 0xFF);
	}

	/**
	 * 用来判断服务是否运行.
	 * @param serviceName 判断服务的名称
	 * @return true 在运行 false 不在运行
	 */
	public static boolean isServiceRunning(Context context, String serviceName)
	{
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 100 running services; serviceName must equal the component's full class
		// name exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = am
				.getRunningServices(100);
		if (serviceList.size() <= 0)
			return false;

		for (int i = 0; i < serviceList.size(); i++)
		{
			if (serviceList.get(i).service.getClassName().equals(
					serviceName))
			{
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	public static boolean isOrientationOpen()
	{
		// Reads the auto-rotate setting through the SystemContext singleton's context; a missing
		// setting counts as 0, and only the value 1 returns true.
		int status = Settings.System.getInt(SystemContext.getInstance().getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		if (status == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
