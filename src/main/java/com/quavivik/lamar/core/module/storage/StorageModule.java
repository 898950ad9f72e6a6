/*
 * Bridge module that writes, reads, removes and clears string values in LamarStorageManager and
 * broadcasts each change. put, remove and clear build a JSON payload tagged with this module's
 * identifier and wrap it in a StorageEvent. They post that event on the EventBus channel this
 * module registers on in its constructor, and onNotify then emits the event name and payload
 * through the base emit. The four event names are exported as constants whose values equal their
 * keys, so the script side can refer to them by constant. Registration lasts until the Catalyst
 * instance is destroyed.
 */
package com.quavivik.lamar.core.module.storage;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quavivik.lamar.core.notify.data.StorageEvent;
import com.quavivik.lamar.core.module.LamarModule;

import java.util.HashMap;
import java.util.Map;

import o.EventBus;
import o.EventListener;
import o.Logger;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageModule extends LamarModule implements EventListener<StorageEvent> {

    private static final String NAME = "LamarStorage";

    public static final String DataCreateEventName = "LamarStorageDataCreate";
    public static final String DataUpdateEventName = "LamarStorageDataUpdate";
    public static final String DataRemoveEventName = "LamarStorageDataRemove";
    public static final String DataClearEventName = "LamarStorageDataClear";

    @Override
    public
    @Nullable
    Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DataCreateEventName, DataCreateEventName);
        constants.put(DataUpdateEventName, DataUpdateEventName);
        constants.put(DataRemoveEventName, DataRemoveEventName);
        constants.put(DataClearEventName, DataClearEventName);
        return constants;
    }

    public StorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Channel 2 here must match the unregister call in onCatalystInstanceDestroy, or this
        // module stays registered after teardown.
        EventBus.getInstance().register(2, this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Unregistered first, so the bus drops this module before the base teardown runs destroy.
        EventBus.getInstance().unregister(2, this);
        super.onCatalystInstanceDestroy();
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void put(String key, String data) {
        Logger.debug("Lamar_Log", "put");
        String oldData = LamarStorageManager.getInstance().get(key);
        // The event name is picked in order, with later checks overriding earlier ones: an absent
        // key with data gives Create, e.g. put("k", "{}") on an empty store; a present key gives
        // Update; null data gives Remove whatever was stored.
        String eventName = DataUpdateEventName;
        if (oldData == null) {
            eventName = DataCreateEventName;
        }
        if (data == null) {
            eventName = DataRemoveEventName;
        }

        if (data == null) {
            LamarStorageManager.getInstance().remove(key);
        } else {
            LamarStorageManager.getInstance().put(key, data);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hostId", getIdentifier());
            jsonObject.put("key", key);
            // Data must be JSON object text; otherwise the JSONException is caught here after the
            // store has already changed, and no event is posted.
            jsonObject.put("data", data != null ? new JSONObject(data) : null);

            StorageEvent storageEvent = new StorageEvent();
            storageEvent.setName(eventName);
            storageEvent.setData(jsonObject.toString());

            EventBus.getInstance().post(storageEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void get(String key, Promise promise) {
        Logger.debug("Lamar_Log", "get");
        String data;
        data = LamarStorageManager.getInstance().get(key);
        // Both branches resolve, so a missing key reaches the caller as null, never as a
        // rejection.
        if (data != null) {
            promise.resolve((Object) data);
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void remove(String key) {
        Logger.debug("Lamar_Log", "remove");

        String data;
        data = LamarStorageManager.getInstance().get(key);
        // Missing keys return without touching the store or posting any event.
        if (data == null) {
            return;
        }

        LamarStorageManager.getInstance().remove(key);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hostId", getIdentifier());
            jsonObject.put("key", key);
            jsonObject.put("data", new JSONObject(data));

            StorageEvent storageEvent = new StorageEvent();
            storageEvent.setName(DataRemoveEventName);
            storageEvent.setData(jsonObject.toString());

            EventBus.getInstance().post(storageEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void clear() {
        Logger.debug("Lamar_Log", "clear");

        LamarStorageManager.getInstance().clear();

        try {
            JSONObject jsonObject = new JSONObject();
            // Clear payloads carry only hostId, with no key or data fields.
            jsonObject.put("hostId", getIdentifier());

            StorageEvent storageEvent = new StorageEvent();
            storageEvent.setName(DataClearEventName);
            storageEvent.setData(jsonObject.toString());

            EventBus.getInstance().post(storageEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotify(StorageEvent storageEvent) {
        Logger.debug("Lamar_Log", "onNotify: event = " + storageEvent.toString());
        emit(storageEvent.getName(), storageEvent.getData());
    }
}
