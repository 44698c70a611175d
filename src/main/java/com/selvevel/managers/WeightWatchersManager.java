/*
 * Enum singleton that decides whether WW syncing applies and starts it. Syncing applies only when
 * a current user exists and has a non-empty WW token. Each sync call starts a new WWSyncAsyncTask
 * and hands it the context and listener.
 */
package com.selvevel.managers;

import android.content.Context;
import android.text.TextUtils;

import com.selvevel.models.User;
import com.selvevel.tasks.WWSyncAsyncTask;

public enum WeightWatchersManager {
    INSTANCE;

    private static final String LOG_TAG = "WeightWatchersManager";

    /**
     * Public flag that starts true; nothing in this class reads or writes it.
     */
    public boolean syncRequired = true;

    public boolean syncingEnabled() {
        User currentUser = UserManager.INSTANCE.getCurrentUser();
        if (currentUser == null) {
            return false;
        }

        return !TextUtils.isEmpty(currentUser.getWeightWatchersToken());
    }

    public void syncWeightDataToWeightWatchers(Context context, WeightWatchersSyncListener syncListener) {
        new WWSyncAsyncTask(context, syncListener).execute();
    }

    public interface WeightWatchersSyncListener {
        void onWWSyncComplete();
    }

}
