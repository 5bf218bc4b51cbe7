/*
 * Checks how CommonNetworkBroker.sendGet routes HTTP outcomes to the CallbackNetwork methods. It
 * uses a local HttpServer on port 8765 that takes its status code from the request path and echoes
 * the path as the body. Each setup initialises GenericPersistenceManager before the broker. The
 * get helper blocks until one callback has fired, so each request finishes before the next starts.
 */
package com.sylatia.commonlib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CommonNetworkBrokerTest {
    private HttpServer server;

    /** A server that answers /production/status/N with status N and the request's path as its body. */
    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            byte[] body = path.getBytes(StandardCharsets.UTF_8);
            // The regex keeps only the digits after /status/, so a request for
            // /production/status/503 is answered with 503.
            exchange.sendResponseHeaders(Integer.parseInt(path.replaceAll(".*/status/(\\d+).*", "$1")), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        GenericPersistenceManager.getInstance().initInstance(app);
        CommonNetworkBroker.initInstance(app);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String get(String path) {
        // A one-element array lets the anonymous callback, which may run on another thread, hand
        // its result back to this method.
        final String[] answer = new String[1];
        // Query parameters go only with paths ending in 200, so the echoed body shows how the
        // broker encodes them: the space in de at becomes %20.
        CommonNetworkBroker.getInstance().sendGet(path, path.endsWith("200") ? Collections.singletonMap("lang", "de at") : null, new CallbackNetwork() {
            @Override
            public void success(Object body) {
                answer[0] = "success " + body;
            }

            @Override
            public void failure(int statusCode, String statusText) {
                answer[0] = "failure " + statusCode + " " + statusText;
            }

            @Override
            public void networkFailure() {
                answer[0] = "networkFailure";
            }

            @Override
            public void serverFailure() {
                answer[0] = "serverFailure";
            }

            @Override
            public void authFailure() {
                answer[0] = "authFailure";
            }
        });
        TestSupport.waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void eachAnswerGoesToItsCallback() {
        // The echo shows the broker prefixes /production to the path it is given and appends the
        // query.
        assertEquals("success /production/status/200?lang=de%20at", get("/status/200"));
        assertEquals("authFailure", get("/status/401"));
        assertEquals("authFailure", get("/status/403"));
        assertEquals("serverFailure", get("/status/503"));
        assertEquals("failure 404 Not Found", get("/status/404"));

        // With the server down the connection itself fails, and that must reach networkFailure
        // rather than any status-based callback.
        server.stop(0);
        assertEquals("networkFailure", get("/status/200"));
    }
}
