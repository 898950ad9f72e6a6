/*
 * Sends course requests to the remote course service obtained from RemoteServiceFactory, through
 * one lazily created shared instance. Each method except getMyOpenClass passes its arguments
 * through in the same order. Each relays onSuccess and onFailure unchanged to the caller's
 * ProxyCallBack, so the caller sees the result type the service delivers. getMyOpenClass also
 * parses the reply into open-class records and refreshes that user's local database cache before
 * handing the raw reply on. No state is kept apart from the instance, and nothing is retried on
 * failure.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.db.DBManager;
import com.quavivik.ralnotor.logic.CourseProxy;
import com.quavivik.ralnotor.model.BasicCategoryVO;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.OpenClassVO;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.ClassDataUtils;

import java.util.List;

public class CourseProxyImpl implements CourseProxy {

	private static byte[] lock = new byte[0];
	private static CourseProxyImpl instance = null;

	private CourseProxyImpl() {
	}

	/**
	 * 获取课程业务实例对象
	 */
	public static CourseProxyImpl getInstance() {
		// The outer test avoids the lock after the first call, and the inner one keeps two racing
		// threads from building two instances.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CourseProxyImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void getRoomList(String accessToken, String categoryId, int page, final ProxyCallBack<String> callback) {
		// The page number is passed straight through; this layer does no paging or bounds checks
		// of its own.
		RemoteServiceFactory.getInstance().getCourseService()
				.getRoomList(accessToken, categoryId, page, new ServiceCallBack<String>() {
					@Override
					public void onSuccess(String object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callback.onFailure(errorCode, message);

					}
				});
	}

	@Override
	public void getOpenClasses(String keyword, String categoryId, int page, int pageSize, int sort,
			final ProxyCallBack<String> callback) {
		// Delegates to the service's getOpenClasss; keyword, category, page, page size and sort
		// reach it unchanged, and the reply stays a raw string for the caller to parse.
		RemoteServiceFactory.getInstance().getCourseService()
				.getOpenClasss(keyword, categoryId, page, pageSize, sort, new ServiceCallBack<String>() {
					@Override
					public void onSuccess(String object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callback.onFailure(errorCode, message);

					}
				});
	}

	@Override
	public void getHotClass(String accessToken, int hotCount, final ProxyCallBack<String> callback) {
		// hotCount is forwarded as given; this layer does not trim or count the reply.
		RemoteServiceFactory.getInstance().getCourseService()
				.getHotClass(accessToken, hotCount, new ServiceCallBack<String>() {
					@Override
					public void onSuccess(String object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callback.onFailure(errorCode, message);

					}
				});
	}

	@Override
	public void getCurrentEvent(String accessToken, int page, int pageSize, final ProxyCallBack<String> callback) {
		RemoteServiceFactory.getInstance().getCourseService()
				.getCurrentEvent(accessToken, page, pageSize, new ServiceCallBack<String>() {
					@Override
					public void onSuccess(String object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callback.onFailure(errorCode, message);

					}
				});
	}

	@Override
	public void getCateCourseList(boolean IsFree, boolean provideWish, String basicCategoryId, int page, int pageSize,
			int sort, final ProxyCallBack<CourseModel> callback) {
		// Unlike the string-returning calls, the service delivers a parsed CourseModel here, and
		// it is relayed as it is.
		RemoteServiceFactory.getInstance().getCourseService()
				.getCateCourseList(IsFree, provideWish, basicCategoryId, page, pageSize, sort,
						new ServiceCallBack<CourseModel>() {
							@Override
							public void onSuccess(CourseModel object) {
								callback.onSuccess(object);
							}

							@Override
							public void onFailure(Integer errorCode, String message) {
								callback.onFailure(errorCode, message);

							}
						});
	}

	@Override
	public void getBasicCategory(String accessToken, final ProxyCallBack<BasicCategoryVO> callback) {
		// Same relay, with a parsed BasicCategoryVO result.
		RemoteServiceFactory.getInstance().getCourseService()
				.getBasicCategory(accessToken, new ServiceCallBack<BasicCategoryVO>() {
					@Override
					public void onSuccess(BasicCategoryVO object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callback.onFailure(errorCode, message);
					}
				});
	}

	@Override
	public void getCourseDetail(String room_id, int userid, final ProxyCallBack<String> callback) {

		// room_id and userid go to the service unchanged, and the detail comes back as an unparsed
		// string.
		RemoteServiceFactory.getInstance().getCourseService()
				.getCourseDetail(room_id, userid, new ServiceCallBack<String>() {
					@Override
					public void onSuccess(String object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callback.onFailure(errorCode, message);
					}
				});
	}

	@Override
	public void getCourseReviewList(String classID, int page, int pageSize, int sort,
			final ProxyCallBack<CourseModel> callback) {
		// Reviews arrive as a CourseModel, like the category course list.
		RemoteServiceFactory.getInstance().getCourseService()
				.getCourseReviewList(classID, page, pageSize, sort, new ServiceCallBack<CourseModel>() {
					@Override
					public void onSuccess(CourseModel object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callback.onFailure(errorCode, message);
					}
				});
	}

	@Override
	public void reverseOpenClass(String classID, String accessToken, final ProxyCallBack<String> callback) {
		// Only the class id and token are sent; success or failure is relayed with no local state
		// change.
		RemoteServiceFactory.getInstance().getCourseService()
				.reverseOpenClass(classID, accessToken, new ServiceCallBack<String>() {
					@Override
					public void onSuccess(String object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailure(Integer errorCode, String message) {
						callback.onFailure(errorCode, message);
					}
				});
	}

	@Override
	public void getMyOpenClass(String accessToken, final int page, int categoryId, int pageSize, final int userID,
			final ProxyCallBack<String> callback) {
		RemoteServiceFactory.getInstance().getCourseService()
				.getMyOpenClassFromHttp(accessToken, page, categoryId, pageSize, userID,
						new ServiceCallBack<String>() {
							@Override
							public void onSuccess(String result) {
								// Parsing runs before any database work, with userID handed to the
								// parser along with the reply.
								List<OpenClassVO> list = ClassDataUtils.getInstance().parseMyOpenClassList(result,
										userID);
								// 第一页时先清空本地缓存
								if (page == 1) {
									// Page 1 wipes this user's cached classes even when the new
									// list is empty, so an empty first page leaves the cache
									// empty; later pages only add or update, so loading pages 1
									// then 2 keeps both pages' records.
									DBManager.getInstance(SystemContext.getInstance().getContext())
											.deleteAllMyClass(userID);
								}

								// A null or empty parse result writes nothing, but the caller
								// still gets onSuccess.
								if (list != null && list.size() > 0) {
									DBManager.getInstance(SystemContext.getInstance().getContext())
											.insertOrUpdateMyOpenClassList(list);

								}
								// The caller receives the raw reply string, not the parsed list,
								// so it must parse again to use the records.
								callback.onSuccess(result);
							}

							@Override
							public void onFailure(Integer errorCode, String message) {
								// On failure the local cache is left exactly as it was.
								callback.onFailure(errorCode, message);
							}
						});
	}

}
