/*
 * Checks how the risk control screen reports two kinds of failed request. First it logs in as u3
 * against the stub server and stops that server. It then points the app at a local server that
 * answers every path with an HTML page and status 200, and expects the request-unusual toast.
 * After that server stops, it expects the network-error toast. Each time, the loading dialog must
 * also have closed.
 */
package com.norridor.doupreeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.doupreeducation.EduController.MineController.CenterController.RiskControlActivity;
import com.norridor.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** The request path under every screen: a body that is not JSON, and a server that does not answer. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    @Test
    public void badJsonAndNoServerEachShowTheirToast() throws Exception {
        StubServer stub = TestSupport.startServer("stubs/data.json");
        TestSupport.login(stub, "u3");
        // The stub is only needed for the login, so that later requests reach only the servers set
        // up below.
        stub.stop();

        // Port 0 asks the system for a free port, and binding to loopback keeps the server local.
        HttpServer notJson = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notJson.createContext("/", exchange -> {
            byte[] body = "<html>error</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        notJson.start();
        try {
            // The static field is read by every later request, so the next screen built talks to
            // this server.
            EduApplication.APP_SERVER_NAME = "http://127.0.0.1:" + notJson.getAddress().getPort() + "/";
            expectToast(R.string.toast_request_unusual);
        } finally {
            // stop(0) closes the listener without delay, so the final request finds nothing
            // listening on the port.
            notJson.stop(0);
        }

        // the port is closed now: the request fails before any answer
        expectToast(R.string.network_error);
    }

    private static void expectToast(int message) throws Exception {
        // Clears toasts left over from login or the previous call, so the wait below only passes
        // on a toast from this screen.
        ShadowToast.reset();
        Robolectric.buildActivity(RiskControlActivity.class, new Intent().putExtra("Tittle", "风险管控")).setup();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue("the loading dialog is closed", TestSupport.noDialogShowing());
    }
}
