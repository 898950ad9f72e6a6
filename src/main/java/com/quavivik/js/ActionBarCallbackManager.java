/*
 * Broadcasts action-bar title and action changes to registered listeners. Listeners are held
 * through weak references, so registering a listener does not keep it alive. The singleton's list
 * is shared by all callers, and the broadcast methods skip references whose listener has been
 * collected. The two-argument overloads bypass the list and notify only the listener passed in.
 */
package com.quavivik.js;

import com.quavivik.js.model.NavigatorActionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActionBarCallbackManager {

    private static volatile ActionBarCallbackManager sInstance;

    /**
     * Cleared references are not pruned; they stay in the list and are skipped during broadcasts.
     */
    private List<WeakReference<OnActionBarChangedListener>> mObservers = new ArrayList<>();

    private ActionBarCallbackManager(){}

    public static ActionBarCallbackManager getInstance(){
        if(sInstance == null){
            synchronized (ActionBarCallbackManager.class){
                if(sInstance == null){
                    sInstance = new ActionBarCallbackManager();
                }
            }
        }
        return sInstance;
    }

    public void onActionBarTitleChanged(String title){
        for(WeakReference<OnActionBarChangedListener> listener : mObservers){
            OnActionBarChangedListener target = listener.get();
            if(target != null){
                target.onActionBarTitleChanged(title);
            }
        }
    }

    /**
     * Delivers to one listener directly, whether it is registered or not; a null listener is
     * ignored.
     */
    public void onActionBarTitleChanged(String title, OnActionBarChangedListener listener){

        if(listener == null){
            return;
        }

        listener.onActionBarTitleChanged(title);
    }

    public void onActionBarActionChanged(NavigatorActionData actionData){
        for(WeakReference<OnActionBarChangedListener> listener : mObservers){
            OnActionBarChangedListener target = listener.get();
            if(target != null){
                target.onActionBarActionChanged(actionData);
            }
        }
    }

    public void onActionBarActionChanged(NavigatorActionData actionData, OnActionBarChangedListener listener){

        if(listener == null){
            return;
        }

        listener.onActionBarActionChanged(actionData);
    }

    public void registerObserver(OnActionBarChangedListener listener){

        if(listener == null){
            return;
        }

        // Duplicates are detected by identity, so registering the same listener twice stores it
        // once.
        for(WeakReference<OnActionBarChangedListener> observer : mObservers){

            if(observer == null){
                continue;
            }

            if(observer.get() == listener){
                return;
            }
        }

        WeakReference<OnActionBarChangedListener> observer = new WeakReference<OnActionBarChangedListener>(listener);
        mObservers.add(observer);
    }

    public void unRegisterObserver(OnActionBarChangedListener listener){

        if(listener == null){
            return;
        }

        for(WeakReference<OnActionBarChangedListener> observer : mObservers){

            if(observer == null){
                continue;
            }

            if(observer.get() == listener){
                // Breaking right after remove matters: continuing the for-each loop over a
                // modified ArrayList would throw ConcurrentModificationException.
                mObservers.remove(observer);
                break;
            }
        }
    }

    public interface OnActionBarChangedListener{
        void onActionBarTitleChanged(String title);
        void onActionBarActionChanged(NavigatorActionData data);

    }
}
