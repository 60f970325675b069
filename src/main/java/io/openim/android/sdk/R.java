package io.openim.android.sdk;

/**
 * Resource IDs referenced by the SDK.
 */
public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int view_tree_lifecycle_owner = 0x7f0a0bf9;
    }

    public static final class string {
        private string() {}

        public static int androidx_startup = 0x7f1300f3;
    }
}
