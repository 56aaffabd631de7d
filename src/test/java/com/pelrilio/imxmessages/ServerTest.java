/*
 * Base class for the app tests: each test runs under HostRunner and gets its own StubServer,
 * started with StubServer.start(0) before the test and stopped after it.
 */
package com.pelrilio.imxmessages;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import stub.host.HostRunner;
import stub.server.StubServer;

/** Runs each test against a freshly seeded stand-in server. */
@RunWith(HostRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
