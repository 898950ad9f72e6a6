/*
 * Static helpers that read device and app state from Android system services, PackageManager,
 * /proc/meminfo and the output of the top command. The network checks build on the two-character
 * mobile/WiFi code from checkNetworkInfo. Process statistics follow a fixed order:
 * getRunningProcessList runs top once and parses it into arrays of columns, and that list is then
 * passed to the CPU, memory and process-list methods, so one snapshot can serve several calls.
 * Storage, audio, screen, rotation and service checks each query their own system service. The
 * only shared state is a DecimalFormat that turns percentages into whole numbers.
 */
package com.quavivik.ralnotor.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.model.ProcessInfo;
import com.quavivik.ralnotor.common.model.SDInfo;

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

public class DeviceUtils {

    /**
     * Pattern "0" prints no decimal places, so a value of 12.6 is formatted as "13" before the
     * caller appends "%".
     */
    private static DecimalFormat percentageFormat = new DecimalFormat("0");

    /**
     * 获取系统型号以及版本
     *
     * @return
     */
    public static String getSystemInfo() {
        //设备名称
        return android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * 功能描述：获取本地MAC地址
     *
     * @param context
     * @return
     */
    public static String getLocalMacAddress(Context context) {
        // getMac below does the same lookup but checks each step for null and falls back to an
        // empty string.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 功能描述：是否是WiFi网络
     *
     * @param context
     * @return
     */
    public static boolean isWIFINet(Context context) {
        // Defaults to false and stays false if anything in the try throws, including when there is
        // no active network and getActiveNetworkInfo returns null.
        boolean isWifiNet = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            int netType = manager.getActiveNetworkInfo().getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                isWifiNet = true;
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return isWifiNet;
    }

    /**
     * 功能描述：WiFi 是否已连接或正在连接
     * checkNetworkInfo 结果第一位为移动网络，第二位为 WiFi
     *
     * @param context
     * @return
     */
    public static boolean isWLAN(Context context) {
        // For example "01" (only WiFi connected or connecting) and "11" both end in "1", so the
        // mobile digit does not affect the result.
        String str = checkNetworkInfo(context);
        return str.endsWith("1");
    }

    /**
     * 功能描述：是否是wifi或者3G
     *
     * @param context
     */
    public static boolean isNetwork(Context context) {
        String str = checkNetworkInfo(context);
        // "10", "01" and "11" all count as a network; a missing ConnectivityManager also produces
        // "00" and so gives false.
        return !str.equals("00");
    }

    /**
     * Unlike checkNetworkInfo, this looks at networks of every type and counts only fully
     * connected ones, not connecting ones; it returns false when the service or its network list
     * is unavailable.
     */
    public static boolean isConnectNetwork(Context context) {
        ConnectivityManager manager = null;
        try {
            manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        if (manager == null) {
            return false;
        }
        // Returns true as soon as any connected entry exists.
        NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (NetworkInfo tempInfo : networkInfos) {
                if (tempInfo != null && tempInfo.isConnected()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Builds a two-character code, the first digit for the mobile network and the second for WiFi,
     * each "1" if that network is CONNECTED or CONNECTING and "0" otherwise; for example WiFi
     * connected with no mobile data gives "01". Every failure path maps to "0", so the result
     * always has exactly two characters.
     */
    public static String checkNetworkInfo(Context context) {
        ConnectivityManager manager = null;
        try {
            manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        if (manager == null) {
            return "00";
        }
        NetworkInfo.State mobile = null, wifi = null;
        try {
            // getNetworkInfo returns null when the device has no network of that type; the
            // exception that follows leaves mobile null, which the checks below treat as "0".
            mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();//mobile network
        } catch (Exception e) {
            LogUtils.e("平板，无3G网模块");
        }
        try {
            wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();//wifi
        } catch (Exception e) {
            LogUtils.e("获取wifi状态失败，请检查权限");
        }

        String line = "";
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING) {
            line += "1";
        } else {
            line += "0";
        }

        if (wifi == NetworkInfo.State.CONNECTED
                || wifi == NetworkInfo.State.CONNECTING) {
            line += "1";
        } else {
            line += "0";
        }
        return line;
    }

    /**
     * 功能描述：获取软件版本号/应用版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // "1.0" is kept only when the package lookup throws; if the lookup succeeds, versionName
        // is returned as the package reports it, even if that is null.
        String versionName = "1.0";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.toString());
        }
        return versionName;
    }

    /**
     * 功能描述：获取应用包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        String pkgName = "";
        PackageManager pm = context.getPackageManager();
        try {
            // Appending to "" means the empty string is what comes back if the lookup throws.
            pkgName = pkgName + pm.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.toString());
        }
        return pkgName;
    }

    /**
     * 功能描述：获取软件build版本号/应用build版本号
     *
     * @param context
     * @return
     */
    public static String getVersionCode(Context context) {
        String versionCode = "1";
        PackageManager pm = context.getPackageManager();
        try {
            // versionCode is an int, so concatenating it with "" turns it into a String; "1" is
            // kept if the lookup fails.
            versionCode = "" + pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.toString());
        }
        return versionCode;
    }

    /**
     * 功能描述：获取软件版本信息
     *
     * @param context
     * @return
     */
    public static String getVersionInfo(Context context) {
        // Joins name and code with a dot, for example name "2.3" and code 15 give "2.3.15".
        return getVersionName(context) + "." + getVersionCode(context);
    }

    /**
     * 获取所有sd卡 path
     *
     * @return
     */
    public static List<SDInfo> getSDList(Context context) {
        // Chooses where storage paths come from by API level: below 11, only the primary external
        // storage; from 19, the app-specific directories from getExternalFilesDirs; from 11 to 18,
        // the volume paths read through reflection. An exception in either of the newer branches,
        // including one thrown by StatFs in getSDInfo, appends the primary external storage after
        // any entries already added.
        List<SDInfo> sdInfoList = new ArrayList<SDInfo>();
        if (Integer.valueOf(Build.VERSION.SDK_INT) < 11) {
            sdInfoList.add(getSDInfo(Environment.getExternalStorageDirectory().getAbsolutePath()));
        } else {
            try {
                if (Integer.valueOf(Build.VERSION.SDK_INT) > 18) {//Build.VERSION_CODES.KITKAT
                    // These are per-app directories on each volume, so StatFs reports the size and
                    // free space of the volume that holds them.
                    File[] files = context.getExternalFilesDirs(null);
                    //may be return null
                    if (files == null) {
                        sdInfoList.add(getSDInfo(Environment.getExternalStorageDirectory().getAbsolutePath()));
                    } else {
                        for (int i = 0; i < files.length; i++) {
                            // getExternalFilesDirs gives a null entry for a volume that is not
                            // currently available, so those entries are skipped.
                            if (files[i] != null) {
                                sdInfoList.add(getSDInfo(files[i].getPath()));
                            }
                        }
                    }
                } else {  //SDK 11-18: use the reflect method
                    // getSDCardPaths falls back to a one-element array on failure; a StatFs error
                    // on any of the paths lands in the catch below.
                    String[] files = getSDCardPaths(context);
                    for (int i = 0; i < files.length; i++) {
                        sdInfoList.add(getSDInfo(files[i]));
                    }
                }
            } catch (Exception e) {  //catch ex method return directory
                sdInfoList.add(getSDInfo(Environment.getExternalStorageDirectory().getAbsolutePath()));
            }
        }
        return sdInfoList;
    }


    /**
     * 获取sd卡 path（通过反射调用 StorageManager.getVolumePaths）
     *
     * @param mContext
     * @return
     */
    private static String[] getSDCardPaths(Context mContext) {
        StorageManager storageManager;
        try {
            storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is not part of the public StorageManager API, so it is looked up by
            // name at run time; any failure, including the method not existing, returns only the
            // primary external storage path.
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            getVolumePathsMethod.setAccessible(true);
            return (String[]) getVolumePathsMethod.invoke(storageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
    }

    /**
     * 获取SD卡信息
     *
     * @param path
     * @return
     */
    private static SDInfo getSDInfo(String path) {
        SDInfo info = new SDInfo();
        StatFs stat = new StatFs(path);
        // These StatFs getters return int; storing them in long variables makes the
        // multiplications below run in long, so sizes above 2 GB do not overflow.
        long blockCount = stat.getBlockCount();
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        stat.getFreeBlocks();
        info.setPath(path);
        // Free size uses available blocks rather than free blocks; for example 1,000 available
        // blocks of 4,096 bytes give 4,096,000 bytes.
        info.setFreeSize(availableBlocks * blockSize);
        info.setTotalSize(blockCount * blockSize);

        return info;
    }

    /**
     * Runs top once and reads only its first non-empty line, returning user plus system CPU as
     * text such as "8%". The result stays "0%" when no line is read, when the line has no "%", or
     * when an IOException occurs; only IOException is caught, so a non-numeric figure after the
     * labels throws NumberFormatException to the caller.
     */
    public static String getSysCpuValue() {
        Process p = null;
        String cpu = "0%";
        try {
            p = Runtime.getRuntime().exec("top -m 1 -n 1");
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.trim().length() < 1) {
                    continue;
                } else {
                    // For a first line such as "User 5%, System 3%, IOW 0%", the piece before the
                    // first "%" holds the user figure and the piece before the second holds the
                    // system figure; splitting on the labels leaves 5 and 3, which add up to "8%".
                    String[] temp = line.split("%");
                    if (temp != null && temp.length > 1) {
                        String catStr = temp[0].trim();
                        String[] cats = catStr.split("User");
                        int catInt = 0;
                        if (cats != null && cats.length > 1) {
                            catInt = Integer.parseInt(cats[1].trim());
                        }

                        String sysStr = temp[1].trim();
                        String[] syss = sysStr.split("System");
                        int sysInt = 0;
                        if (syss != null && syss.length > 1) {
                            sysInt = Integer.parseInt(syss[1].trim());
                        }

                        cpu = (catInt + sysInt) + "%";
                    }
                    // 只解析第一行非空输出
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Destroying the process ends top even though reading stops after the first line.
            if (p != null)
                p.destroy();
        }
        LogUtils.d("dale","系统cpu使用百分比"+cpu);
        return cpu;
    }

    /**
     * 获取当前app对应cpu使用率
     *
     * @param context
     * @param processes
     * @return
     */
    public static String getCurrentAppCpuValue(Context context, List<String[]> processes) {
        // Looks up this app's own pid in a snapshot from getRunningProcessList; if the pid is not
        // in it, the cpu value of a new ProcessInfo is returned. The lookup runs twice, once for
        // the log and once for the result.
        int pid = android.os.Process.myPid();
        LogUtils.d("dale",getPackageName(context)+"cpu占用百分比:"+getMemAndCpuInfo(pid, processes).cpu);
        return getMemAndCpuInfo(pid, processes).cpu;
    }

    /**
     * 列出按内存降序排序的进程信息
     *
     * @return
     */
    public static ArrayList<ProcessInfo> getMemValueTopFive(List<String[]> processes) {
        // combineTop5CpuData converts every parsed row without limiting the count; the list is
        // then sorted in place by memory, largest first, and because Collections.sort is stable,
        // rows with equal memory keep the order top printed them in.
        ArrayList<ProcessInfo> map = getCpuInfoTopFive(processes);
        Comparator comp_decrease = new Comparator<ProcessInfo>() {
            @Override
            public int compare(ProcessInfo o1, ProcessInfo o2) {
                // Comparing the values directly instead of subtracting them avoids narrowing a
                // long difference into the int result.
                return o1.memory > o2.memory ? -1 : (o1.memory < o2.memory ? 1 : 0);
            }
        };
        Collections.sort(map, comp_decrease);
        return map;
    }

    /**
     * 获取当前app的内存占比
     *
     * @return
     */
    public static String getAppMemPercentage(Context context, List<String[]> processes) {
        // App memory in bytes from the top snapshot is divided by total RAM from /proc/meminfo and
        // scaled to percent; for example 200 MB of 4,000 MB gives 5, shown as "5%".
        double appMem = Arith.div(getAppMemValue(context, processes), getTotalMemory(context));
        double mem = Arith.mul(appMem, 100);
        return percentageFormat.format(mem) + "%";
    }

    /**
     * 获取系统内存占比
     *
     * @return
     */
    public static String getSysMemPercentage(Context context) {
        long totle = getTotalMemory(context);
        // Used memory is total minus the activity service's availMem; for example a total of 4,000
        // MB with 1,000 MB available gives 0.75, shown as "75%". The total and the available
        // figure come from two different sources.
        double useMem = Arith.div(totle - getAvailMemory(context),totle);
        return percentageFormat.format(Arith.mul(useMem,100))+"%";
    }

    /**
     * 获取当前app对应的内存使用，单位 byte
     *
     * @param context
     * @param processes
     * @return 单位：byte
     */
    public static long getAppMemValue(Context context, List<String[]> processes) {
        int pid = android.os.Process.myPid();
        // The memory value is in bytes, as converted by generateProcessData; a pid that is not in
        // the snapshot gives the memory of a new ProcessInfo.
        return getMemAndCpuInfo(pid, processes).memory;
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位
     *
     * @param context 可传入应用程序上下文。
     * @return 当前可用内存。 单位:byte
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place, and availMem is already in bytes.
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 获取系统总内存,返回数据以字节为单位
     *
     * @param context 可传入应用程序上下文。
     * @return 系统总内存。单位:byte
     */
    public static long getTotalMemory(Context context) {
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // Reads only the first line of /proc/meminfo, for example "MemTotal: 3900000 kB"; the
            // second whitespace-separated token is the size in kB, and multiplying by 1024 gives
            // bytes, here 3,993,600,000. Any failure returns 0.
            initial_memory = Long.valueOf(localBufferedReader.readLine().split("\\s+")[1]).longValue() * 1024;
            localBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initial_memory;
    }

    public static List<String[]> getRunningProcessList(){
        // The returned list is the processes argument taken by the CPU and memory methods here; it
        // is null if running or parsing top throws.
        return getProcessRunningInfo();
    }

    public static ArrayList<ProcessInfo> getCpuInfoTopFive(List<String[]> processes) {
        return combineTop5CpuData(processes);
    }

    /**
     * Searches the rows in order for the pid column and stops at the first match; when no row
     * matches, it returns a new, unfilled ProcessInfo instead of null. A null processes list
     * throws.
     */
    public static ProcessInfo getMemAndCpuInfo(int pid, List<String[]> processes) {
        ProcessInfo data = new ProcessInfo();
        for (int k = 0, len = processes.size(); k < len; k++) {
            String[] item = processes.get(k);
            String pidStr = item[0];
            if (pidStr != null && Integer.parseInt(pidStr) == pid) {
                generateProcessData(data, item);
                break;
            }
        }
        return data;

    }

    /**
     * 获取进程基本信息
     *
     * @return
     */
    public static List<String[]> getProcessRunningInfo() {
        String cmdContent = null;
        List<String[]> data = null;
        try {
            // runCommandTopN1 itself returns whatever output it gathered, so a failure here comes
            // mainly from parsing; data then stays null and callers that iterate the result must
            // handle null.
            cmdContent = runCommandTopN1();
            data = parseProcessRunningInfo(cmdContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 执行 top -n 1 命令
     *
     * @return
     */
    public static String runCommandTopN1() {
        String res = null;
        try {
            String cmdTop = "/system/bin/top";
            // "-n 1" makes top print a single refresh and exit, so runCommand can read until end
            // of stream instead of blocking forever.
            String[] strings = new String[]{cmdTop, "-n", "1"};
            res = runCommand(strings, "/system/bin/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 执行 shell 命令
     *
     * @param cmdArrays cmd单词数组
     * @param path      命令路径
     * @return
     */
    public static String runCommand(String[] cmdArrays, String path) {
        // Starts the command with stderr merged into stdout and reads until the process closes its
        // output, so the call blocks for as long as the command runs. Output read before an
        // exception is still returned, and a failure before any output gives the empty string.
        ProcessBuilder pb = null;
        String res = "";
        InputStream inputstream = null;
        Process process = null;
        try {
            pb = new ProcessBuilder(cmdArrays);
            if (path != null) {
                // This sets only the working directory, not where the executable is looked up,
                // which is why the caller passes an absolute command path.
                pb.directory(new File(path));
            }
            pb.redirectErrorStream(true);
            process = pb.start();
            inputstream = process.getInputStream();
            String temp = null;
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputstream.read(buffer)) != -1) {
                temp = new String(buffer, 0, len);
                res = res + temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                // The process is destroyed on every path, after reading ends or fails.
                process.destroy();
            }
        }
        return res;
    }

    /**
     * 对应数据加工成自己所需数据
     *
     * @param processes
     * @return
     */
    private static ArrayList<ProcessInfo> combineTop5CpuData(List<String[]> processes) {
        // Converts every row whose first column is non-null into a ProcessInfo, keeping the order
        // top printed them in; no limit on the count is applied here.
        ArrayList<ProcessInfo> list = new ArrayList<ProcessInfo>();
        for (int k = 0, len = processes.size(); k < len; k++) {
            String ditem[] = processes.get(k);
            if (ditem[0] != null) {
                ProcessInfo data = new ProcessInfo();
                generateProcessData(data, ditem);
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 生成自己的进程基本数据
     *
     * @param data
     * @param ditem
     */
    private static void generateProcessData(ProcessInfo data, String[] ditem) {
        // Reads columns 0, 2, 3, 4, 6, 8 and 9 of a row from parseProcessRunningInfo, which passes
        // on only rows of exactly 10 tokens, so these indexes are always in range; columns 1, 5
        // and 7 are not used.
        data.pid = Integer.parseInt(ditem[0]);
        data.cpu = ditem[2];
        data.status = ditem[3];
        data.threadsCount = ditem[4];
        long memory = 0;
        // The memory column carries a unit suffix, converted with factors of 1024. Only M, K and G
        // are recognised; anything else leaves memory at 0.
        if (ditem[6].indexOf("M") != -1) {
            // For example "12M" gives 12 × 1024 × 1024 = 12,582,912 bytes, and "512K" gives
            // 524,288 bytes.
            memory = Long.parseLong(ditem[6]
                    .replace("M", "")) * 1024;
            memory = memory * 1024;
        } else if (ditem[6].indexOf("K") != -1) {
            memory = Long.parseLong(ditem[6]
                    .replace("K", "")) * 1024;
        } else if (ditem[6].indexOf("G") != -1) {
            // G is multiplied by 1024 three times in all, so "2G" gives 2,147,483,648 bytes;
            // Long.parseLong makes the arithmetic long, so this does not overflow.
            memory = Long.parseLong(ditem[6].replace("G", "")) * 1024 * 1024;
            memory = memory * 1024;
        }
        data.memory = memory;
        data.uid = ditem[8];
        data.processName = ditem[9];
    }

    /**
     * 解析原top -n1 命令中得出的结果
     *
     * @param strResult
     * @return
     */
    private static List<String[]> parseProcessRunningInfo(String strResult) {
        // Splits the output on runs of newlines, so blank lines never reach the checks below.
        List<String[]> procs = new ArrayList<String[]>();
        String[] data = strResult.split("[\n]+");
        int itag = 0;
        for (int i = 0; i < data.length; i++) {
            String str = data[i];
            // The first line containing "PID" is taken as the table header; itag only ever
            // switches on, and any line containing "PID" is itself skipped.
            if (str.indexOf("PID") != -1) {
                itag = 1;
            } else {
                if (itag == 1) {
                    String[] item = str.trim().split("[ ]+");
                    // Only rows of exactly 10 space-separated tokens are kept, so a process name
                    // containing spaces or a row with an empty column is dropped, as are rows
                    // whose last token starts with "/system/bin/".
                    if (item.length == 10 && !item[9].startsWith("/system/bin/")) {
                        procs.add(item);
                    }
                }
            }
        }
        return procs;
    }

    /**
     * 获取扬声器状态
     *
     * @return
     */
    public static boolean isOpenSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        return audioManager.isSpeakerphoneOn();
    }

    /**
     * 获取麦克风状态
     *
     * @return
     */
    public static Boolean isOpenMicPhone(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // True means the microphone is not muted; the result is returned boxed as a Boolean.
        return !audioManager.isMicrophoneMute();
    }

    /**
     * Builds one string of "NAME[max:m][current:c];" segments for the voice call, system, ring,
     * music and alarm streams, followed by the mute and speakerphone flags; anything that parses
     * this text must match the labels exactly as written.
     */
    public static String getAudioInfo(Context context) {
        AudioManager audioManager00 = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        StringBuilder builder = new StringBuilder();
        int voiceMaxVol = audioManager00.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int voiceVol = audioManager00.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        builder.append(String.format("VIOCE_CALL[max:%s][current:%s];", voiceMaxVol, voiceVol));

        int sysMaxVol = audioManager00.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int sysVol = audioManager00.getStreamVolume(AudioManager.STREAM_SYSTEM);
        builder.append(String.format("SYSTEM[max:%s][current:%s];", sysMaxVol, sysVol));

        int ringMaxVol = audioManager00.getStreamMaxVolume(AudioManager.STREAM_RING);
        int ringVol = audioManager00.getStreamVolume(AudioManager.STREAM_RING);
        builder.append(String.format("RING[max:%s][current:%s];", ringMaxVol, ringVol));

        int musicMaxVol = audioManager00.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int musicVol = audioManager00.getStreamVolume(AudioManager.STREAM_MUSIC);
        builder.append(String.format("MUSIC[max:%s][current:%s];", musicMaxVol, musicVol));

        int alarmMaxVol = audioManager00.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int alarmVol = audioManager00.getStreamVolume(AudioManager.STREAM_ALARM);
        builder.append(String.format("ALARM[max:%s][current:%s];", alarmMaxVol, alarmVol));

        builder.append(String.format("isMicrophoneMute[%s]isSpeakerphoneOn[%s];", audioManager00.isMicrophoneMute(), audioManager00.isSpeakerphoneOn()));

        return builder.toString();
    }

    /**
     * 功能描述：获取 wifi 局域网 ip 地址
     *
     * @param context
     * @return
     */
    public static String getClientIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    /**
     * 功能描述：ip 类型转换
     *
     * @param i
     * @return
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system returns at most 100 running services, and each is matched by its fully
        // qualified class name, so serviceName must be given in that form.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(100);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceName) == true) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOrientationOpen(Context context){
        // Reads the system auto-rotate setting and treats a missing value as 0; only the value 1
        // counts as open.
        int isOpen = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return isOpen==1;
    }

    /**
     * 功能描述：获取 Mac 地址
     *
     * @param context
     * @return
     */
    public static String getMac(Context context) {
        // Never returns null: a null context, a missing WifiManager or connection info, or an
        // empty or null address all give "".
        String macAddress = "";
        if (context == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = "";
            }
        }
        return macAddress;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20, so it is used above KITKAT (19), and older releases
        // use isScreenOn.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            return pm.isInteractive();
        } else {
            return pm.isScreenOn();
        }
    }
}
