package dortanex.tech.standins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;

import app.analytics.EventRequestFactory;

/**
 * STAND-IN for the maker's servers (SDK config, ads, events, request registration, views and
 * clicks), which can't be had here. It runs on this machine as the JVM's HTTPS proxy: the code's
 * own URLs stay as they are, the proxy tunnels them to itself and answers with a certificate for
 * their hosts, which the JVM's trust store is set to trust. The host names come from the project's
 * own request builders. It answers each path with what its caller gave it (200 and an empty body
 * by default) and keeps every request it received.
 *
 * One runs per JVM: set it up before the code builds the HTTP client of a call, since a client
 * keeps the trust it was built with.
 */
public final class ServersStandIn extends Dispatcher {
    private static ServersStandIn running;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> received = new ArrayList<>();

    /** Starts the stand-in once, then hands back the same one with its answers and requests cleared. */
    public static synchronized ServersStandIn start() throws Exception {
        if (running == null) {
            running = new ServersStandIn();
            running.listen();
        }
        running.answers.clear();
        synchronized (running.received) {
            running.received.clear();
        }
        return running;
    }

    private void listen() throws Exception {
        EventRequestFactory requests = new EventRequestFactory();
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName(requests.createRequest(new JSONObject()).url().host())
                .addSubjectAlternativeName(requests.createUrlRequest("", new JSONObject()).url().host())
                .build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        server.setDispatcher(this);
        server.start();

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("servers-stand-in", certificate.certificate());
        File file = File.createTempFile("servers-stand-in", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "stand-in".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    /** Answers every later request to the path with this code and body. */
    public void answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
    }

    /** The requests received for the path so far, oldest first. */
    public List<RecordedRequest> received(String path) {
        List<RecordedRequest> result = new ArrayList<>();
        synchronized (received) {
            for (RecordedRequest request : received) {
                if (path.equals(request.getPath())) {
                    result.add(request);
                }
            }
        }
        return result;
    }

    /** Waits up to five seconds for the count-th request to the path, and returns it. */
    public RecordedRequest await(String path, int count) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (received(path).size() < count) {
            if (System.nanoTime() > end) {
                throw new AssertionError("no request " + count + " to " + path);
            }
            Thread.sleep(10);
        }
        return received(path).get(count - 1);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return peek();
        }
        synchronized (received) {
            received.add(request);
        }
        MockResponse answer = answers.get(request.getPath());
        return answer != null ? answer : new MockResponse();
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }
}
