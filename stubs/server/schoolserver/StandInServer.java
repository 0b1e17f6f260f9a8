package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the school's server, for tests and for trying the app here. It keeps its data in
 * memory (loaded from seed.txt), answers the app's framed requests on one TCP port, serves files
 * and JSON over HTTP, and takes uploads over FTP into the folder that HTTP serves. Each area of the
 * app registers its commands in its own class. The wire format is in README.md beside this file.
 */
public class StandInServer {

    /** Answers one request; the returned text is sent back after the command, null sends nothing. */
    public interface Handler {
        String handle(Session session, List<String> args) throws Exception;
    }

    /** Answers one HTTP request: the query (or form) values and the body; returns the answer's bytes. */
    public interface HttpHandler {
        byte[] handle(Map<String, String> query, String body) throws Exception;
    }

    public final Data data;
    /** FTP root and HTTP file root: a file at files/Temp/a.jpg is served as /Temp/a.jpg. */
    public final File files;
    final Map<String, Handler> commands = new HashMap<>();
    final Map<String, HttpHandler> http = new HashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** Class tests the teacher starts, stops and collects. */
    public Tests tests;

    private ServerSocket serverSocket;
    private HttpServer httpServer;
    private FtpServer ftpServer;
    private int ftpPort;

    public StandInServer() throws IOException {
        data = Data.load();
        files = Files.createTempDirectory("standin-files").toFile();
        new File(files, "Temp").mkdirs();
        Login.register(this);
        // home tiles: leave, call list, meals, plans, sign-in
        HomeTiles.registerLeaveCallsMealsPlansSignIn(this);
        // home tiles: timetable, scores, questionnaires, votes
        HomeTiles.registerTimetableScoresSurveys(this);
        // class circle
        Honor.register(this);
        // messages and school
        MessagesSchool.register(this);
        // homework
        Homework.register(this);
        // document reader and tests
        tests = Tests.register(this);
        Practice.register(this);
        // readers and players
        Readers.register(this);
        // shop
        Shop.register(this);
        // addresses and wallet
        Addresses.register(this);
        // main window
        MainWindow.register(this);
    }

    public void on(String command, Handler handler) {
        commands.put(command, handler);
    }

    public void onHttp(String path, HttpHandler handler) {
        http.put(path, handler);
    }

    /** Starts the three listeners on 127.0.0.1; a port of 0 takes a free one. */
    public void start(int port, int httpPort, int ftpPort) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        serverSocket = new ServerSocket(port, 50, loopback);
        Thread accept = new Thread(this::acceptLoop, "standin-accept");
        accept.setDaemon(true);
        accept.start();

        httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        httpServer.createContext("/", this::serveHttp);
        httpServer.start();

        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(ftpPort);
        factory.addListener("default", listener.createListener());
        org.apache.ftpserver.ftplet.UserManager users = new PropertiesUserManagerFactory().createUserManager();
        for (String[] u : data.table("ftpuser")) {
            BaseUser user = new BaseUser();
            user.setName(u[0]);
            user.setPassword(u[1]);
            user.setHomeDirectory(files.getAbsolutePath());
            user.setAuthorities(Collections.singletonList(new WritePermission()));
            users.save(user);
        }
        factory.setUserManager(users);
        ftpServer = factory.createServer();
        ftpServer.start();
        this.ftpPort = ((DefaultFtpServer) ftpServer).getListener("default").getPort();
    }

    /** How many apps have connected and not left. */
    public int sessionCount() {
        return sessions.size();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public int httpPort() {
        return httpServer.getAddress().getPort();
    }

    public int ftpPort() {
        return ftpPort;
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (Session s : sessions) {
            s.close();
        }
        httpServer.stop(0);
        ftpServer.stop();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                sessions.add(session);
                Thread t = new Thread(() -> serve(session), "standin-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Session session) {
        try {
            DataInputStream in = new DataInputStream(session.socket.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                String msg = new String(frame, StandardCharsets.UTF_8);
                int end = msg.indexOf("</CMD>");
                String cmd = msg.substring("<CMD>".length(), end);
                List<String> args = cols(msg.substring(end + "</CMD>".length()));
                Handler handler = commands.get(cmd);
                if (handler == null) {
                    System.err.println("stand-in server: no handler for " + cmd);
                    continue;
                }
                String reply;
                synchronized (data) {
                    reply = handler.handle(session, args);
                }
                if (reply != null) {
                    session.push(cmd, reply);
                }
            }
        } catch (Exception e) {
            sessions.remove(session);
            session.close();
        }
    }

    private void serveHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] answer = null;
        int status = 200;
        try {
            HttpHandler handler = http.get(path);
            if (handler != null) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                query.putAll(form(body));
                synchronized (data) {
                    answer = handler.handle(query, body);
                }
            } else {
                File f = new File(files, path);
                if (f.isFile() && f.getCanonicalPath().startsWith(files.getCanonicalPath())) {
                    answer = Files.readAllBytes(f.toPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
        }
        if (answer == null) {
            answer = new byte[0];
            status = status == 200 ? 404 : status;
        }
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** "a=1&amp;b=2" as a map (URL-decoded); text that is not such a form gives nothing. */
    static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty() || s.trim().startsWith("{") || s.trim().startsWith("[")) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The values of "&lt;COL&gt;a&lt;/COL&gt;&lt;COL&gt;b&lt;/COL&gt;". */
    public static List<String> cols(String s) {
        List<String> list = new ArrayList<>();
        int at = 0;
        while (true) {
            int open = s.indexOf("<COL>", at);
            if (open < 0) {
                return list;
            }
            int close = s.indexOf("</COL>", open);
            list.add(s.substring(open + 5, close));
            at = close + 6;
        }
    }

    /** One reply row: "&lt;ROW&gt;&lt;COL&gt;a&lt;/COL&gt;...&lt;/ROW&gt;". */
    public static String row(Object... cols) {
        StringBuilder sb = new StringBuilder("<ROW>");
        for (Object c : cols) {
            sb.append("<COL>").append(c).append("</COL>");
        }
        return sb.append("</ROW>").toString();
    }

    /** Runs the server alone: StandInServer [port [httpPort [ftpPort]]] (defaults 15888 8080 2121). */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 15888,
                args.length > 1 ? Integer.parseInt(args[1]) : 8080,
                args.length > 2 ? Integer.parseInt(args[2]) : 2121);
        System.out.println("stand-in server on 127.0.0.1: port " + server.port() + ", http " + server.httpPort()
                + ", ftp " + server.ftpPort() + "; files in " + server.files);
        Console.run(server);
    }
}
