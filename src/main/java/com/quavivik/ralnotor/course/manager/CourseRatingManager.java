/*
 * Keeps a per-course countdown in seconds that must reach zero before rating is allowed. Starting
 * resumes the course's stored remaining time or begins from the limit. It then ticks once a second
 * on the Android main thread and writes each value into the shared map; completion writes 0.
 * Starting, stopping or finishing clears every running subscription, so at most one countdown runs
 * at a time.
 */
package com.quavivik.ralnotor.course.manager;

import com.quavivik.ralnotor.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CourseRatingManager {
    /**
     * Lazily created singleton using double-checked locking on the private lock array.
     */
    private static CourseRatingManager instance = null;
    private static final byte[] lock = new byte[]{};

    private Map<Long, Integer> mCourseRatingTimeDownMap = new HashMap<>();

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Limit in seconds: 180 until a caller passes another value. The working counter is reset to
     * this value on every stop.
     */
    private int COURSE_RATING_TIME_DOWN_LIMIT = 3 * 60; // 3分钟

    /**
     * Working counter for the course being timed. It is meaningful only while a countdown runs;
     * stopCourseTimeDown resets it.
     */
    private int mCourseRatingTimeDown = COURSE_RATING_TIME_DOWN_LIMIT;

    private CourseRatingManager() {
    }

    public static CourseRatingManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CourseRatingManager();
                }
            }
        }
        return instance;
    }

    public synchronized void startCourseTimeDown(final long courseId, int timeDownLimit) {
        COURSE_RATING_TIME_DOWN_LIMIT = timeDownLimit;

        final long finalCourseId = courseId;
        // Order matters: the new limit is stored first, so this stop resets the counter to it
        // before a course without an entry is added to the map.
        stopCourseTimeDown();
        if (mCourseRatingTimeDownMap.containsKey(courseId)) {
            mCourseRatingTimeDown = mCourseRatingTimeDownMap.get(courseId);
        } else {
            mCourseRatingTimeDownMap.put(courseId, mCourseRatingTimeDown);
        }
        LogUtils.d("CourseRatingManager", "startCourseTimeDown start --> courseId :: " + courseId + " || mCourseRatingTimeDown :: " + mCourseRatingTimeDown);
        // Incremented because interval emits at time 0 and every tick decrements first. For
        // example, 180 becomes take(181), which stores 180, 179 and so on down to 0; completion
        // then stores 0 again.
        mCourseRatingTimeDown++;

        mCompositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(mCourseRatingTimeDown)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick records the remaining seconds, so a later start for the same
                        // course resumes from this point instead of the limit.
                        mCourseRatingTimeDown--;
                        LogUtils.d("CourseRatingManager", "startCourseTimeDown --> update mCourseRatingTimeDown :: " + mCourseRatingTimeDown);
                        mCourseRatingTimeDownMap.put(finalCourseId, mCourseRatingTimeDown);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only when all ticks were emitted. Disposal through clear() skips
                        // it, leaving the last stored remaining time.
                        mCourseRatingTimeDownMap.put(finalCourseId, 0);
                    }
                }));
    }

    public void stopCourseTimeDown() {
        // clear() disposes the running countdowns but keeps the container usable for later adds,
        // unlike dispose().
        mCompositeDisposable.clear();
        mCourseRatingTimeDown = COURSE_RATING_TIME_DOWN_LIMIT;
    }

    /**
     * Marks a course as ready to rate immediately and cancels any running countdown.
     */
    public void setCourseTimeDownFinish(long courseId) {
        stopCourseTimeDown();
        mCourseRatingTimeDownMap.put(courseId, 0);
    }

    /**
     * Package-private; it hands out the live map that the ticks write into, not a copy.
     */
    Map<Long, Integer> getCourseRatingTimeDownMap() {
        return mCourseRatingTimeDownMap;
    }

    public void clearCourseRatingTimeDownMap() {
        if (mCourseRatingTimeDownMap != null) {
            mCourseRatingTimeDownMap.clear();
        }
    }

    public int getCourseRatingTimeDownLimitSeconds() {
        return COURSE_RATING_TIME_DOWN_LIMIT;
    }

    /**
     * Changes only the limit; the working counter picks it up at the next stop or start.
     */
    public void setCourseRatingTimeDownLimitSeconds(int limitSeconds) {
        this.COURSE_RATING_TIME_DOWN_LIMIT = limitSeconds;
    }
}
