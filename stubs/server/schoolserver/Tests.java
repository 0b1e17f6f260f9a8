package schoolserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Document reader and tests: self-test keys, practices and competition papers the teacher sends
 * (startPractice / startCompetition), the reading the teacher leads (startReading and its controls), class tests the
 * teacher starts, stops and collects (startClassTest / stopClassTest / collectClassTest, also from
 * the console), the answers sent during a class test and its score, hand-ups.
 */
public class Tests {

    private final StandInServer server;
    /** The class test running now: its paper row, or null. */
    private String[] running;
    /** The paper of the last class test started: a subjective test's hand-in comes after it is collected. */
    private String last = "";

    private Tests(StandInServer server) {
        this.server = server;
    }

    static Tests register(StandInServer server) throws IOException {
        Tests t = new Tests(server);
        t.makePapers();
        // AskForTestAnswer(paper): first the question types (showAnswerButton), then the key rows
        server.on("AskForTestAnswer", (session, args) -> {
            session.push("showAnswerButton", t.questionRows(args.get(0)));
            return t.keyRows(args.get(0));
        });
        // UpSingleTestAnswer(user, question relative to the test's first, answer, seconds, finished count)
        server.on("UpSingleTestAnswer", (session, args) -> {
            if (t.running != null) {
                t.put("testanswer", 3, session.account, t.running[0], args.get(1), args.get(2), args.get(3));
            }
            return null;
        });
        server.on("AskToHandup", (session, args) -> {
            server.data.table("handup").add(new String[]{session.account, t.running == null ? "" : t.running[0]});
            return null;
        });
        server.on("quitFromRemoteListen", (session, args) -> null);
        // the subjective test's hand-in: the typed answer's file (module, kind, file) or the photos (module,
        // kind, files), uploaded to /Temp before; each is stored and answered with the upload state 3
        server.on("upLoadSubjectStringFinish", (session, args) -> t.handIn(session, args.subList(2, 3)));
        server.on("uploadSubjectFinishInfo", (session, args) -> t.handIn(session, args.subList(2, args.size())));
        // the paper is in (uploadFinishFtp: user): stored, answered empty
        server.on("uploadFinishFtp", (session, args) -> t.paperIn(session));
        server.on("uploadLastFinishFtp", (session, args) -> t.paperIn(session));
        // subTestState(): a test screen opened; when a class test runs it is started there again
        server.on("subTestState", (session, args) -> {
            if (t.running != null) {
                t.begin(session, t.running);
            }
            return null;
        });
        return t;
    }

    // ---------------------------------------------------------------- class tests

    /** The teacher starts a class test on the paper for every app that is logged in. */
    public void startClassTest(String paperId) throws IOException {
        String[] p = server.data.find("testpaper", 0, paperId);
        if (p == null) {
            throw new IllegalArgumentException("no paper " + paperId);
        }
        running = p;
        last = p[0];
        for (Session s : server.sessions) {
            if (s.account != null) {
                begin(s, p);
            }
        }
    }

    /** The teacher stops the test: no more answers. */
    public void stopClassTest() throws IOException {
        pushAll("StopTest", "");
    }

    /**
     * The teacher collects the papers: each app gets the key (TakeUpPaper) and then its score from
     * the answers it sent (ShowTestScore), which is stored.
     */
    public void collectClassTest() throws IOException {
        if (running == null) {
            return;
        }
        String[] p = running;
        running = null;
        for (Session s : server.sessions) {
            if (s.account == null) {
                continue;
            }
            s.push("TakeUpPaper", collectRows(p[0]));
            if (p[2].equals("6") || p[2].equals("5")) {
                // a subjective test and a test paper have no key: the teacher marks the hand-in
                continue;
            }
            String score = String.valueOf(score(s.account, p));
            server.data.table("testscore").removeIf(r -> r[0].equals(s.account) && r[1].equals(p[0]));
            server.data.table("testscore").add(new String[]{s.account, p[0], score});
            s.push("ShowTestScore", score);
        }
    }

    private String handIn(Session s, List<String> files) {
        for (String f : files) {
            server.data.table("subjectanswer").add(new String[]{s.account, last, f});
        }
        return "3";
    }

    private String paperIn(Session s) {
        put("subjecthandin", 2, s.account, last);
        return "";
    }

    /** Starts the test on one app: the start message, then (objective tests) the questions' types. */
    private void begin(Session s, String[] p) throws IOException {
        s.push("BeginTest", beginTest(p));
        if (p[2].equals("4") || p[2].equals("1")) {
            s.push("showAnswerButton", questionRows(p[0]));
        }
    }

    /** The start message: kind, paper file, name, hand-up allowed, media, then the columns of the test screen. */
    private String beginTest(String[] p) {
        String head = cols(p[2], p[3], p[1], "1", p[4]);
        switch (p[2]) {
            case "5":
                return head + cols("1", p[6]);
            case "6":
                return head + cols(p[5], p[6]);
            default:
                return head + cols("1", p[5], p[6], p[7], "");
        }
    }

    /** Score of the answers an account sent: the value of each question answered as the key says. */
    private int score(String account, String[] p) {
        int sum = 0;
        for (String[] k : server.data.where("testkey", 0, p[0])) {
            String[] a = find("testanswer", account, p[0], k[1]);
            if (a != null && a[3].equals(k[4])) {
                sum += Integer.parseInt(k[5]);
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- practice and competition

    /**
     * The teacher sends a practice (its questions from the data) with a knowledge point; the flags
     * are AnswerInterfaceActivity's: results only (mark), wrong-question mode, results button.
     */
    public void startPractice(String code, String point, boolean mark, boolean wrong, boolean who) throws IOException {
        StringBuilder qs = new StringBuilder();
        for (String[] q : server.data.where("question", 16, code)) {
            qs.append(cols(q[0]));
        }
        pushAll("BeginPractice", cols(code, point, mark ? 1 : 0, wrong ? 1 : 0, who ? 1 : 0) + qs);
    }

    /** The teacher hands out a competition paper: a PDF under the HTTP root, and its name. */
    public void startCompetition(String file, String name) throws IOException {
        pushAll("BeginCompetition", cols(file, name));
    }

    // ---------------------------------------------------------------- teacher-led reading

    /** The teacher's reading: its PDF row (file, title, pages), or null. */
    private String[] reading;

    /** The teacher opens a PDF under the HTTP root for the class to read along; lock: no page turning of their own. */
    public void startReading(String file, String name, boolean lock) throws IOException {
        reading = server.data.find("pdf", 0, file);
        pushAll("BeginReading", cols(file, name, lock ? 0 : 1));
    }

    /** The teacher turns to a page (1-based): the apps get the page count and the 0-based page. */
    public void turnReading(int page) throws IOException {
        pushAll("ScrollToPos", cols(reading[2], page - 1));
    }

    /** The teacher locks the class's page turning (or frees it again). */
    public void lockReading(boolean lock) throws IOException {
        pushAll("SlideAuthority", lock ? "0" : "1");
    }

    /** The teacher shows the reading in full screen (without the bars) or leaves it. */
    public void fullScreenReading(boolean full) throws IOException {
        pushAll("FullScreen", full ? "1" : "0");
    }

    /** The teacher's media is at this second (e.g. "12.5"): the open reader or test seeks there. */
    public void mediaAt(String seconds) throws IOException {
        pushAll("ChangeMediaPlayPos", seconds);
    }

    /** The teacher lets the class study on its own (the readers may be left) or leads again. */
    public void selfStudy(boolean self) throws IOException {
        pushAll("SelfStudy", self ? "1" : "0");
    }

    // ---------------------------------------------------------------- rows

    /** Per question: number, option count, type (0 single, 1 multiple). */
    private String questionRows(String paper) {
        StringBuilder sb = new StringBuilder();
        for (String[] k : server.data.where("testkey", 0, paper)) {
            sb.append(StandInServer.row(k[1], k[3], k[2]));
        }
        return sb.toString();
    }

    /** Per question: number, standard answer (single 0-based, multiple a bit mask), value. */
    private String keyRows(String paper) {
        StringBuilder sb = new StringBuilder();
        for (String[] k : server.data.where("testkey", 0, paper)) {
            sb.append(StandInServer.row(k[1], k[4], k[5]));
        }
        return sb.toString();
    }

    /** Per question: number and correct answer. */
    private String collectRows(String paper) {
        StringBuilder sb = new StringBuilder();
        for (String[] k : server.data.where("testkey", 0, paper)) {
            sb.append(StandInServer.row(k[1], k[4]));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- data

    /** Adds a row to table, replacing the row that has the same first keys columns. */
    private void put(String table, int keys, String... row) {
        server.data.table(table).removeIf(r -> java.util.Arrays.equals(r, 0, keys, row, 0, keys));
        server.data.table(table).add(row);
    }

    /** The row of table for account and key (and item, when given). */
    public String[] find(String table, String account, String key, String... item) {
        for (String[] r : server.data.table(table)) {
            if (r[0].equals(account) && r[1].equals(key) && (item.length == 0 || r[2].equals(item[0]))) {
                return r;
            }
        }
        return null;
    }

    private void pushAll(String cmd, String payload) throws IOException {
        for (Session s : server.sessions) {
            if (s.account != null) {
                s.push(cmd, payload);
            }
        }
    }

    static String cols(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            sb.append("<COL>").append(v).append("</COL>");
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- papers

    /** Writes each PDF and text the data names (table pdf: file, title, pages; table txt: file, text). */
    private void makePapers() throws IOException {
        for (String[] p : server.data.table("pdf")) {
            File f = new File(server.files, p[0]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), pdf(p[1], Integer.parseInt(p[2])));
        }
        for (String[] p : server.data.table("txt")) {
            File f = new File(server.files, p[0]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), p[1].replace("\\n", "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain PDF of the given number of pages, each showing the title and its page number. */
    public static byte[] pdf(String title, int pages) {
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        int n = 3 + 2 * pages;
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        String[] objs = new String[n];
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        objs[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (Page " + (i + 1) + ") Tj ET";
            objs[3 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>";
            objs[4 + 2 * i] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        }
        for (int i = 0; i < n; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(n + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            sb.append(String.format("%010d 00000 n \n", off));
        }
        sb.append("trailer\n<< /Size ").append(n + 1).append(" /Root 1 0 R /Info << /Title (").append(title.replaceAll("[^ -~]", "?"))
                .append(") >> >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
