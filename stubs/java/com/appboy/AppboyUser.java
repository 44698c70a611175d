/*
 * Stand-in for the Appboy SDK's user (com.appboy.AppboyUser): keeps the profile fields, custom
 * attributes and custom events reported for one user, with getters to read them back.
 */
package com.appboy;

import com.appboy.enums.Gender;
import com.appboy.enums.Month;
import com.appboy.models.outgoing.AppboyProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps one user's profile fields, custom attributes and logged events in memory on this object,
 * where the Appboy SDK sends them on to its servers; the attribute and event getters hand back
 * read-only copies taken under the lock, so later changes do not show in them.
 */
public class AppboyUser {

    /**
     * One logged custom event: its name and the properties given with it (null when none).
     */
    public static final class CustomEvent {
        public final String name;
        public final AppboyProperties properties;

        CustomEvent(String name, AppboyProperties properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private final String userId;
    private String email;
    private String avatarImageUrl;
    private String firstName;
    private Gender gender;
    private String dateOfBirth;
    private final Map<String, Object> customUserAttributes = new LinkedHashMap<>();
    private final List<CustomEvent> customEvents = new ArrayList<>();

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public synchronized void setEmail(String email) {
        this.email = email;
    }

    public synchronized void setAvatarImageUrl(String avatarImageUrl) {
        this.avatarImageUrl = avatarImageUrl;
    }

    public synchronized void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public synchronized void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Kept as "yyyy-MM-dd".
     */
    public synchronized void setDateOfBirth(int year, Month month, int day) {
        dateOfBirth = String.format(Locale.US, "%04d-%02d-%02d", year, month.ordinal() + 1, day);
    }

    public synchronized void setCustomUserAttribute(String key, boolean value) {
        customUserAttributes.put(key, value);
    }

    public synchronized void setCustomUserAttribute(String key, String value) {
        customUserAttributes.put(key, value);
    }

    public synchronized void unsetCustomUserAttribute(String key) {
        customUserAttributes.remove(key);
    }

    /**
     * Adds one to an integer attribute; one that is unset (or not a count) starts from 0.
     */
    public synchronized void incrementCustomUserAttribute(String key) {
        Object value = customUserAttributes.get(key);
        customUserAttributes.put(key, (value instanceof Integer ? (Integer) value : 0) + 1);
    }

    synchronized void addCustomEvent(String name, AppboyProperties properties) {
        customEvents.add(new CustomEvent(name, properties));
    }

    public String getUserId() {
        return userId;
    }

    public synchronized String getEmail() {
        return email;
    }

    public synchronized String getAvatarImageUrl() {
        return avatarImageUrl;
    }

    public synchronized String getFirstName() {
        return firstName;
    }

    public synchronized Gender getGender() {
        return gender;
    }

    public synchronized String getDateOfBirth() {
        return dateOfBirth;
    }

    public synchronized Map<String, Object> getCustomUserAttributes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customUserAttributes));
    }

    public synchronized List<CustomEvent> getCustomEvents() {
        return Collections.unmodifiableList(new ArrayList<>(customEvents));
    }
}
