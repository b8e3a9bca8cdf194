// Stand-in for the WuKong IM server the live room connects to: a small TCP relay that passes a
// message sent to a channel on to the other clients in that channel.
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Line protocol (UTF-8, one command a line, fields split by single spaces, text as Base64):
 * client: CONNECT uid token | JOIN channelType channelId | SEND channelType channelId clientMsgNo b64 | PING
 * relay : CONNACK status reason(b64) | SENDACK clientMsgNo messageSeq
 *         | RECV channelType channelId fromUid messageSeq timestampSeconds clientMsgNo b64 | PONG
 * A client joins a channel by JOIN or by sending to it. A message goes to every other client that
 * joined the channel and, for channelType 1 (person), to the clients signed in as that uid.
 * CONNACK status 1 = connected, 0 = refused (token not issued by {@link #issueToken}).
 */
public final class ImRelay {
    private final int wantedPort;
    private final Store store;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final AtomicLong seq = new AtomicLong();
    private ServerSocket server;
    private Thread acceptor;
    private volatile boolean acceptAnyToken;

    public ImRelay(int port, Store store) {
        this.wantedPort = port;
        this.store = store;
    }

    public synchronized void start() throws IOException {
        server = new ServerSocket(wantedPort, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(this::acceptLoop, "im-relay-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Client c : clients) {
            c.close();
        }
        clients.clear();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Issues a token that CONNECT accepts for this uid. */
    public synchronized String issueToken(String uid) {
        String token = "im-" + Long.toHexString(Double.doubleToLongBits(Math.random())) + "-" + seq.incrementAndGet();
        tokens.put(token, uid);
        return token;
    }

    /** Lets CONNECT succeed with any token (for tests that talk to the relay directly). */
    public void setAcceptAnyToken(boolean any) {
        this.acceptAnyToken = any;
    }

    /** Sends text into a channel as the given sender (e.g. the server pushing a live comment). */
    public long publish(int channelType, String channelId, String fromUid, String text) {
        return deliver(null, channelType, channelId, fromUid, "", text);
    }

    public int connectedCount() {
        int n = 0;
        for (Client c : clients) {
            if (c.uid != null) {
                n++;
            }
        }
        return n;
    }

    private synchronized boolean tokenOk(String uid, String token) {
        return acceptAnyToken || uid.equals(tokens.get(token));
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Client c = new Client(s);
                clients.add(c);
                Thread t = new Thread(c::readLoop, "im-relay-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private long deliver(Client from, int channelType, String channelId, String fromUid, String clientMsgNo, String text) {
        long messageSeq = seq.incrementAndGet();
        long ts = System.currentTimeMillis() / 1000;
        String key = channelType + ":" + channelId;
        String line = "RECV " + channelType + " " + channelId + " " + fromUid + " " + messageSeq + " " + ts + " "
                + (clientMsgNo.isEmpty() ? "-" : clientMsgNo) + " " + b64(text);
        for (Client c : clients) {
            if (c == from || c.uid == null) {
                continue;
            }
            if (c.channels.contains(key) || (channelType == 1 && channelId.equals(c.uid))) {
                c.write(line);
            }
        }
        store.insert("imMessages", Json.obj("channelType", channelType, "channelId", channelId,
                "fromUid", fromUid, "messageSeq", messageSeq, "timestamp", ts, "content", text));
        return messageSeq;
    }

    static String b64(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String unb64(String s) {
        return new String(java.util.Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private final class Client {
        final Socket socket;
        final Set<String> channels = new HashSet<>();
        Writer out;
        volatile String uid;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void readLoop() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    handle(line.trim().split(" "));
                }
            } catch (IOException | RuntimeException ignored) {
                // connection gone
            } finally {
                close();
                clients.remove(this);
            }
        }

        void handle(String[] f) {
            switch (f[0]) {
                case "CONNECT":
                    if (f.length >= 3 && tokenOk(f[1], f[2])) {
                        uid = f[1];
                        write("CONNACK 1 " + b64("ok"));
                    } else {
                        write("CONNACK 0 " + b64("bad token"));
                    }
                    break;
                case "JOIN":
                    if (uid != null && f.length >= 3) {
                        channels.add(f[1] + ":" + f[2]);
                    }
                    break;
                case "SEND":
                    if (uid != null && f.length >= 5) {
                        channels.add(f[1] + ":" + f[2]);
                        long s = deliver(this, Integer.parseInt(f[1]), f[2], uid, f[3], unb64(f[4]));
                        write("SENDACK " + f[3] + " " + s);
                    }
                    break;
                case "PING":
                    write("PONG");
                    break;
                default:
                    break;
            }
        }

        synchronized void write(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    List<String> channelsOf(String uid) {
        List<String> out = new ArrayList<>();
        for (Client c : clients) {
            if (uid.equals(c.uid)) {
                out.addAll(c.channels);
            }
        }
        return out;
    }
}
