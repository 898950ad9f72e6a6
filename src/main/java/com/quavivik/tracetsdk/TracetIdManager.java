/*
 * Produces and persists a per-install device ID through a process-wide singleton, using two lookup
 * chains that share the file .tracet/.id under the app's files directory. Each chain first checks
 * its own in-memory field, then that file, then platform identifiers, and finally a random UUID,
 * and the Context-taking methods write what they settle on back to the file. The "old" chain falls
 * back to the serial, then the device ID, then a UUID; the "new" chain tries the OAID first.
 * Because both chains write the same file, an ID saved by one is what the other reads next.
 */
package com.quavivik.tracetsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.tracetsdk.oaid.OAIDManager;
import com.quavivik.tracetsdk.oaid.OAIDResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.UUID;

public class TracetIdManager {
    private static final String TAG = TracetIdManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction is visible.
     */
    private volatile static TracetIdManager instance;//声明成 volatile

    //最早的设备指纹Id
    private String tracetNoOld;
    //不为null，每次要有值
    private boolean tracetNoOldMustHaveValue = true;
    //最新的设备指纹Id
    private String tracetNoNew;
    /**
     * Placeholder OAID that isValidTracetNo rejects, along with empty strings and "unknown".
     */
    private static final String INVALID_OAID = "00000000-0000-0000-0000-000000000000";

    private TracetIdManager() {
    }

    public static TracetIdManager getInstance() {
        //第一次判断，如果实例不为空，不需要去抢锁了，直接返回已有的实例
        if (instance == null) {
            synchronized (TracetIdManager.class) {
                //如果第一次判断为空，大家排队去抢锁，第一个进来后，有一个判断，生成一个实例，第二个再进来就不为空了
                if (instance == null) {
                    instance = new TracetIdManager();
                }
            }
        }

        return instance;
    }

    /**
     * @return 请使用 getTracetNoNew(Context context)
     */
    public String getTracetNoOld() {

        //1.read from memory cache
        if (isValidTracetNo(tracetNoOld)) {
            Log.i(TAG, "第一步读内存缓存 tracetNoOld= " + tracetNoOld + " , in thread:" + Thread.currentThread().getName());
            return tracetNoOld;
        }

        //2.read from file
        tracetNoOld = internalGetTracetNo();
        // The file value is cached even when null or invalid, so a later call retries the file;
        // this overload never generates or saves an ID, and the file read goes through
        // TracetSDK.context, so TracetSDK.init must run first.
        Log.d(TAG, "第二步读文件缓存 tracetNoOld= " + tracetNoOld + " , in thread:" + Thread.currentThread().getName());
        return tracetNoOld;

    }


    /**
     * @param context
     * @return 请使用 getTracetNoNew(Context context)
     */
    public String getTracetNoOld(Context context) {

        //1.read from memory cache
        if (isValidTracetNo(tracetNoOld)) {
            Log.i(TAG, "第一步读内存缓存 tracetNoOld= " + tracetNoOld + " , in thread:" + Thread.currentThread().getName());
            return tracetNoOld;
        }

        //2.read from file
        tracetNoOld = internalGetTracetNo();
        Log.d(TAG, "第二步读文件缓存 tracetNoOld= " + tracetNoOld + " , in thread:" + Thread.currentThread().getName());
        // Returning here skips every fallback, so a null or invalid file value is returned as is
        // once tracetNoOldMustHaveValue has been switched off.
        if (!tracetNoOldMustHaveValue) {
            Log.d(TAG, "获取到可空指纹 tracetNoOld= " + tracetNoOld);
            return tracetNoOld;
        }

        if (isValidTracetNo(tracetNoOld)) {
            return tracetNoOld;
        }

        //3.在系统版本大于等于 Android6.0,小于等于Pie及以下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tracetNoOld = Build.getSerial();
                    Log.d(TAG, "获取到可空指纹 tracetNoOld= " + tracetNoOld);
                } else {
                    tracetNoOld = Build.SERIAL;
                    Log.d(TAG, "获取到可空指纹 tracetNoOld= " + tracetNoOld);
                }


            }
            //4.在系统版本小于6.0
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tracetNoOld = Build.SERIAL;
        } else {
            tracetNoOld = "";
        }

        if (!isValidTracetNo(tracetNoOld)) {
            tracetNoOld = DeviceUtils.getOriginalDeviceId(context);
        }

        if (!isValidTracetNo(tracetNoOld)) {
            tracetNoOld = UUID.randomUUID().toString();
        }

        // Persisting lets the next call, or a fresh process, read this same value from the file
        // instead of drawing a new UUID.
        internalSaveTracetNo(context, tracetNoOld);

        return tracetNoOld;
    }

    /**
     * Creates the .tracet directory if needed and overwrites .id; exceptions are printed and
     * swallowed, so callers never learn that a write failed.
     */
    private static void internalSaveTracetNo(Context context, String tracetNo) {
        try {
            File path = new File(context.getApplicationContext().getFilesDir(), ".tracet");
            if (!path.exists()) {
                path.mkdirs();
            }

            File file = new File(path, ".id");
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.write(tracetNo);
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最新的设备指纹ID
     *
     * @param context
     * @return
     */
    public synchronized String getTracetNoNew(Context context) {
        //读内存
        if (isValidTracetNo(tracetNoNew)) {
            Log.d(TAG, "第一步读内存缓存 tracetNo= " + tracetNoNew + " , in thread:" + Thread.currentThread().getName());
            return tracetNoNew;
        }

        //读缓存文件
        String tracetNo = readTracetId(context);
        // A valid file value, whichever chain wrote it, becomes the cached tracetNoNew without
        // being rewritten; only an invalid one leads to the OAID chain below, which concurrent
        // callers pass through one at a time because the method is synchronized.
        Log.d(TAG, "第二步读文件缓存 tracetNo= " + tracetNo+ " , in thread:" + Thread.currentThread().getName());
        if (isValidTracetNo(tracetNo)) {
            tracetNoNew = tracetNo;
            return tracetNo;
        }

        //OAIDManager
        OAIDResult oaidResult = OAIDManager.getInstance().getOAIDResult();
        String oaid = oaidResult.getOaid();
        Log.d(TAG, "第三步取OAID tracetNo= " + oaid + " , in thread:" + Thread.currentThread().getName());
        // The fallback order is OAID, then serial, then getIdFromAndroidId, which turns an empty
        // result into a random UUID.
        if (!isValidTracetNo(oaid)) {
            oaid = getIdFromSerial(context);
            Log.d(TAG, "第四步取SERIAL tracetNo= " + oaid + " , in thread:" + Thread.currentThread().getName());
            if (!isValidTracetNo(oaid)) {
                oaid = getIdFromAndroidId(context);
                Log.d(TAG, "第五步取ANDROID_ID tracetNo= " + oaid + " , in thread:" + Thread.currentThread().getName());
            }
        }

        // Only a first read with status 0 triggers a second getOAIDResult call; if that second
        // read reports status 2 with a valid OAID, it replaces the fallback, and every other
        // branch saves and returns the fallback chosen above. Example: the first read has status 0
        // and an empty OAID, the serial is unavailable, so oaid comes from getIdFromAndroidId; a
        // second read with status 2 and a valid OAID then makes the OAID the saved and returned
        // ID.
        if (oaidResult.getStatus() == 0) {
            OAIDResult result = OAIDManager.getInstance().getOAIDResult();
            if (result.getStatus() == 2) {
                //成功，oaid作为指纹
                if (isValidTracetNo(result.getOaid())) {
                    oaid = result.getOaid();
                }
                saveTracetId(context, oaid);
                Log.d(TAG, "第六步存设备指纹ID 1 tracetNo= " + oaid + " , in thread:" + Thread.currentThread().getName());


            } else if (result.getStatus() == 1) {
                //失败，上面已经取过了
                saveTracetId(context, oaid);
                Log.d(TAG, "第六步存设备指纹ID 2 tracetNo= " + oaid + " , in thread:" + Thread.currentThread().getName());

            } else {
                //其他状态先使用备用的
                saveTracetId(context, oaid);
                Log.d(TAG, "第六步存设备指纹ID 4 tracetNo= " + oaid + " , in thread:" + Thread.currentThread().getName());

            }
        } else {
            //不支持OAID以及failed
            saveTracetId(context, oaid);
            Log.d(TAG, "第六步存设备指纹ID 3 tracetNo= " + oaid + " , in thread:" + Thread.currentThread().getName());

        }

        // saveTracetId has already set tracetNoNew to this value, so later calls return it from
        // memory.
        return oaid;
    }

    /**
     * Returns null on API 29 and up, or on API 23 to 28 without READ_PHONE_STATE; isValidTracetNo
     * rejects that, so the caller moves on to the Android-ID step.
     */
    private String getIdFromSerial(Context context) {
        String uuid = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android Q限制
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    uuid = Build.getSerial();
                    Log.i(TAG, "getIdFromSerial step 1 uuid => " + uuid + " , in thread:" + Thread.currentThread().getName());


                } else {
                    uuid = Build.SERIAL;
                    Log.i(TAG, "getIdFromSerial step 2 uuid => " + uuid + " , in thread:" + Thread.currentThread().getName());

                }
            } else {
                Log.i(TAG, "getIdFromSerial step 3 uuid => NULL , in thread:" + Thread.currentThread().getName());


            }
        } else {
            uuid = Build.SERIAL;
            Log.i(TAG, "getIdFromSerial step 3 uuid => " + uuid + " , in thread:" + Thread.currentThread().getName());

        }
        return uuid;
    }


    /**
     * Only an empty result from DeviceUtils.getOriginalDeviceId is replaced with a random UUID;
     * any other value is returned unchanged.
     */
    private String getIdFromAndroidId(Context context) {
        String uuid = DeviceUtils.getOriginalDeviceId(context);
        Log.i(TAG, "getIdFromAndroidId: " + uuid + " , in thread:" + Thread.currentThread().getName());
        return TextUtils.isEmpty(uuid) ? UUID.randomUUID().toString() : uuid;
    }

    /**
     * Sets tracetNoNew before touching the file, so the in-memory ID changes even when the write
     * fails; the write overwrites .id, the same file getTracetNoOld reads.
     */
    private void saveTracetId(Context context, String tracetId) {
        try {
            tracetNoNew = tracetId;

            File path = new File(context.getApplicationContext().getFilesDir(), ".tracet");
            if (!path.exists()) {
                path.mkdirs();
            }

            File file = new File(path, ".id");
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.write(tracetId);
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the whole file in one read sized by available() and decodes it with the platform
     * default charset; returns null when the file is missing or reading throws.
     */
    private String readTracetId(Context context) {
        File file = new File(context.getApplicationContext().getFilesDir(), ".tracet/.id");

        String finalTracetId = null;
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    byte[] data = new byte[fileInputStream.available()];
                    fileInputStream.read(data);
                    finalTracetId = new String(data);
                } finally {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return finalTracetId;
    }

    /**
     * 旧的指纹ID读取方式
     *
     * @return
     */
    private static String internalGetTracetNo() {
        // Takes the context from the static TracetSDK.context rather than a parameter, so
        // TracetSDK.init must already have run.
        File file = new File(TracetSDK.context.getFilesDir(), ".tracet/.id");


        String finalTracetId = null;
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] data = new byte[fileInputStream.available()];
                fileInputStream.read(data);
                finalTracetId = new String(data);
            } catch (Exception e) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ignored) {
                        // 关闭失败不影响返回结果
                    }
                }
                // finalTracetId is assigned only after a successful read, so this path closes the
                // stream and returns null.
                return finalTracetId;
            }
            try {
                fileInputStream.close();
            } catch (Exception e) {
                // 关闭失败不影响已读取的结果
            }
        }

        return finalTracetId;
    }

    /**
     * An ID counts as valid only when it is non-empty, is not the literal "unknown" and is not
     * INVALID_OAID; every fallback step in both chains relies on this test.
     */
    private boolean isValidTracetNo(String tracetNo) {
        return !TextUtils.isEmpty(tracetNo)
                && !"unknown".equals(tracetNo)
                && !INVALID_OAID.equals(tracetNo);
    }

    /**
     * 是否必须有值
     * @param tracetNoOldMustHaveValue
     */
    public void setTracetNoOldMustHaveValue(boolean tracetNoOldMustHaveValue) {
        // Affects only getTracetNoOld(Context), and only on calls that miss the memory cache.
        this.tracetNoOldMustHaveValue = tracetNoOldMustHaveValue;
    }
}
