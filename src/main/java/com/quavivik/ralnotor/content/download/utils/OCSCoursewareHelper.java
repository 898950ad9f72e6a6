/*
 * Wraps the OCS download manager in a lazily created singleton for lesson downloads scoped by
 * user, class and lesson. The two update methods pass their values straight to the manager, keyed
 * by class id and lesson id. The two query methods each build a condition group whose tests are
 * joined with AND. queryLessonListOfClass hands the manager's result to the caller's callback.
 * queryUnCompleteItems turns the callback into an RxJava Observable that emits one list and
 * completes, or errors if the query call itself throws.
 */
package com.quavivik.ralnotor.content.download.utils;

import com.quavivik.ocs.download.OCSDownloadStatus;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.common.db.Condition;
import com.quavivik.common.db.ConditionGroup;
import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.db.operator.OperatorFactory;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OCSCoursewareHelper {
    private static OCSCoursewareHelper instance;
    /**
     * Zero-length array used only as the monitor for creating the instance in getInstance.
     */
    private static byte[] lock = new byte[0];

    private OCSCoursewareHelper() {
    }

    public static OCSCoursewareHelper getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (OCSCoursewareHelper.lock) {
                if (instance == null) {
                    instance = new OCSCoursewareHelper();
                }
            }
        }
        return instance;
    }

    public void updateDownloadLessonUserSign(final long classId, final long lessonId, final String sign) {
        OCSDownloadManager.instance().updateUserSign(classId, lessonId, sign);
    }

    public void updateDownloadExtraInfo(final long classId, final long lessonId, final String extra) {
        LogUtils.d("updateDownloadExtraInfo", "updateDownloadExtraInfo extra : " + extra);
        OCSDownloadManager.instance().updateExtra(classId, lessonId, extra);
    }

    public void queryLessonListOfClass(final int userId, final long classId, final AbsDownloadManager.QueryCallback<OCSDownloadInfo> callBack) {
        QueryParameter queryParameter = new QueryParameter();
        ConditionGroup conditionGroup = new ConditionGroup();
        // Matches rows whose user_id equals userId and whose class_id equals classId; both
        // conditions must hold.
        conditionGroup.add(new Condition().add("user_id", OperatorFactory.equal(), userId))
                .and()
                .add(new Condition().add("class_id", OperatorFactory.equal(), classId));
        queryParameter.setCondition(conditionGroup);
        // The wrapper forwards the result code, the array and the callback's boolean return
        // unchanged, so the caller sees exactly what the manager reports.
        OCSDownloadManager.instance().query(queryParameter, new AbsDownloadManager.QueryCallback<OCSDownloadInfo>() {

            @Override
            public boolean onQueryFinished(int resultCode, OCSDownloadInfo[] vos) {
                return callBack.onQueryFinished(resultCode, vos);
            }
        });
    }

    public Observable<List<OCSDownloadInfo>> queryUnCompleteItems(int userId) {
        // The query runs on each subscription, not when this method is called.
        return Observable.create(new ObservableOnSubscribe<List<OCSDownloadInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<OCSDownloadInfo>> emitter) throws Exception {
                QueryParameter queryParameter = new QueryParameter();
                ConditionGroup conditionParent = new ConditionGroup();
                // 305 is the status of a finished download
                conditionParent.add(new Condition().add("user_id", OperatorFactory.equal(), userId))
                        .and().add(new Condition().add("download_status", OperatorFactory.notEqual(), OCSDownloadStatus.STATUS_ALL_COMPLETE));
                queryParameter.setCondition(conditionParent);
                try {
                    OCSDownloadManager.instance().query(queryParameter, new AbsDownloadManager.QueryCallback<OCSDownloadInfo>() {
                        @Override
                        public boolean onQueryFinished(final int resultCode, final OCSDownloadInfo[] vos) {
                            // Nothing is emitted if the subscriber disposed before the callback
                            // arrived; a null array becomes an empty list because RxJava rejects
                            // null values in onNext.
                            if (!emitter.isDisposed()) {
                                if (vos != null) {
                                    // Arrays.asList returns a fixed-size view of the array, so
                                    // subscribers cannot add or remove elements.
                                    emitter.onNext(Arrays.asList(vos));
                                } else {
                                    emitter.onNext(new ArrayList<OCSDownloadInfo>());
                                }
                                emitter.onComplete();
                            }
                            // The result code is not inspected, so a query the manager reports as
                            // failed still reaches subscribers as the array it passed, or as an
                            // empty list.
                            return false;
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown synchronously by the query call land here; failures
                    // reported through the callback never reach onError.
                    e.printStackTrace();
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }
}
