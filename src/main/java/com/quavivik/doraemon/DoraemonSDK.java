/*
 * Manages versioned resources (hybrid packages, configs, plugins and patches) for an Android app.
 * For each resource it decides whether to serve the copy bundled in assets or a downloaded copy in
 * the offline data folder, records that choice in preferences, and asks the backend for updates.
 * Registration and loading both pass through init and initLoadVersion, which write the current
 * version and its type to per-resource preference keys. getLoadResourceModel later reads that
 * version back and hands the resource to a type-specific handler that builds the model. Update
 * checks go through DoraemonAPI, and each success is routed to the matching handler's
 * onHandleResource; hybrid and plugin responses act only on names found in HJKitResourceManager.
 */
package com.quavivik.doraemon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.doraemon.api.DoraemonAPI;
import com.quavivik.doraemon.interf.DoraemonCallback;
import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.interf.IDoraemon;
import com.quavivik.doraemon.logic.HJKitConfigResourceHandler;
import com.quavivik.doraemon.logic.HJKitHybridResourceHandler;
import com.quavivik.doraemon.logic.HJKitPatchResourceHandler;
import com.quavivik.doraemon.logic.HJKitPluginResourceHandler;
import com.quavivik.doraemon.logic.HJKitResourceManager;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.CheckUpdatesModelResult;
import com.quavivik.doraemon.model.DoraemonConstants;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitPatchResource;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.doraemon.model.HJResourceUpdateModel;
import com.quavivik.doraemon.util.AssetUtils;
import com.quavivik.doraemon.util.BIUtil;
import com.quavivik.doraemon.util.PatchVUtil;
import com.quavivik.doraemon.util.PathUtil;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoraemonSDK implements IDoraemon {

	public static final String DORAEMON = "doraemon";

	public static final String PREFERENCE_CURRENT_VERSION_PREFIX = "current_doraemon_";
	public static final String HISTORY = "history";
	
	/**
	 * Values stored under the current-version-type key: asset means the bundled copy is in use,
	 * data means a downloaded copy under the offline folder.
	 */
	public static final String TYPE_ASSET = "asset";
	public static final String TYPE_DATA = "data";

	public static final String ASSET_PREFIX = "asset://";
	public static final String DATA_PREFIX = "data:/";
	
	public static final String NULL_STRING = "";
	private static final String DATA_KEY = "data";

	private static final String NOT_EXIST_TAG = "-1";
	
	/**
	 * Set only by a successful config response. Every checkUpdate before that sends a config
	 * request, including calls whose requests overlap; after it, checkUpdate never requests config
	 * again for this singleton.
	 */
	private boolean isConfigRequested = false;

	private static volatile DoraemonSDK sInstance;

	/**
	 * Lazy singleton using double-checked locking; the volatile field lets a thread that sees a
	 * non-null instance also see it fully constructed.
	 */
	public static DoraemonSDK getInstance() {
		if (sInstance == null) {
			synchronized(DoraemonSDK.class) {
				if (sInstance == null) {
					sInstance = new DoraemonSDK();
				}
			}
		}
		return sInstance;
	}

	private DoraemonSDK() {
	}

	public boolean isRegisterSuccess() {
		return isRegisterSuccess;
	}
	
	/**
	 * Becomes true once the foreground step of a registration has started its update check, not
	 * when that check returns.
	 */
	private boolean isRegisterSuccess;
	
	@Override
	@Deprecated
	public void registerResource(final Context context, final HJKitResource hjKitResource) {
		// The resource is stored by original name before any background work so that update
		// responses, which look resources up by name, can find it.
		HJKitResourceManager.put(hjKitResource.getOriginalName(), hjKitResource);
		TaskScheduler.execute(new Task<Void, Void>(null) {
			@Override
			protected Void onDoInBackground(Void other) {
				// 先去初始化下资源的版本信息，在联网校验
				initLoadVersion(context, hjKitResource);
				return null;
			}

			@Override
			protected void onPostExecuteForeground(Void result) {
				// Reads back the version that initLoadVersion just stored, falling back to 0 when
				// nothing was saved, so the in-memory resource matches preferences before the
				// update request.
				String currentVersion = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).
						getString(PathUtil.getCurrentPreferenceKey(hjKitResource), "0");
				hjKitResource.setVersion( currentVersion );
				// No callback is passed, so results only reach the handlers and the status helper.
				checkUpdate(context, hjKitResource, null, null);
				isRegisterSuccess = true;
			}
		});
	}
	
	/**
	 * Same flow as registerResource, except extras are forwarded to checkUpdate, where only a
	 * PATCH resource sends them with its request.
	 */
	public void registerResourceForPatch(final Context context, final HJKitResource hjKitResource, final String extras) {
		HJKitResourceManager.put(hjKitResource.getOriginalName(), hjKitResource);
		TaskScheduler.execute(new Task<Void, Void>(null) {
			@Override
			protected Void onDoInBackground(Void other) {
				// 先去初始化下资源的版本信息，在联网校验
				initLoadVersion(context, hjKitResource);
				return null;
			}

			@Override
			protected void onPostExecuteForeground(Void result) {
				String currentVersion =PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).
						getString(PathUtil.getCurrentPreferenceKey(hjKitResource), "0");
				hjKitResource.setVersion( currentVersion );
				checkUpdate(context, hjKitResource, null, extras);
				isRegisterSuccess = true;
			} 
		});
	}
	
	/** 确定当前使用的版本（asset 或 data）并保存，返回该版本号 */
	private static String initLoadVersion(Context context, HJKitResource r) {
		// Empty when the bundled version.txt is missing or the type is CONFIG or PATCH.
		String assetVersion = getDefaultVersion(context, r);
		String currentVersion = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).
				getString(PathUtil.getCurrentPreferenceKey(r), "0");
		String type = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).
				getString(PathUtil.getPreferenceKeyOfCurrentVersionType(r), NULL_STRING);
		LogUtils.i("assetVersion:" + assetVersion + ",currentVersion:" + currentVersion);
		// Once asset is the recorded type, it stays asset on every later call: the bundled version
		// is saved again and data folders are not checked. With an empty asset version, only the
		// type is written and the stored current version is kept, but the empty string is what
		// gets returned.
		if (TextUtils.equals(TYPE_ASSET, type)) {
			return saveCurrentVersion2Preference(r, assetVersion, TYPE_ASSET);
		}

		return handleDataVersion(context, r, assetVersion, currentVersion);
	}

	/**
	 * The data copy is a candidate only when currentVersion is non-empty and its version folder
	 * exists. Example with no typed first history entry: current 1.3.0 with its folder present and
	 * asset 1.2.0 gives "1.2.0".compareTo("1.3.0") < 0, so 1.3.0 is saved as data. Versions are
	 * compared as strings, character by character. Every other path saves the asset version.
	 */
	private static String handleDataVersion(Context context, HJKitResource r, String assetVersion, String currentVersion) {
		boolean isCurrentExist = isCurrentVersionExistInData(context, r, currentVersion);
		ArrayList<DoraemonVersion> versionList = getVersionHistoryList(r);
		if (!TextUtils.isEmpty(currentVersion) && isCurrentExist) {
			if (TextUtils.isEmpty(versionList.get(0).type)) {
				// 没有asset历史版本的情况；
				if (assetVersion.compareTo(currentVersion) <= 0) {
					return saveCurrentVersion2Preference(r, currentVersion, TYPE_DATA);
				}
				return saveCurrentVersion2Preference(r, assetVersion, TYPE_ASSET);
			}
			// 包含asset version的情况；
			if (checkDefaultInHistory(assetVersion, versionList)) {
				return saveCurrentVersion2Preference(r, currentVersion, TYPE_DATA);
			}
			return saveCurrentVersion2Preference(r, assetVersion, TYPE_ASSET);
		} 
		return saveCurrentVersion2Preference(r, assetVersion, TYPE_ASSET);
	}

	private static void saveDefault2History(HJKitResource r, String version) {
		PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).
				putString(PathUtil.getPreferenceKeyOfAssetFolderHistory(r), version);
	}

	/**
	 * Returns exactly two entries, asset first and data second; an entry whose type stays null had
	 * no stored history, which handleDataVersion checks on the first entry.
	 */
	private static ArrayList<DoraemonVersion> getVersionHistoryList(HJKitResource r) {
		ArrayList<DoraemonVersion> historyList = new ArrayList<DoraemonVersion>();
		DoraemonVersion assetVersion = new DoraemonVersion();
		DoraemonVersion dataVersion = new DoraemonVersion();
		
		String history = null;
		String dataHistory = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).
				getString(PathUtil.getPreferenceKeyOfDataDataFolderHistory(r), NULL_STRING);
		if (!TextUtils.isEmpty(history)) {
			assetVersion.type = TYPE_ASSET;
			assetVersion.version = history;
		}
		if (!TextUtils.isEmpty(dataHistory)) {
			dataVersion.type = TYPE_DATA;
			dataVersion.version = dataHistory;
		}
		historyList.add(assetVersion);
		historyList.add(dataVersion);
		return historyList;
	}

	/**
	 * True when the bundled version equals the version of any history entry, asset or data.
	 */
	private static boolean checkDefaultInHistory(String assetVersion, ArrayList<DoraemonVersion> versionList) {
		for (int i = 0; i < versionList.size(); i++) {
			if (TextUtils.equals(assetVersion, versionList.get(i).version)) {
				return true;
			}
		}
		return false;
	}

	private static String saveCurrentVersion2Preference(HJKitResource r,
			String version, String type) {
		// An empty version is not written, so the previous current version stays in place. The
		// type is always written, and the given version is returned unchanged.
		if (!TextUtils.isEmpty(version)) {
			PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).
					putString(PathUtil.getCurrentPreferenceKey(r), version);
		}
		PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).
				putString(PathUtil.getPreferenceKeyOfCurrentVersionType(r), type);
		return version;
	}

	private static boolean isCurrentVersionExistInData(Context context, HJKitResource r,
			String currentVersion) {
		// Folder layout is the offline path followed directly by type name, lower-case name and
		// version; only existence is checked, not the folder's contents.
		String dir = DoraemonConstants.getOfflineFilePath(context)
				+ r.getHJKitResourceType().getName()
				+ File.separator
				+ r.getLowerCaseName() + File.separator + currentVersion;
		File f = new File(dir);
		return f.exists();
	}

	private static String getDefaultVersion(Context context, HJKitResource r) {
		String defaultVersion = getDefaultResourceVersion(context, r);

		// A null from AssetUtils becomes empty so that assetVersion.compareTo in handleDataVersion
		// always has a non-null receiver.
		if (defaultVersion == null) {
			return NULL_STRING;
		}
		return defaultVersion;
	}

	public static String getDefaultResourceVersion(Context context,
			HJKitResource resource) {
		if (context == null || resource == null) {
			return NULL_STRING;
		}

		if (resource.getHJKitResourceType() == HJKitResourceType.CONFIG ||
				resource.getHJKitResourceType() == HJKitResourceType.PATCH) {
			// config 和 patch 不读取 asset 中的版本，直接返回为空
			return NULL_STRING;
		}
		
		// assets/doraemon/<类型>/<文件夹>/version.txt
		String folderPath = DORAEMON 
				+ File.separator
				+ resource.getHJKitResourceType().getName()
				+ File.separator
				+ resource.getFolderName()
				+ File.separator
				+ "version.txt";

		// The file text is returned as is, with no trimming here, and serves as the bundled
		// version.
		return AssetUtils.getStringFromAssets(context, folderPath);
	}

	@Override
	@Deprecated
	public void registerResources(Context context, List<HJKitResource> resources) {
		// Each registration schedules its own background init and its own update request, unlike
		// sync, which sends one batched check for the whole list.
		for (HJKitResource r : resources) {
			registerResource(context, r);
		}
	}

	/**
	 * 每次调用都会请求后台，取回 data 字段并按 config 的类型返回
	 * @param context
	 * @param resource
	 * @param loadConfigCallback
	 */
	public <D extends Serializable> void loadConfigFromNet(final Context context, final HJKitResource resource,
			final Class<D> config, final LoadConfigCallback<D> loadConfigCallback) {
		// A one-element list is sent with an empty third argument, the same call checkUpdate uses
		// for configs.
		List<HJKitResource> resources = new ArrayList<HJKitResource>();
		resources.add(resource);
		DoraemonAPI.checkUpdateConfig(context, resources, "", new RestVolleyCallback<String>() {

			@Override
			public void onFail(int code, String errorMsg,
					Map<String, String> headers, boolean isCache,
					long requestTime, String url) {
				if (loadConfigCallback != null) {
					loadConfigCallback.onFail(code, null, headers);
				}
			}

			@Override
			public void onSuccess(int code, String result,
					Map<String, String> headers, boolean isCache,
					long requestTime, String url) {
				// The raw response reaches the config handler first, before and independent of the
				// caller's parsing below.
				handleCheckConfigUpdateSuccessResult(context, resource, result);
				String json = null;
			    try
			    {
			    	// Only an object under data counts: {"data":{"a":1}} yields {"a":1}, while
			    	// {"data":"x"} or a missing key leaves json null and leads to onFail.
			    	JSONObject data = new JSONObject(result).optJSONObject(DATA_KEY);
			    	if (data != null)
			    	{
			    		json = data.toString();
			    	}
			    }
			    catch (JSONException e)
			    {
			    	e.printStackTrace();
			    }
				// When the response has no "data" object or fails to parse, onFail is called with
				// a null message.
				if (json == null && loadConfigCallback != null) {
					loadConfigCallback.onFail(code, null, headers);
				}
				if (json != null) {
					// For String.class the unchecked cast hands back the JSON text itself; any
					// other class is built from that text by JSONUtils and passed on without a
					// null check here.
					if (config == String.class) {
						if (loadConfigCallback != null) {
							loadConfigCallback.onSuccess(code, (D)json, headers);
						}
					} else {
						D data = JSONUtils.optFromJsonString(json, config);
						if (loadConfigCallback != null) {
							loadConfigCallback.onSuccess(code, data, headers);
						}
					}
					
				}
			}
		});
	}
	
	@Override
	public void loadResource(Context context, HJKitResource resource,
			final DoraemonCallback callback) {
		// Adapts the public DoraemonCallback to LoadResourceCallback; callback must be non-null,
		// because onPreparedFinished is called on it without a check.
		loadResource(context, resource, new LoadResourceCallback() {

			@Override
			public <D extends BaseAssembledResourceModel> void onPreparedFinished(D model) {
				callback.onPreparedFinished(model);
			}
			
		});
	}

	@Deprecated
	public void loadResource(Context context, HJKitResource resource,
			LoadResourceCallback callback) {
		// The local model is delivered before any network call, so the caller gets the currently
		// stored version at once; the update check runs only when the network is reachable.
		HJKitResource r = init(context, resource);
		if (callback != null) {
			callback.onPreparedFinished(getLoadResourceModel(context, r));
		}
		if (NetworkUtils.isNetWorkAvailable(context)) {
			checkUpdate(context, r, callback, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.quavivik.doraemon.interf.IDoraemon#loadResource(android.content.Context, com.quavivik.doraemon.model.HJKitResource)
	 */
	@Override
	public BaseAssembledResourceModel loadResource(Context context,
			HJKitResource resource) {
		// Synchronous variant: it resolves and stores the version, then builds the model with no
		// network request. It returns null if a handler throws or the type is unmatched.
		HJKitResource r = init(context, resource);
		return getLoadResourceModel(context, r);
	}

	/* (non-Javadoc)
	 * @see com.quavivik.doraemon.interf.IDoraemon#sync(android.content.Context, java.util.List)
	 */
	@Override
	public void sync(final Context context, final List<HJKitResource> resources) {
		TaskScheduler.execute(new Runnable() {

			@Override
			public void run() {
				// Every resource is initialized in the first runnable; the second then issues one
				// batched checkUpdate for the whole list with no callback.
				for (HJKitResource r : resources) {
					init(context, r);
				}
			}
		}, new Runnable() {

			@Override
			public void run() {
				checkUpdate(context, resources, null);
			}
		});
	}

	private HJKitResource init(Context context, HJKitResource resource) {
		// Adds the resource only when its name is absent, so an earlier registration under the
		// same name is kept; the passed object still gets the newly chosen version.
		if (HJKitResourceManager.get(resource.getOriginalName()) == null) {
			HJKitResourceManager.put(resource.getOriginalName(), resource);
		}
		String version = initLoadVersion(context, resource);
		resource.setVersion(version);
		return resource;
	}

	/**
	 * 按本地保存的当前版本生成资源模型
	 * 
	 * @param resource
	 */
	private static <T extends HJKitResource> BaseAssembledResourceModel getLoadResourceModel(Context context, T resource) {
		try {
			// Takes the version from preferences rather than from the object's field, defaulting
			// to 0.
			String currentVersion = PreferenceHelper.instance(RunTimeManager.instance().getApplicationContext()).getString(PathUtil.getCurrentPreferenceKey(resource), "0");
			resource.setVersion( currentVersion );
			LogUtils.i("Doraemon: getCurrentResourceVersion:" + currentVersion);
			switch (resource.getHJKitResourceType()) {
			case HYBRID:
				return new HJKitHybridResourceHandler().generateAssembledResource(context, resource);
			case CONFIG:
				return new HJKitConfigResourceHandler().generateAssembledResource(context, resource);
			case PLUGIN:
				return new HJKitPluginResourceHandler().generateAssembledResource(context, resource);
			// Patches ignore the stored version and take theirs from PatchVUtil.
			case PATCH:				
				HJKitPatchResourceHandler resourceHandler = new HJKitPatchResourceHandler();
				resource.setVersion(PatchVUtil.getPatchVersion(context));
				
				return resourceHandler.generateAssembledResource(context, resource);
			default:
				return null;
			}
		} catch (Throwable e) {
			Log.e("Doraemon", "getLoadResourceModel Error: " + e.toString());
		}
		
		return null;
	}
	
	public HJKitResource getHjKitResource(String resourceName){
		return HJKitResourceManager.get(resourceName);
	}

	// 每次触发都会更新内存中的版本信息
	// extras : 额外的参数
	public void checkUpdate(Context context, HJKitResource resource,
			LoadResourceCallback loadResourceCallback, String extras) {
		LogUtils.i("check update :" + resource.getOriginalName() + "version:" + resource.getVersion() );
		// init reruns version selection, so the resource's version field holds the newly stored
		// value before the request is built; the log line above shows the value from before.
		init(context, resource);
		List<HJKitResource> resources = new ArrayList<HJKitResource>();
		resources.add(resource);
		// PATCH resources take a separate request that carries extras; all other types go through
		// the list form with a null callback.
		if(!resource.getHJKitResourceType().equals(HJKitResourceType.PATCH)){
			checkUpdate(context, resources, null);
		}else{
			checkUpdatePatch(context, resources, resource, extras);
		}
		
	}

	public void checkUpdate(final Context context, final List<HJKitResource> resources,
			final LoadResourceCallback loadResourceCallback) {
		// Hybrid, plugin and config requests all start here without waiting on each other, so
		// their callbacks may arrive in any order. Hybrid and plugin successes share
		// handleCheckUpdateSuccessResult.
		LogUtils.i("Doraemon: check update start");

		//混合资源
		DoraemonAPI.checkUpdateHybrid(context, resources, "",
				new RestVolleyCallback<CheckUpdatesModelResult>() {

					@Override
					public void onFail(int code, CheckUpdatesModelResult result,
							Map<String, String> headers, boolean isCache, long requestTime,
							String message) {
						LogUtils.e("Doraemon: check update result fail, error message:" 
								+ result.getMessage() + ",code:" + code);
					}

					@Override
					public void onSuccess(int code, CheckUpdatesModelResult result,
							Map<String, String> headers, boolean isCache, long requestTime,
							String message) {
						LogUtils.i("Doraemon: check update result success.");
						handleCheckUpdateSuccessResult(context, result, loadResourceCallback);
					}
			});
		
		//插件资源
		DoraemonAPI.checkUpdatePlugin(context, resources, "",
				new RestVolleyCallback<CheckUpdatesModelResult>() {

					@Override
					public void onFail(int code, CheckUpdatesModelResult result,
							Map<String, String> headers, boolean isCache, long requestTime,
							String message) {
						LogUtils.e("Doraemon: check update result fail, error message:" 
								+ result.getMessage() + ",code:" + code);
					}

					@Override
					public void onSuccess(int code, CheckUpdatesModelResult result,
							Map<String, String> headers, boolean isCache, long requestTime,
							String message) {
						LogUtils.i("Doraemon: check update result success.");
						handleCheckUpdateSuccessResult(context, result, loadResourceCallback);
					}
			});
		
		// config资源，只在首次成功前请求
		if (!isConfigRequested) {
			DoraemonAPI.checkUpdateConfig(context, resources, "",
					new RestVolleyCallback<String>() {

						@Override
						public void onFail(int code, String result,
								Map<String, String> headers, boolean isCache, long requestTime,
								String message) {
							LogUtils.e("Doraemon: check update config result fail, error message:" 
									+ result + ",code:" + code);
						}

						@Override
						public void onSuccess(int code, String result,
								Map<String, String> headers, boolean isCache, long requestTime,
								String message) {
							LogUtils.i("Doraemon: check update config result success.");
							// The flag is set before the per-resource handling, so later
							// checkUpdate calls skip config from this point on.
							isConfigRequested = true;
							// Each resource in the batch gets the same response, so with several
							// resources the config handler runs once per resource on identical
							// data.
							for (HJKitResource r : resources) {
								handleCheckConfigUpdateSuccessResult(context, r, result);
							}
						}
				});
		}
	}
	
	/**
	 * 请求patch更新
	 * @param resources
	 * @param resource
	 * @param extras 额外的请求参数
	 */
	private void checkUpdatePatch(final Context context,
			final List<HJKitResource> resources,
			final HJKitResource resource, String extras) {
		// The whole list goes into the request, while only the single resource is handed to the
		// patch handler on success.
		DoraemonAPI.checkUpdatePatch(context, resources, "", extras,
				new RestVolleyCallback<HJKitPatchResource>() {

					@Override
					public void onFail(int code, HJKitPatchResource result,
							Map<String, String> headers, boolean isCache, long requestTime,
							String message) {
						
						LogUtils.d("kkkkkkkk", "Doraemon: check update patch result fail. msg: " + message);
					}

					@Override
					public void onSuccess(int code, HJKitPatchResource result,
							Map<String, String> headers, boolean isCache, long requestTime,
							String message) {
						LogUtils.d("kkkkkkkk", "Doraemon: check update patch result success. data : "+JSONUtils.optToJsonString(result));
						
						// A response without data is dropped after logging, and nothing is passed
						// to the patch handler.
						if(result != null && result.getData() != null){
							handleCheckPatchUpdateSuccessResult(context, result, resource);
						}
					}
			});
	}

	private void handleCheckConfigUpdateSuccessResult(Context context, HJKitResource resource, String result) {
		// An empty response is only logged. Otherwise the data field is unwrapped and passed to
		// the config handler, even when it came out empty.
		if (!TextUtils.isEmpty(result)) {
			String data = unWrapper(result);
			new HJKitConfigResourceHandler().onHandleResource(context, resource, data);
		} else {
			LogUtils.e("Doraemon: check update result is null");
		}
	}
	
	private void handleCheckPatchUpdateSuccessResult(Context context, HJKitPatchResource result, HJKitResource hjKitResource) {
		
			new HJKitPatchResourceHandler().onHandleResource(context, hjKitResource, result);
		
	}

	@Deprecated
	private void handleCheckConfigUpdateSuccessResult(Context context, String result) {
		handleCheckConfigUpdateSuccessResult(context, HJKitResourceManager.get("config.json"), result);
	}

	private String unWrapper(String result) {
		String data;
		try {
			// optString gives the data value as text, so an object becomes its JSON string:
			// {"data":{"k":1}} yields {"k":1}. A missing key or unparsable input yields an empty
			// string.
			data = new JSONObject(result).optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			data = NULL_STRING;
		}
		return data;
	}

	private void handleCheckUpdateSuccessResult(Context context,
			CheckUpdatesModelResult result, LoadResourceCallback loadResourceCallback) {
		// Null results or lists are only logged; otherwise each model is matched by name against
		// registered resources.
		if (result != null && result.getHJResourceUpdateModels() != null) {
			for (int i = 0; i < result.getHJResourceUpdateModels().size(); i++) {
				HJResourceUpdateModel model = result.getHJResourceUpdateModels().get(i);

				HJKitResource resource = HJKitResourceManager.get(model.getName());

				// The BI event is sent before the type switch and skips unregistered names itself.
				uploadBIOnCheckUpdateSuccess(context, model, resource);

				if (resource != null && resource.getHJKitResourceType() != null) {
					switch (resource.getHJKitResourceType()) {
					case HYBRID:
						boolean force = model.isForce();
						String forceUpdateUrl = model.getBaseOnlineUrl();
						// A forced hybrid update first tells the caller to load from the online
						// base URL, then announces FORCE_UPDATE_NEEDED with the URL and model
						// under fixed keys. The model is still passed to the hybrid handler
						// afterwards.
						if (force) {
							// 强制更新，直接将在线的base url作为返回值
							HJKitHybridAssembledResourceModel model2 = new HJKitHybridAssembledResourceModel();
							model2.setMustOnline(true);
							model2.setBaseOnlineUrl(forceUpdateUrl);
							if (loadResourceCallback != null) {
								loadResourceCallback.onPreparedFinished(model2);
							}
							// 通知状态变化，携带强制更新的url以及bean
							HashMap<String, Object> hybridInfoMap = new HashMap<String, Object>();
							hybridInfoMap.put("force_update_url", forceUpdateUrl);
							hybridInfoMap.put("force_update_bean", model);
							DoraemonStatusHelper.getInstance().onStateChanged(resource, DoraemonStatus.FORCE_UPDATE_NEEDED, hybridInfoMap);	
						}
						new HJKitHybridResourceHandler().onHandleResource(context, resource, model);
						break;
					case PLUGIN:
						new HJKitPluginResourceHandler().onHandleResource(context, resource, model);
						break;
					// CONFIG and PATCH models are skipped here; those types are handled from their
					// own responses.
					default:
						break;
					}
				}
			}
		} else {
			LogUtils.e("Doraemon: check update result is null");
		}
	}

	private void uploadBIOnCheckUpdateSuccess(Context context, HJResourceUpdateModel model,
			HJKitResource resource) {
		// 未注册的资源没有类型，不上报
		if (resource == null || resource.getHJKitResourceType() == null) {
			return;
		}
		// An unmatched type leaves action empty, so nothing is uploaded.
		String action = "";
		switch (resource.getHJKitResourceType()) {
		case HYBRID:
			action = "Bi_offlinepackage_haveUpdate";
			break;
		case CONFIG:
			action = "Bi_config_haveUpdate";
			break;
		case PLUGIN:
			action = "Bi_plugin_haveUpdate";
			break;
		case PATCH:
			action = "Bi_patch_haveUpdate";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(action)) {
			BIUtil.upload(context, action, model);
		}
	}

	@Deprecated
	public void clear() {
	}

	@Deprecated
	private OnDoraemonStateListener mOnDoraemonStateListener;

	@Deprecated
	public OnDoraemonStateListener getOnDoraemonStateListener() {
		return mOnDoraemonStateListener;
	}

	@Deprecated
	public void setOnDoraemonStateListener(
			OnDoraemonStateListener mOnDoraemonStateListener) {
		this.mOnDoraemonStateListener = mOnDoraemonStateListener;
	}

	@Deprecated
	public interface OnDoraemonStateListener {
		public void onStateChanged(HJKitResource r, int state);

		public void forceUpdateOnlineUrl(String url);
	}
	

	/**
	 * The generic method lets a caller receive any model subtype, such as a hybrid model with
	 * mustOnline set on forced updates, without a cast at the call site.
	 */
	public interface LoadResourceCallback {
		/**
		 * 准备结束
		 * @param model 生成的资源模型
		 */
		public <D extends BaseAssembledResourceModel> void onPreparedFinished(D model);
	}
	
	/**
	 * Type and version read from history preferences; a null type marks an entry with no stored
	 * value.
	 */
	private static class DoraemonVersion {
		String type;
		String version;
	}

}
