package com.valnotra.onlinenightclub2.resources;

public final class R {

    private R() {}

    public static final class id {

        private id() {
        }

        public static final int logo_area = 2131166004;
        public static final int app_logo = 2131165409;
        public static final int splash_ad_container = 2131166248;

    }

    public static final class xml {

        private xml() {
        }

        public static final int network_config = 2131689478;
        public static final int file_paths = 2131689475;
        public static final int network_security_config_unity = 2131689480;

    }

    public static final class layout {

        private layout() {
        }

        public static final int splash_ad_show = 2131296574;
    }
}
