package com.tellerel.sdk2.permission;

public class PermissionController {
    private static final PermissionController INSTANCE = new PermissionController();

    public static PermissionController get() {
        return INSTANCE;
    }

    /** Called first by KyzhSdk.init, before any context is known. */
    public void hook() {
    }
}
