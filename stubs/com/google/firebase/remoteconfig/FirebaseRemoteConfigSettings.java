// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings and its Builder.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    final boolean developerMode;

    FirebaseRemoteConfigSettings(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public static class Builder {
        private boolean developerMode;

        /** setDeveloperModeEnabled. */
        public void a(boolean enabled) {
            developerMode = enabled;
        }

        /** build. */
        public FirebaseRemoteConfigSettings a() {
            return new FirebaseRemoteConfigSettings(developerMode);
        }
    }
}
