/*
 * Keeps one process-wide list of observers that DSPImage notifies whenever it settles an image's
 * size. The instance is created lazily on the first getInstance call, using double-checked locking
 * on the volatile field. Registration skips null and already-present observers, and notifications
 * go out in registration order.
 */
package com.quavivik.dsp.templates.elements;

import java.util.ArrayList;
import java.util.List;

public class DSPImageHelper {

    private List<DSPImageObserver> mObservers = new ArrayList<>();

    private volatile static DSPImageHelper sInstance;

    public static DSPImageHelper getInstance(){
        if (sInstance == null){
            synchronized (DSPImageHelper.class){
                if(sInstance == null){
                    sInstance = new DSPImageHelper();
                }
            }

        }
        return sInstance;
    }

    private DSPImageHelper(){

    }

    /**
     * 注册观察者
     * @param observer
     */
    public void registerObserver(DSPImageObserver observer) {
        // contains compares with equals, so an observer equal to one already registered is not
        // added again.
        if (mObservers != null && !mObservers.contains(observer) && observer!=null) {

            mObservers.add(observer);
        }
    }

    /**
     * 注销观察者
     * @param observer
     */
    public void unRegisterObserver(DSPImageObserver observer) {
        if (mObservers != null) {
            mObservers.remove(observer);
        }
    }

    //clear
    public void clear(){
        if (mObservers != null) {
            mObservers.clear();
        }
    }


    /**
     * 通知数据改变
     */
    public void onImageSizeChangedObserver(String tag,int width,int height){
        if(mObservers != null && mObservers.size()>0){
            // Each observer receives the template tag together with the final pixel width and
            // height.
            for(DSPImageObserver observer:mObservers){
                if(observer != null){
                    observer.OnImageSizeChangedObserver(tag,width,height);
                }
            }
        }
    }


    public interface DSPImageObserver{

        void OnImageSizeChangedObserver(String tag,int width, int height);

    }


}
