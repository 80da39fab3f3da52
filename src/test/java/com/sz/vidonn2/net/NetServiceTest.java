/*
 * Starts a JDK HttpServer on a loopback port and runs NetService against it. A form POST must
 * arrive UTF-8 url-encoded and get its reply body back unchanged, and a GET must get the same
 * reply. Once the server is stopped, a POST returns "-3".
 */
package com.sz.vidonn2.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class NetServiceTest {

    @Test
    public void postsAUtf8FormAndReturnsTheRawReplyOrMinus3() throws Exception {
        // The handler fills this with the request method at [0] and the body text at [1]. Each
        // request overwrites both, so each check must follow its own call.
        final String[] received = new String[2];
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1;) {
                    body.write(b);
                }
                received[0] = exchange.getRequestMethod();
                received[1] = body.toString("UTF-8");
                byte[] reply = "<string>true</string>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/UserLoginUrl";
        try {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("LoginID", "a b@x"));
            param.add(new BasicNameValuePair("Nicname", "Zoë"));
            assertEquals("<string>true</string>", new NetService(url, "", param).HttpToService());
            assertEquals("POST", received[0]);
            // A space becomes "+" and "@" becomes "%40". "ë" is sent as its two UTF-8 bytes C3 AB,
            // so it appears as "%C3%AB".
            assertEquals("LoginID=a+b%40x&Nicname=Zo%C3%AB", received[1]);
            assertEquals("<string>true</string>", new NetService(url, "", null).HttpToServiceGet());
            assertEquals("GET", received[0]);
        } finally {
            server.stop(0);
        }
        // This runs after the server has stopped, so the connection cannot be made and the call
        // returns the string "-3".
        assertEquals("-3", new NetService(url, "", new ArrayList<NameValuePair>()).HttpToService());
    }
}
