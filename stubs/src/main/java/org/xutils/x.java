// Stand-in for xUtils3's entry point (org.xutils.x): view injection and HTTP, as this app calls them.
package org.xutils;

import android.app.Application;

public final class x {
    private static final ViewInjector VIEW = new ViewInjector();
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        static Application app;

        public static void init(Application app) {
            Ext.app = app;
        }
    }
}
