package com.valnotra.onlinenightclub2;

public final class Manifest {
    public static final class permission {
        /**
         * These strings must match the permissions declared in the app manifest.
         */
        public static final String KW_SDK_BROADCAST = "com.valnotra.onlinenightclub2.permission.KW_SDK_BROADCAST";
        public static final String TT_PANGOLIN = "com.valnotra.onlinenightclub2.openadsdk.permission.TT_PANGOLIN";
    }
}
