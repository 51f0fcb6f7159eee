package com.garlevio.android.voicestorm.activity;

import org.junit.After;
import org.junit.Before;

import stubserver.StandInServer;

/** A test class whose every case starts the app against a fresh stand-in server, and closes both after. */
public abstract class ServerBacked {
    protected StandInServer server;
    protected final AppStart start = new AppStart();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void closeAppAndServer() {
        start.closeAll();
        server.stop();
        // The app's process ends with the case: its local broadcasts (a static manager) go with it.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
    }
}
