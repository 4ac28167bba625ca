// Stand-in for the Facebook SDK's Profile: the logged-in user, kept in process.
package com.facebook;

import java.util.ArrayList;

public class Profile {

    /**
     * The profile lives only in this static field, while the SDK also caches it on disk.
     */
    private static Profile current;
    private final String id, name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.TRACKING)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
