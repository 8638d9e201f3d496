/*
 * Buffers JSON event strings in SQLite and uploads them in batches of at most 30. saveEvent queues
 * an insert on the shared thread pool. uploadCachedEvents runs at init and on every foreground or
 * background switch: it reads the oldest rows, posts them as one JSON body under the "log" key,
 * and on success queues deletion of exactly the rows it sent. init must run before any other
 * method, because it creates the DAO and the executor that every path uses.
 */
package app.cache;

import android.content.Context;

import app.executor.ThreadPoolManager;
import lifecycle.ActivityLifecycleTracker;
import sdk.event.model.EventDataEntity;
import network.HttpMethod;
import network.NetworkRequest;
import network.request.HttpRequest;
import app.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCacheManager implements ActivityLifecycleTracker.ForegroundListener {

    /**
     * Both fields stay null until init() runs.
     */
    public EventDao eventDao;
    public ThreadPoolManager executor;
    /**
     * True from the queuing of an upload until its request has ended, so that a second trigger
     * meanwhile does not read and send the same rows again.
     */
    public volatile boolean uploading;

    public static EventCacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void init(Context context) {
        eventDao = EventDao.getInstance(context);
        executor = new ThreadPoolManager();
        // Registers for foreground and background callbacks, then flushes any events left from
        // earlier runs.
        ActivityLifecycleTracker.getInstance().addListener(this);
        uploadCachedEvents();
    }

    /**
     * Returns at once and stores data as given. The data must be a JSON object string, because the
     * upload parses each row with new JSONObject and one bad row fails the whole batch with
     * JSONException.
     */
    public void saveEvent(final String data) {
        executor.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                eventDao.insert(new EventDataEntity(data));
            }
        });
    }

    @Override
    public void onBackground() {
        Logger.d("EventDataCacheManager", "onApplicationEnterBackground.");
        uploadCachedEvents();
    }

    @Override
    public void onForeground() {
        Logger.d("EventDataCacheManager", "onApplicationEnterForeground.");
        uploadCachedEvents();
    }

    /**
     * The synchronized modifier guards only the queuing of the task; the count, query and send run
     * later on the pool. A trigger while an upload is under way is skipped.
     */
    public final synchronized void uploadCachedEvents() {
        Logger.d("execute cache event log.");
        if (uploading) {
            return;
        }
        uploading = true;
        executor.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                long count = eventDao.getCount();
                Logger.d("database event log count=" + count);
                if (count == 0) {
                    uploading = false;
                    return;
                }
                // Send at most 30 of the oldest events per batch
                List<EventDataEntity> sendEvents;
                // With 45 rows, the 30 oldest by id are sent and the other 15 wait for the next
                // trigger. With 12 rows, queryAll returns all 12.
                if (count > 30) {
                    sendEvents = eventDao.queryOldest(30);
                } else {
                    sendEvents = eventDao.queryAll();
                }

                try {
                    JSONObject root = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (EventDataEntity eventDataEntity : sendEvents) {
                        JSONObject jsonObject = new JSONObject(eventDataEntity.getData());
                        jsonArray.put(jsonObject);
                    }
                    root.put("log", jsonArray);

                    HttpRequest request = new HttpRequest(HttpMethod.POST,
                            "https://api.example/in_purchase/intermodal");
                    request.setRetryCount(1);
                    request.setCallback(new NetworkRequest.ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            Logger.e("send cache success==" + Thread.currentThread().getName());
                            // Deletes by id only the rows in this batch, so events saved after the
                            // query stay for a later upload.
                            deleteEvents(sendEvents);
                            uploading = false;
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            // Nothing is deleted here, so the same rows are sent again on the next
                            // trigger.
                            Logger.e("track cache  send event fail fail=" + root.toString());
                            uploading = false;
                        }
                    });
                    request.setBody(root.toString());
                    request.send();
                } catch (JSONException e) {
                    Logger.e("error ---", e);
                    uploading = false;
                }
            }
        });
    }

    public void deleteEvents(final List<EventDataEntity> list) {
        executor.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                eventDao.deleteEvents(list);
            }
        });
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialised, which happens on the first
         * getInstance call.
         */
        public static final EventCacheManager INSTANCE = new EventCacheManager();

        public static EventCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
