package com.bluetooth;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f100024;

        public static final int disable_location = 0x7f10009a;
        public static final int enable_location = 0x7f1000aa;
        public static final int location_services = 0x7f1000f3;

        private string() {
        }
    }
}
