/*
 * Collects account-flow node records in memory and, when a flow-ending node arrives carrying error
 * details, reports every record gathered since the last reset as one error event. Callers use the
 * single shared instance and call commit once per node. commit appends to the shared list, then
 * check decides whether to flush, discard or keep accumulating. A flush snapshots the list to JSON
 * and empties it at once. A background task then adds network probe results to each errored
 * record, reverses the order and hands the JSON to the BI error channel on the foreground.
 */
package com.quavivik.account.bi;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.account.constant.AccountBIConstants;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.restvolley.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网络错误码BI工具类
 * <p>
 * 收集各节点提交的信息，当节点带有错误信息时，附带网络环境信息后统一上报
 */

public class AccountBIErrorCodeHelper {
    private List<AccountBIErrorCodeModel> mModels;

    public static AccountBIErrorCodeHelper getInstance() {
        return AccountBIErrorCodeHelperSingleton.instance;
    }

    private AccountBIErrorCodeHelper() {
        mModels = new ArrayList<>();
    }

    /**
     * Appends before checking, so the node that triggers a flush is itself part of the flushed
     * batch.
     */
    public void commit(AccountBIErrorCodeModel model, APIResponse<String> response) {
        if (mModels != null) {
            mModels.add(model);
        }
        check(model, response);
    }

    /**
     * Nodes other than the two named ones only accumulate. Example: commit A (any other node),
     * then B (responseFromJSSDK with an error map) flushes [A, B]; a later userInfoFromServer with
     * no error map just empties the list.
     */
    private void check(AccountBIErrorCodeModel model, APIResponse<String> response) {
        if (TextUtils.equals(model.getNodeName(), "responseFromJSSDK") && model.getErrorInfoMap() != null) {
            // Serializing before clear matters: clear empties this same list, and the string
            // snapshot keeps the background task from seeing later commits.
            String params = GsonUtils.optToJsonString(mModels);
            clear();
            upload(params, response);
        } else if (TextUtils.equals(model.getNodeName(), "userInfoFromServer") && model.getErrorInfoMap() != null) {
            String params = GsonUtils.optToJsonString(mModels);
            clear();
            upload(params, response);
        } else if (TextUtils.equals(model.getNodeName(), "userInfoFromServer") && model.getErrorInfoMap() == null) {
            //获取用户信息的结果无错误信息时，触发清理
            clear();
        }
    }

    /**
     * 清除内存占用
     */
    private void clear() {
        if (mModels != null) {
            mModels.clear();
        }
    }

    private void upload(final String params, final APIResponse<String> response) {
        TaskScheduler.execute(new Task<String, String>(params) {
            @Override
            protected String onDoInBackground(String param) {
                String json = null;
                try {
                    // Parsing the snapshot yields fresh objects, so the network entry is added to
                    // copies, never to records a caller still holds.
                    List<AccountBIErrorCodeModel> modelList = GsonUtils.optFromJsonString(param, new TypeToken<List<AccountBIErrorCodeModel>>() {
                    }.getType());
                    for (AccountBIErrorCodeModel model : modelList) {
                        if (model.getErrorInfoMap() != null) {
                            model.getErrorInfoMap().put("network", AccountBINetwork.getAccountBINetwork(model, response));
                        }
                    }
                    // Records leave newest first, so the node that triggered the flush leads the
                    // report.
                    Collections.reverse(modelList);
                    json = GsonUtils.optToJsonString(modelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return json;
            }

            @Override
            protected void onPostExecuteForeground(String result) {
                // A null result, as after a parse failure, sends nothing but is still logged
                // below.
                if (!TextUtils.isEmpty(result)) {
                    BIIntruder.instance().onError(AccountBIConstants.WEB_BROWSER_ACTIVITY_NAME, AccountBIUtils.ERROR_MODULE, String.valueOf(112), result);
                }
                LogUtils.i(AccountBIUtils.ERROR_MODULE + 112 + result);

            }
        });
    }

    private static class AccountBIErrorCodeHelperSingleton {
        private static final AccountBIErrorCodeHelper instance = new AccountBIErrorCodeHelper();
    }
}
