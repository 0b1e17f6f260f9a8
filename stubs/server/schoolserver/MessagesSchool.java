package schoolserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Messages and school pages: homework notices, the parent's messages to the teacher and their
 * threads, school news and data with the pages they link to, the school banner, usage problems.
 */
class MessagesSchool {

    static void register(StandInServer server) throws IOException {
        Data data = server.data;
        writeFiles(server);
        registerClassCircle(server);

        // requestForHomeWorkList(kind, count, from id): the child's homework, newest first, from the
        // given id down (0: from the newest); id, title, type, published, teacher, class, deadline, progress
        server.on("requestForHomeWorkList", (session, args) -> {
            int count = Integer.parseInt(args.get(1));
            int from = Integer.parseInt(args.get(2));
            List<String[]> rows = byIdDown(data.where("homework", 1, String.valueOf(session.child)));
            StringBuilder sb = new StringBuilder();
            for (String[] h : rows) {
                if ((from <= 0 || Integer.parseInt(h[0]) <= from) && count-- > 0) {
                    sb.append(StandInServer.row(h[0], h[2], h[3], h[4], h[5], h[1], h[6], h[7]));
                }
            }
            return sb.toString();
        });

        // AskForMessageList(page, size): the child's parent's messages, newest first; id, time, text, replies
        server.on("AskForMessageList", (session, args) -> {
            List<String[]> rows = byIdDown(data.where("message", 1, String.valueOf(session.child)));
            StringBuilder sb = new StringBuilder();
            for (String[] m : page(rows, args.get(0), args.get(1))) {
                sb.append(StandInServer.row(m[0], m[2], m[3], data.where("messagereply", 1, m[0]).size()));
            }
            return sb.toString();
        });

        // sendMessageComment(message id, text, kind): "0" stores a new message, else a reply in that
        // message's thread from the child's parent; answers the new id
        server.on("sendMessageComment", (session, args) -> {
            if (session.child == null) {
                return "";
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            if ("0".equals(args.get(0))) {
                String id = nextId(data.table("message"));
                data.table("message").add(new String[]{id, session.child, now, args.get(1)});
                return id;
            }
            if (data.find("message", 0, args.get(0)) == null) {
                return "";
            }
            String id = nextId(data.table("messagereply"));
            String name = data.find("child", 0, session.child)[1];
            data.table("messagereply").add(new String[]{id, args.get(0), name, now, args.get(1)});
            return id;
        });

        // AskForMessageComment(message id): its thread in order; photo, sender, time, text
        server.on("AskForMessageComment", (session, args) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] r : data.where("messagereply", 1, args.get(0))) {
                sb.append(StandInServer.row("", r[2], r[3], r[4]));
            }
            return sb.toString();
        });

        // AskForNewsList(page, size, type): news of one type, newest (by date) first; title, time, page
        // path on the school's disk, picture address
        server.on("AskForNewsList", (session, args) -> {
            List<String[]> rows = data.where("news", 1, args.get(2));
            rows.sort(Comparator.comparing((String[] n) -> n[3]).reversed());
            StringBuilder sb = new StringBuilder();
            for (String[] n : page(rows, args.get(0), args.get(1))) {
                sb.append(StandInServer.row(n[2], n[3], "D:\\web\\news\\" + n[0] + ".html",
                        base(server, session) + "/Temp/" + n[4]));
            }
            return sb.toString();
        });

        // AskSchoolBanner(): the banner pictures' addresses, one column each
        server.on("AskSchoolBanner", (session, args) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] b : data.table("schoolbanner")) {
                sb.append("<COL>").append(base(server, session)).append("/Temp/").append(b[0]).append("</COL>");
            }
            return sb.toString();
        });

        // AskForUseProblemList(start, count): number, title, question
        server.on("AskForUseProblemList", (session, args) -> {
            int start = Integer.parseInt(args.get(0));
            int count = Integer.parseInt(args.get(1));
            List<String[]> rows = data.table("problem");
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < rows.size() && i < start + count; i++) {
                sb.append(StandInServer.row(rows.get(i)[0], rows.get(i)[1], rows.get(i)[2]));
            }
            return sb.toString();
        });

        // AskProblemContent(number): title, question, solution (no row)
        server.on("AskProblemContent", (session, args) -> {
            String[] p = data.find("problem", 0, args.get(0));
            return p == null ? "" : "<COL>" + p[1] + "</COL><COL>" + p[2] + "</COL><COL>" + p[3] + "</COL>";
        });
    }

    /** The old class news: its posts with their replies, and a reply stored as sent (HTTP). */
    private static void registerClassCircle(StandInServer server) {
        Data data = server.data;
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
        // /askClassCircle (classid): {"data":[{id, name, createtime, content, portraiturl,
        // imagelist (a JSON array as text), commentarr:[{name, createtime, content, portraiturl}]}]}
        server.onHttp("/askClassCircle", (query, body) -> {
            String temp = base + server.httpPort() + "/Temp/";
            JSONArray posts = new JSONArray();
            for (String[] p : data.where("classpost", 1, String.valueOf(query.get("classid")))) {
                JSONObject post = new JSONObject(true);
                post.put("id", Integer.parseInt(p[0]));
                post.put("name", p[2]);
                post.put("createtime", p[3]);
                post.put("content", p[4]);
                post.put("portraiturl", temp + p[5]);
                JSONArray images = new JSONArray();
                for (String name : p[6].isEmpty() ? new String[0] : p[6].split(";")) {
                    images.add(temp + name);
                }
                post.put("imagelist", images.toJSONString());
                JSONArray replies = new JSONArray();
                for (String[] r : data.where("classreply", 0, p[0])) {
                    JSONObject reply = new JSONObject(true);
                    reply.put("name", r[1]);
                    reply.put("createtime", r[2]);
                    reply.put("content", r[3]);
                    reply.put("portraiturl", r[4].isEmpty() ? null : temp + r[4]);
                    replies.add(reply);
                }
                post.put("commentarr", replies);
                posts.add(post);
            }
            JSONObject answer = new JSONObject();
            answer.put("data", posts);
            return JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        });
        // /backClassInfo (id, content, type, kind, name): stores the reply under the post
        server.onHttp("/backClassInfo", (query, body) -> {
            if (data.find("classpost", 0, String.valueOf(query.get("id"))) == null) {
                return "0".getBytes(StandardCharsets.UTF_8);
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            data.table("classreply").add(new String[]{query.get("id"), query.get("name") + "家长", now, query.get("content"), ""});
            return "1".getBytes(StandardCharsets.UTF_8);
        });
    }

    /** http://host:port of this server as the app reached it. */
    static String base(StandInServer server, Session session) {
        return "http://" + session.socket.getLocalAddress().getHostAddress() + ":" + server.httpPort();
    }

    /** The news pages (/news/id.html) and the pictures of the news, the class circle and the banner (/Temp/...). */
    private static void writeFiles(StandInServer server) throws IOException {
        File news = new File(server.files, "news");
        news.mkdirs();
        Color[] colors = {new Color(0x1E88E5), new Color(0x43A047), new Color(0xFB8C00), new Color(0x8E24AA)};
        int i = 0;
        for (String[] n : server.data.table("news")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + n[2] + "</title></head><body><h1>" + n[2]
                    + "</h1><p>" + n[3] + "</p><p>" + n[5] + "</p></body></html>";
            Files.write(new File(news, n[0] + ".html").toPath(), html.getBytes(StandardCharsets.UTF_8));
            picture(new File(server.files, "Temp/" + n[4]), colors[i++ % colors.length], 160, 120);
        }
        for (String[] p : server.data.table("classpost")) {
            for (String name : (p[5] + ";" + p[6]).split(";")) {
                if (!name.isEmpty()) {
                    picture(new File(server.files, "Temp/" + name), colors[i++ % colors.length], 160, 160);
                }
            }
        }
        for (String[] p : server.data.table("honorpost")) {
            for (String name : p[Honor.FILES].split(",")) {
                if (!name.isEmpty()) {
                    picture(new File(server.files, "Temp/" + name + ".jpg"), colors[i++ % colors.length], 160, 160);
                }
            }
        }
        for (String[] b : server.data.table("schoolbanner")) {
            picture(new File(server.files, "Temp/" + b[0]), colors[i++ % colors.length], 640, 240);
        }
    }

    static void picture(File f, Color color, int w, int h) throws IOException {
        if (f.exists()) {
            return;
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ImageIO.write(image, "png", f);
    }

    /** Rows by their numeric id (column 0), highest first. */
    private static List<String[]> byIdDown(List<String[]> rows) {
        List<String[]> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt((String[] r) -> Integer.parseInt(r[0])).reversed());
        return sorted;
    }

    /** Page number page (from 1) of size rows. */
    private static List<String[]> page(List<String[]> rows, String page, String size) {
        int n = Integer.parseInt(size);
        int from = (Math.max(1, Integer.parseInt(page)) - 1) * n;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + n, rows.size()));
    }

    private static String nextId(List<String[]> rows) {
        int max = 0;
        for (String[] r : rows) {
            max = Math.max(max, Integer.parseInt(r[0]));
        }
        return String.valueOf(max + 1);
    }
}
