package com.norridor.doupreeducation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.doupreeducation.EduUtils.CommonPreferences;
import com.norridor.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * Shared by the tests and the launcher: the stub server on a free loopback port, the saved user, waiting.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stub server on a copy of the data file and points the app at it. */
    public static StubServer startServer(String dataFile) throws Exception {
        Path copy = Files.createTempFile("edu-data", ".json");
        Files.copy(Paths.get(dataFile), copy, StandardCopyOption.REPLACE_EXISTING);
        StubServer server = new StubServer(copy, 0);
        server.start();
        EduApplication.APP_SERVER_NAME = "http://127.0.0.1:" + server.getPort() + "/";
        EduApplication.APP_SERVER_SUO_URL = EduApplication.APP_SERVER_NAME;
        return server;
    }

    /** Offline: the app's requests go to a closed loopback port and fail before any answer; else to the server again. */
    public static void offline(StubServer server, boolean off) throws IOException {
        int port = server.getPort();
        if (off) {
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = closed.getLocalPort();
            }
        }
        EduApplication.APP_SERVER_NAME = "http://127.0.0.1:" + port + "/";
    }

    /** No dialog that was shown is still on screen. */
    public static boolean noDialogShowing() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** The login screen is not part of this app's code: save the stub user the way it would. */
    public static void login(StubServer server, String userId) {
        for (com.google.gson.JsonElement element : server.data().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (userId.equals(user.get("F_UserId").getAsString())) {
                new CommonPreferences(RuntimeEnvironment.getApplication()).saveUserLoginInfo(
                        userId, text(user, "F_UserType"), text(user, "F_Account"), text(user, "Password"),
                        text(user, "F_RealName"), text(user, "F_DepartmentId"), EduApplication.APP_SERVER_SUO_URL + text(user, "Avatar"),
                        text(user, "HigherName"));
                return;
            }
        }
        throw new IllegalArgumentException("no user " + userId + " in the stub data");
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** Runs the main looper until the condition holds (answers arrive on it), at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for the given time, so that every pending answer arrives. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
