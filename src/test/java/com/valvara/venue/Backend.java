/*
 * Sets up the shared test environment. reset copies the server's data files into a scratch folder,
 * starts the stub server on that folder once, and makes AsyncTasks run inline. serve then
 * overwrites single answers, launch opens the app the way the launcher does, and offline removes
 * the active network. Call reset before serve or launch in every test.
 */
package com.valvara.venue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in server on a fresh copy of its data, the app started from its launcher
 * intent, and the network switched off.
 */
public class Backend {

    /**
     * The scratch copy lives under target, so serve can rewrite answers without touching
     * stubs/server/data.
     */
    private static final Path DATA = Paths.get("target/stub-data");
    /**
     * Each Robolectric sandbox loads this class again, so this flag only stops repeat starts
     * within one sandbox.
     */
    private static boolean started;
    /** The last activity that launch() started, to take it through later lifecycle steps. */
    static ActivityController<MainActivity> controller;

    /**
     * Serves a fresh copy of stubs/server/data, and runs each AsyncTask's background work on the
     * calling thread, so that its result is posted before the main looper next idles.
     */
    public static void reset() throws Exception {
        Files.createDirectories(DATA);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/data"))) {
            for (Path file : files) {
                // REPLACE_EXISTING restores files changed by serve. A file that exists only in
                // DATA is left in place.
                Files.copy(file, DATA.resolve(file.getFileName()), REPLACE_EXISTING);
            }
        }
        if (!started) {
            started = true;
            try {
                // The keystore path and its password come from system properties, which the build
                // has to set.
                StubServer.start(DATA, Paths.get(System.getProperty("stub.keyStore")), System.getProperty("stub.pass"));
            } catch (BindException e) {
                // already serving DATA, started from another sandbox of this JVM
            }
        }
        // Running background work inline means that one idle of the main looper delivers each
        // task's result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void serve(String file, String body) throws IOException {
        // The next request for that file gets the new body, for example {"latestVersion": "1"}.
        Files.writeString(DATA.resolve(file), body);
    }

    public static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent is the one the manifest declares for the launcher, so the test starts the app
        // the way a user does.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The controller is kept so that NewsTest can take the same activity through pause, stop
        // and restart.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return controller.get();
    }

    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network, NetworkUtil.isNetworkAvailable returns false for the rest of
        // the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
