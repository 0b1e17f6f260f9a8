package schoolserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * History lists, the resources they open, reported positions, ratings, comments, classmates to
 * share with and the shares.
 */
class Readers {

    private static final Charset GBK = Charset.forName("GBK");

    static void register(StandInServer s) throws IOException {
        for (String[] t : s.data.table("textfile")) {
            writeText(s, t[0], t[1].replace("\\n", "\n"));
        }
        // the media and pictures the resources and recordings name
        for (String[] r : s.data.table("resource")) {
            File f = new File(s.files, "Temp/" + r[3]);
            if (r[3].endsWith(".mp3")) {
                Files.write(f.toPath(), Homework.mp3(Integer.parseInt(r[4])));
            } else if (r[3].endsWith(".mp4")) {
                Files.write(f.toPath(), Homework.mp4(Integer.parseInt(r[4])));
            } else if (r[3].endsWith(".jpg")) {
                MessagesSchool.picture(f, java.awt.Color.ORANGE, 320, 240);
            }
        }
        for (String[] r : s.data.table("recording")) {
            Files.write(new File(s.files, "Temp/" + r[5]).toPath(), Homework.mp3(Integer.parseInt(r[4])));
        }
        s.on("AskForAodHistoryList", (session, a) -> opened(s, session, "1"));
        s.on("AskForVodHistoryList", (session, a) -> opened(s, session, "2"));
        s.on("AskForTodHistoryList", (session, a) -> opened(s, session, "3"));
        s.on("AskForSelfTestHistoryList", (session, a) -> opened(s, session, "6"));
        // recordings: id, name, recorded at, length in seconds
        s.on("AskForRecHistory", (session, a) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] r : s.data.where("recording", 0, session.child)) {
                sb.append(StandInServer.row(r[1], r[2], r[3], r[4]));
            }
            return sb.toString();
        });
        // word practice: name, problem count, correct count, completed count
        s.on("AskForWordsPracticeHistoryList", (session, a) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] r : s.data.where("practice", 0, session.child)) {
                sb.append(StandInServer.row(r[1], r[2], r[3], r[4]));
            }
            return sb.toString();
        });
        s.on("RunHistorySource", (session, a) -> run(s, session, a.get(0), a.get(1)));
        s.on("TellServerLastPlayAudioPos", (session, a) -> position(s, session, a.get(0), a.get(1)));
        s.on("TellServerLastPlayVideoPos", (session, a) -> position(s, session, a.get(0), a.get(1)));
        s.on("TellServerLastReaderPos", (session, a) -> position(s, session, a.get(0), a.get(1)));
        s.on("TellServerLastReaderPos1", (session, a) -> position(s, session, a.get(0), a.get(1)));
        // TellServerLastSelfTestPos(paper, question 0-based, seconds used)
        s.on("TellServerLastSelfTestPos", (session, a) -> {
            if (selfTest(s, a.get(0)) != null) {
                String[] o = openedRow(s, session, a.get(0));
                o[2] = a.get(1);
                o[4] = a.get(2);
            }
            return null;
        });
        // the attached text of an audio, or nothing
        s.on("AskForAudioAddTxt", (session, a) -> {
            String[] r = s.data.find("resource", 0, a.get(0));
            return r == null || r[5].isEmpty() ? "" : "/Temp/" + r[5];
        });
        s.on("SendTxtGoodBadLevel", (session, a) -> {
            String[] old = rating(s, session.child, a.get(2));
            if (old != null) {
                s.data.table("rating").remove(old);
            }
            s.data.table("rating").add(new String[]{session.child, a.get(2), a.get(0), a.get(1)});
            return null;
        });
        s.on("AskForCommentHistory", (session, a) -> comments(s, a.get(0)));
        // SendCommentContent(text, resource id): stored, and the resource's comments come back
        s.on("SendCommentContent", (session, a) -> {
            s.data.table("comment").add(new String[]{a.get(1), childName(s, session), now(), a.get(0)});
            return comments(s, a.get(1));
        });
        // the child's classmates: user code, name
        s.on("AskForStuDept", (session, a) -> {
            StringBuilder sb = new StringBuilder();
            String cls = s.data.find("child", 0, session.child)[4];
            for (String[] r : s.data.where("stuDept", 0, cls)) {
                sb.append(StandInServer.row(r[1], r[2]));
            }
            return sb.toString();
        });
        // SendShareContent(resource id, user codes comma-separated): a share row per classmate
        s.on("SendShareContent", (session, a) -> {
            for (String code : a.get(1).split(",")) {
                s.data.table("share").add(new String[]{a.get(0), session.child, code, now()});
            }
            return null;
        });
    }

    /** The child's rating of a resource, or null. */
    static String[] rating(StandInServer s, String child, String id) {
        for (String[] r : s.data.where("rating", 0, child)) {
            if (r[1].equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** What the child opened of one type, newest first. */
    private static String opened(StandInServer s, Session session, String type) {
        List<String[]> rows = new ArrayList<>(s.data.where("opened", 0, session.child));
        rows.sort((x, y) -> y[3].compareTo(x[3]));
        StringBuilder sb = new StringBuilder();
        for (String[] o : rows) {
            if (type.equals("6")) {
                String[] p = selfTest(s, o[1]);
                if (p != null) {
                    // id, name, last question, time limit in minutes, seconds used, last opened, question count
                    sb.append(StandInServer.row(p[0], p[2], o[2], p[6], o[4], o[3], p[4]));
                }
                continue;
            }
            String[] r = s.data.find("resource", 0, o[1]);
            if (r != null && r[1].equals(type)) {
                // id, name, position (second or page), last opened
                sb.append(StandInServer.row(r[0], r[2], o[2], o[3]));
            }
        }
        return sb.toString();
    }

    /** A self-test paper (a resource of type 6), or null. */
    private static String[] selfTest(StandInServer s, String id) {
        String[] p = s.data.find("resource", 0, id);
        return p != null && p[1].equals("6") ? p : null;
    }

    private static String[] openedRow(StandInServer s, Session session, String id) {
        for (String[] o : s.data.where("opened", 0, session.child)) {
            if (o[1].equals(id)) {
                return o;
            }
        }
        String[] o = {session.child, id, "0", now(), "0"};
        s.data.table("opened").add(o);
        return o;
    }

    /** A reported position is the resume point next time. */
    private static String position(StandInServer s, Session session, String id, String pos) {
        if (s.data.find("resource", 0, id) != null) {
            openedRow(s, session, id)[2] = pos;
        }
        return null;
    }

    /**
     * Where a history row's resource is: type, id, name, path under the HTTP root, then for audio
     * its seconds, resume second and attached-text count; for video the resume second; for a
     * document the page; for a test paper its media path. Nothing when it is gone.
     */
    private static String run(StandInServer s, Session session, String id, String type) throws IOException {
        if (type.equals("4")) {
            for (String[] r : s.data.where("recording", 0, session.child)) {
                if (r[1].equals(id)) {
                    return cols("4", id, r[2], "/Temp/" + r[5]);
                }
            }
            return "";
        }
        if (type.equals("5")) {
            List<String[]> list = s.data.where("practice", 0, session.child);
            int n = Integer.parseInt(id);
            if (n < 1 || n > list.size()) {
                return "";
            }
            String[] p = list.get(n - 1);
            String file = "practice_" + session.child + "_" + n + ".txt";
            writeText(s, file, p[1] + "\n题数 " + p[2] + "，答对 " + p[3] + "，完成 " + p[4] + "\n"
                    + p[5].replace(' ', '\n') + "\n");
            return cols("5", id, p[1], "/Temp/" + file);
        }
        if (type.equals("6")) {
            String[] p = selfTest(s, id);
            if (p == null) {
                return "";
            }
            openedRow(s, session, id)[3] = now();
            // the paper and its media
            return cols("6", id, p[2], "/Temp/" + p[3], p[5].isEmpty() ? "" : "/Temp/" + p[5]);
        }
        String[] r = s.data.find("resource", 0, id);
        if (r == null || !r[1].equals(type)) {
            return "";
        }
        String[] o = openedRow(s, session, id);
        o[3] = now();
        String path = "/Temp/" + r[3];
        if (type.equals("1")) {
            return cols("1", id, r[2], path, r[4], o[2], r[5].isEmpty() ? "0" : "1");
        }
        return cols(type, id, r[2], path, o[2]);
    }

    private static String comments(StandInServer s, String id) {
        StringBuilder sb = new StringBuilder();
        for (String[] c : s.data.where("comment", 0, id)) {
            sb.append(StandInServer.row(c[1], c[2], c[3]));
        }
        return sb.toString();
    }

    private static String childName(StandInServer s, Session session) {
        return s.data.find("child", 0, session.child)[1];
    }

    private static String cols(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append("<COL>").append(v).append("</COL>");
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Documents (.txt) are GBK, as the readers read them; attached texts (.lrc) UTF-8, as the audio player does. */
    private static void writeText(StandInServer s, String name, String text) throws IOException {
        Files.write(new File(s.files, "Temp/" + name).toPath(), text.getBytes(name.endsWith(".txt") ? GBK : StandardCharsets.UTF_8));
    }
}
