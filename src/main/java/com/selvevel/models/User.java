/*
 * Holds a user's profile as Gson maps it from server responses, keeping birth date, gender, height
 * and unit as strings and deriving typed values from them on demand. The birth-date helpers each
 * parse the stored text with a US month/day/year pattern and return false or 0 when parsing fails,
 * so callers get defaults instead of exceptions. Height is kept in centimetres and rendered either
 * in metres or through the units helper, depending on the stored unit code. isMetric, isImperial
 * and isStone require a non-null unit because they call equals on it.
 */
package com.selvevel.models;

import android.text.TextUtils;

import com.selvevel.base.BaseResponse;
import com.selvevel.utils.LogUtils;
import com.selvevel.utils.UnitsUtils;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class User extends BaseResponse {

    /**
     * Unit codes that isMetric, isImperial and isStone compare against the stored user_unit value.
     */
    public static final String IMPERIAL = "IMPERIAL";
    public static final String STONE = "STONE";
    public static final String METRIC = "METRIC";

    @SerializedName("user_id")
    private long userId;

    @SerializedName("user_email")
    private String email;

    @SerializedName("user_dob")
    private String birthDate;

    @SerializedName("user_gender")
    private String gender;

    @SerializedName("user_height")
    private String height;

    @SerializedName("user_unit")
    private String unit;

    @SerializedName("user_name")
    private String username;

    @SerializedName("user_profile_image")
    private String profileImage;

    @SerializedName("user_token")
    private String userToken;

    /**
     * Unannotated, so Gson reads and writes this field and the two below under their Java field
     * names.
     */
    private String weightWatchersToken;

    private boolean isLoggedOut;

    private String imagePath;

    public boolean isLoggedOut() {
        return isLoggedOut;
    }

    public void setLoggedOut(boolean loggedOut) {
        isLoggedOut = loggedOut;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public boolean birthDateIsSet() {
        return birthDate != null && !birthDate.isEmpty();
    }

    /**
     * True only when the parsed birth date is strictly before the instant exactly 18 years ago. A
     * null, empty or unparseable date gives false, and an unparseable one is logged first.
     */
    public boolean olderThan18() {
        if (birthDate != null && !birthDate.isEmpty()) {

            SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy", Locale.US);
            try {
                Date userBirthDate = sdf.parse(birthDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.YEAR, -18);
                if (userBirthDate.before(cal.getTime())) {
                    return true;
                }
            } catch (ParseException ex) {
                LogUtils.d("Selvevel", "Date parse error: " + ex);
            }
        }
        return false;
    }

    public String getGenderString() {
        return gender;
    }

    public boolean genderIsSet() {
        return gender != null && !gender.isEmpty();
    }

    public boolean isMale() {
        return gender != null && gender.equals("M");
    }

    /**
     * Gender is stored as the one-letter code "M" or "F". isMale matches only "M", while
     * genderIsSet accepts any non-empty value.
     */
    public void setMale(boolean male) {
        this.gender = male ? "M" : "F";
    }

    /**
     * Height is held as text in centimetres, and null or empty text reads as 0.
     */
    public float getHeight() {
        if (!TextUtils.isEmpty(height)) {
            return Float.parseFloat(height);
        }
        return 0f;
    }

    public void setHeight(float height) {
        this.height = String.valueOf(height);
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImageUrl) {
        this.profileImage = profileImageUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getWeightWatchersToken() {
        return weightWatchersToken;
    }

    public void setWeightWatchersToken(String weightWatchersToken) {
        this.weightWatchersToken = weightWatchersToken;
    }

    public void setUnit(String units) {
        this.unit = units;
    }

    public boolean isMetric() {
        return unit.equals(METRIC);
    }

    public boolean isImperial() {
        return unit.equals(IMPERIAL);
    }

    public boolean isStone() {
        return unit.equals(STONE);
    }

    /**
     * Reverses URL-encoding, so "Jo%20Ann" or "Jo+Ann" both become "Jo Ann". A null name makes the
     * decoder throw NullPointerException, which is caught so that null is returned.
     */
    public String getName() {
        try {
            return URLDecoder.decode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return username;
        } catch (NullPointerException e) {
            return username;
        }
    }

    public void setName(String name) {
        this.username = name;
    }

    public String getHeightString() {
        String heightString;
        float cmHeight = getHeight();
        if (isMetric()) {
            // Divides centimetres by 100 and shows two decimals in the device locale, so 175
            // becomes "1.75m". Imperial and stone both fall to the feet-and-inches branch.
            heightString = String.format(Locale.getDefault(), "%.2fm", (double) cmHeight / 100);
        } else {
            heightString = UnitsUtils.centimetersToFeetAndInches(cmHeight);
        }
        return heightString;
    }

    /**
     * Subtracts the birth year from the current year, then takes one off if this year's birthday
     * is still ahead. Returns 0 when the date cannot be parsed.
     */
    public int getAge() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date date = sdf.parse(birthDate);
            Calendar today = Calendar.getInstance();
            Calendar dob = Calendar.getInstance();
            dob.setTime(date);

            int year = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH);
            int birthMonth = dob.get(Calendar.MONTH);
            // For someone born 15 March 2000, on 10 March 2024 the months match and 15 > 10, so 24
            // drops to 23.
            if (birthMonth > month || (month == birthMonth && dob.get(Calendar.DATE) > today.get(Calendar.DATE))) {
                year--;
            }
            return year;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Like getMonthOfBirth and getDayOfBirth, returns 0 when the stored date cannot be parsed.
     */
    public int getYearOfBirth() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date date = sdf.parse(birthDate);
            Calendar dob = Calendar.getInstance();
            dob.setTime(date);
            return dob.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getMonthOfBirth() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date date = sdf.parse(birthDate);
            Calendar dob = Calendar.getInstance();
            dob.setTime(date);
            // Calendar months are zero-based, so a stored "03/15/2000" returns 2.
            return dob.get(Calendar.MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getDayOfBirth() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date date = sdf.parse(birthDate);
            Calendar dob = Calendar.getInstance();
            dob.setTime(date);
            return dob.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getUnit() {
        return unit;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }
}
