/*
 * Holds the phone number of the last logged-in user; Gson skips the transient preferences field,
 * so only phoneNo is stored.
 */
package com.autonavi.xmgd.util;

public class RecentUser {

    public String phoneNo;
    transient final AppPreferences preferences;

    public RecentUser(AppPreferences preferences, String phoneNo) {
        this.preferences = preferences;
        if (phoneNo != null) {
            this.phoneNo = phoneNo;
        }
    }
}
