package com.quavivik.ralnotor.business.logic.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.business.fission.object.FissionActivityVo;
import com.quavivik.ralnotor.business.logic.OtherProxy;
import com.quavivik.ralnotor.business.logic.object.MenuPowerVo;
import com.quavivik.ralnotor.business.message.vo.FileInfoVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.FissionBindVo;
import com.quavivik.ralnotor.model.business.FissionTemplateVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.remote.UploadCallback;
import com.quavivik.ralnotor.remote.http.ImageUploadHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The web calls that belong to no other proxy: uploads, the live count, function switches,
 * sensitive words and the fission activities. Answers of the app's web server come in its
 * envelope (status, message, data): -400 when the data is empty, -3 when it can't be read,
 * otherwise the server's status and message on failure.
 */
public class OtherProxyImpl implements OtherProxy {

    private static final byte[] lock = new byte[0];
    private static OtherProxyImpl instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OtherProxyImpl() {
    }

    public static OtherProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OtherProxyImpl();
                }
            }
        }
        return instance;
    }

    /** Reads the data of an enveloped answer as the given type. */
    private abstract static class DataCallBack<T> implements ServiceCallBack<String> {
        private final ProxyCallBack<T> callBack;
        private final Type type;

        DataCallBack(ProxyCallBack<T> callBack, Type type) {
            this.callBack = callBack;
            this.type = type;
        }

        /** The answer's data as the callback takes it; null when it can't be read. */
        T convert(String data) {
            return JSONUtils.fromJsonString(data, type);
        }

        @Override
        public void onSuccess(String result) {
            BaseResponseVo response = LogicVoConvertUtils.convertJsonToBaseResponseVo(result);
            if (response == null) {
                callBack.onFailure(-400, "data is empty");
            } else if (!response.isSuccess()) {
                callBack.onFailure(response.getStatus(), response.getMessage());
            } else if (TextUtils.isEmpty(response.getData())) {
                callBack.onFailure(-400, "data is empty");
            } else {
                T value = convert(response.getData());
                if (value == null) {
                    callBack.onFailure(-3, "json convert error");
                } else {
                    callBack.onSuccess(value);
                }
            }
        }

        @Override
        public void onFailure(Integer status, String errorMessage) {
            callBack.onFailure(status, errorMessage);
        }
    }

    private static <T> DataCallBack<T> data(ProxyCallBack<T> callBack, Type type) {
        return new DataCallBack<T>(callBack, type) {
        };
    }

    /** The number of lives now and of those that started since the user last looked. */
    @Override
    public void getLiveCount(String token, ProxyCallBack<Pair<Integer, Integer>> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().getLiveCount(token,
                new DataCallBack<Pair<Integer, Integer>>(callBack, null) {
                    @Override
                    Pair<Integer, Integer> convert(String data) {
                        return new Pair<>(JSONUtils.getInt(data, "liveCount", 0), JSONUtils.getInt(data, "newLiveCount", 0));
                    }
                });
    }

    @Override
    public void uploadPicture(ImageUploadHost host, String filename, ProxyCallBack<FileInfoVo> callBack,
                              UploadCallback uploadCallback) {
        RemoteServiceFactory.getInstance().getOtherService().uploadPicture(host, filename,
                data(callBack, FileInfoVo.class), uploadCallback);
    }

    /** Uploads a file to the given address; the file server answers with the stored files. */
    @Override
    public void uploadPicture(String uploadUrl, String filePath, final ProxyCallBack<UploadFileResVo> callBack,
                              UploadCallback uploadCallback) {
        RemoteServiceFactory.getInstance().getOtherService().uploadFile(uploadUrl, filePath, new ServiceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                UploadFileResVo uploaded = JSONUtils.fromJsonString(result, UploadFileResVo.class);
                if (uploaded == null) {
                    callBack.onFailure(-3, "json convert error");
                } else {
                    callBack.onSuccess(uploaded);
                }
            }

            @Override
            public void onFailure(Integer status, String errorMessage) {
                callBack.onFailure(status, errorMessage);
            }
        }, uploadCallback);
    }

    @Override
    public void checkFunctionIsEnable(String token, int functionId, int type, ProxyCallBack<Boolean> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().checkFunctionIsEnable(token, functionId, type,
                new DataCallBack<Boolean>(callBack, null) {
                    @Override
                    Boolean convert(String data) {
                        return Boolean.parseBoolean(data.trim());
                    }
                });
    }

    /**
     * A text that holds a sensitive word fails with status 1, as both callers read the bad-word
     * case; a clean text succeeds with false.
     */
    @Override
    public void checkBadWord(String content, final ProxyCallBack<Boolean> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().checkBadWord(content,
                new DataCallBack<Boolean>(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasBadWord) {
                        if (hasBadWord) {
                            callBack.onFailure(1, "the text holds a sensitive word");
                        } else {
                            callBack.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        callBack.onFailure(code, msg);
                    }
                }, null) {
                    @Override
                    Boolean convert(String data) {
                        return Boolean.parseBoolean(data.trim());
                    }
                });
    }

    /**
     * Downloads a picture into the folder save, named after its address; the callback, on the main
     * thread, gets the file's path.
     */
    @Override
    public void downloadImage(final String url, final String save, final ProxyCallBack<String> callBack) {
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    File folder = new File(save);
                    folder.mkdirs();
                    File target = new File(folder, Integer.toHexString(url.hashCode()) + ".img");
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        answer(callBack, null, connection.getResponseCode(), connection.getResponseMessage());
                        return;
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    answer(callBack, target.getAbsolutePath(), 0, null);
                } catch (Exception e) {
                    answer(callBack, null, -1, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private void answer(final ProxyCallBack<String> callBack, final String path, final int status, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    callBack.onSuccess(path);
                } else {
                    callBack.onFailure(status, message);
                }
            }
        });
    }

    /**
     * The arguments are the activity's background picture, the group it fills (business id and
     * type), its dates, the count of friends to collect, the reward, the card's layout, the
     * template, the title and whether it is recommended, and the teacher's card.
     */
    @Override
    public void createFissionActivity(String token, String backgroundPicture, int businessId, int businessType,
                                      String startDate, String endDate, int needCollectCount, int rewardParams,
                                      String structValue, int templateId, String title, int recommendStatus,
                                      FissionTeacherCardVo teacherCardVo, ProxyCallBack<FissionActivityVo> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().createFissionActivity(token, backgroundPicture, businessId,
                businessType, startDate, endDate, needCollectCount, rewardParams, structValue, templateId, title,
                recommendStatus, teacherCardVo, data(callBack, FissionActivityVo.class));
    }

    @Override
    public void editFissionActivity(String token, long activityId, String backgroundPicture, int needCollectCount,
                                    int rewardParams, String structValue, int templateId, String title,
                                    int recommendStatus, FissionTeacherCardVo teacherCardVo,
                                    ProxyCallBack<FissionActivityVo> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().editFissionActivity(token, activityId, backgroundPicture,
                needCollectCount, rewardParams, structValue, templateId, title, recommendStatus, teacherCardVo,
                data(callBack, FissionActivityVo.class));
    }

    @Override
    public void getFissionTemplateList(String token, int version, int typeId, ProxyCallBack<List<FissionTemplateVo>> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().getFissionTemplateList(token, version, typeId,
                data(callBack, new TypeToken<List<FissionTemplateVo>>() {
                }.getType()));
    }

    /** The short address of a page (sceneStr) for a fission card of the given scene. */
    @Override
    public void getFissionShortLink(String sceneStr, int sceneType, ProxyCallBack<String> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().getFissionShortLink(sceneStr, sceneType,
                new DataCallBack<String>(callBack, null) {
                    @Override
                    String convert(String data) {
                        return data;
                    }
                });
    }

    @Override
    public void checkFunctionIsEnableV2(String token, List<Integer> functionIds, int type,
                                        ProxyCallBack<List<MenuPowerVo>> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().checkFunctionEnableV2(token, functionIds, type,
                data(callBack, new TypeToken<List<MenuPowerVo>>() {
                }.getType()));
    }

    @Override
    public void getFissionTemplateBindData(String token, long templateId, ProxyCallBack<FissionBindVo> callBack) {
        RemoteServiceFactory.getInstance().getOtherService().getFissionTemplateBindData(token, templateId,
                data(callBack, FissionBindVo.class));
    }
}
