/*
 * Stand-in for the Appboy marketing SDK's entry point (com.appboy.Appboy): the members the app
 * calls. Nothing is sent anywhere; each user's attributes and events stay in memory for as long as
 * the application runs, and getCurrentUser() gives them back to read.
 */
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.util.HashMap;
import java.util.Map;

public class Appboy {

    private static Appboy instance;

    private final Context applicationContext;
    private final Map<String, AppboyUser> users = new HashMap<>();
    // Until changeUser names someone, what the app reports belongs to an anonymous user.
    private AppboyUser currentUser = new AppboyUser(null);

    private Appboy(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * One instance per running application; a new application starts with no users.
     */
    public static synchronized Appboy getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new Appboy(applicationContext);
        }
        return instance;
    }

    public synchronized void changeUser(String userId) {
        AppboyUser user = users.get(userId);
        if (user == null) {
            user = new AppboyUser(userId);
            users.put(userId, user);
        }
        currentUser = user;
    }

    public synchronized AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void logCustomEvent(String eventName) {
        logCustomEvent(eventName, null);
    }

    public synchronized void logCustomEvent(String eventName, AppboyProperties properties) {
        currentUser.addCustomEvent(eventName, properties);
    }
}
