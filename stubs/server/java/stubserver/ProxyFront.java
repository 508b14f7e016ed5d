/*
 * Each accepted loopback connection gets its own daemon thread. That thread reads request heads
 * byte by byte up to the blank line, percent-encodes the request-line target, copies exactly
 * Content-Length body bytes, and writes the result to the upstream socket, while a second daemon
 * thread copies upstream replies back to the client. A CONNECT swaps the client's streams for a
 * server-mode TLS socket layered on the same connection. The TLS context and trust store are built
 * once under the class lock by tls(), which both the constructor and trustStore() call first.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

/**
 * 替身的代理端口（订票服务器与微信支付接口的替身 BookingServer 的前端）。
 * Part of the stand-in for the app's booking server and WeChat Pay's API: the proxy port the app's
 * JVM is pointed at, for http and https. Each connection is piped to BookingServer's plain
 * HttpServer. A CONNECT (https to api.mch.weixin.qq.com, or to the booking server's hosts that the app
 * reaches over https) is answered "200 Connection established" and the TLS is ended here with a
 * self-signed certificate for those hosts, made once per JVM with the JDK's keytool (PKCS12) in a temp
 * dir, with a trust store holding it. Each request line is passed
 * on with the characters java.net.URI refuses (the raw "|" of the order queries) percent-encoded,
 * as HttpServer would otherwise answer 400.
 */
final class ProxyFront {

    static final String HOST = "api.mch.weixin.qq.com";
    /** 证书所含主机名：微信支付与应用经 https 访问的订票服务器主机 */
    private static final String NAMES = "dns:" + HOST + ",dns:data.railapp.example,dns:data.quna.com,dns:data.travel.example,"
            + "dns:data.ticketing.example,dns:data.tickets.example,dns:data.railtrip.example";
    static final String PASSWORD = "stubserver";
    private static final Pattern LENGTH = Pattern.compile("(?im)^content-length:\\s*(\\d+)\\s*$");
    private static SSLContext tls;
    private static Path trustStore;

    private final ServerSocket socket;
    private final InetSocketAddress upstream;

    ProxyFront(InetSocketAddress upstream) throws IOException {
        tls();
        this.upstream = upstream;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    /** 信任库文件（含替身证书） */
    static synchronized Path trustStore() throws IOException {
        tls();
        return trustStore;
    }

    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) {
            return tls;
        }
        Path dir = Files.createTempDirectory("stubserver");
        Path keys = dir.resolve("server.p12"), cert = dir.resolve("server.cer"), trust = dir.resolve("trust.p12");
        for (Path path : new Path[]{dir, keys, cert, trust}) {
            path.toFile().deleteOnExit();
        }
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOST, "-ext", "SAN=" + NAMES, "-storetype", "PKCS12",
                "-keystore", keys.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "server", "-keystore", keys.toString(), "-storepass", PASSWORD,
                "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", cert.toString(), "-storetype", "PKCS12",
                "-keystore", trust.toString(), "-storepass", PASSWORD);
        try (InputStream in = Files.newInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), new TrustManager[0], null);
            tls = context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        trustStore = trust;
        return tls;
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private void serve(Socket client) {
        try (Socket connection = client; Socket server = new Socket()) {
            Socket tunnel = connection;
            InputStream in = connection.getInputStream();
            OutputStream out = connection.getOutputStream();
            String head = head(in);
            if (head != null && head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(connection, HOST, connection.getPort(), true);
                ssl.setUseClientMode(false);
                tunnel = ssl;
                in = ssl.getInputStream();
                out = ssl.getOutputStream();
                head = head(in);
            }
            if (head == null) {
                return;
            }
            server.connect(upstream);
            InputStream answers = server.getInputStream();
            OutputStream back = out;
            Socket front = tunnel;
            Thread replies = daemon(() -> {
                try {
                    answers.transferTo(back);
                } catch (IOException ignored) {
                } finally {
                    try {
                        front.close();
                    } catch (IOException ignored) {
                    }
                }
            });
            OutputStream requests = server.getOutputStream();
            while (head != null) {
                requests.write(repair(head).getBytes(StandardCharsets.ISO_8859_1));
                Matcher length = LENGTH.matcher(head);
                long left = length.find() ? Long.parseLong(length.group(1)) : 0;
                byte[] buffer = new byte[8192];
                int read;
                while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                    requests.write(buffer, 0, read);
                    left -= read;
                }
                requests.flush();
                head = head(in);
            }
            server.shutdownOutput();
            replies.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** 读到空行为止的请求头（ISO-8859-1，一字节一字符），流结束时为 null */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0, b;
        while ((b = in.read()) != -1) {
            head.write(b);
            last = (last << 8) | b;
            if (last == 0x0D0A0D0A) {
                return head.toString(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** 请求行的目标里 URI 不接受的字符改为 %XX */
    private static String repair(String head) {
        int end = head.indexOf("\r\n"), start = head.indexOf(' '), stop = head.lastIndexOf(' ', end);
        if (start < 0 || stop <= start) {
            return head;
        }
        StringBuilder target = new StringBuilder();
        for (int i = start + 1; i < stop; i++) {
            char c = head.charAt(i);
            boolean escape = c == '%' && !(i + 2 < stop && isHex(head.charAt(i + 1)) && isHex(head.charAt(i + 2)));
            if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 || escape) {
                target.append(String.format("%%%02X", (int) c));
            } else {
                target.append(c);
            }
        }
        return head.substring(0, start + 1) + target + head.substring(stop);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "stubserver-proxy");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
