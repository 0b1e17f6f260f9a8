package schoolserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Homework: its documents and questions, answers handed in (files come up by FTP into Temp/),
 * marking against the key, the teacher's review and feedback both ways.
 */
class Homework {

    static void register(StandInServer server) throws IOException {
        Data data = server.data;
        writeDocuments(server);

        // requestForHomeworkInfo(kind, id): reading homework (types 0-3) answers explanation
        // address, document address, seconds spent, seconds left, read position; objective and
        // subjective homework (4, 5) answer paper address, media address, answer time, question count, ""
        server.on("requestForHomeworkInfo", (session, args) -> {
            String[] h = data.find("hwfile", 0, args.get(1));
            if (h == null) {
                return "";
            }
            String base = "http://127.0.0.1:" + server.httpPort() + "/Temp/";
            int type = Integer.parseInt(h[1]);
            if (type >= 4) {
                return cols(base + h[3], h[8].isEmpty() ? "" : base + h[8], h[6], h[7], "0");
            }
            int used = 60 * minutesRead(data, h[0], session.child);
            return cols(base + h[2], h[3].startsWith("http") || h[3].isEmpty() ? h[3] : base + h[3], used + Integer.parseInt(h[4]), h[5], "0");
        });

        // requestHomework(paper address): the questions of the homework with that paper, one row
        // each: number, option count, 0 single / 1 multiple choice
        server.on("requestHomework", (session, args) -> {
            String[] h = byPaper(data, args.get(0));
            StringBuilder sb = new StringBuilder();
            for (String[] q : h == null ? new ArrayList<String[]>() : data.where("hwquestion", 0, h[0])) {
                sb.append(StandInServer.row(q[1], q[2], q[3]));
            }
            return sb.toString();
        });

        // submitObjectHomework(1, id, finished count, minutes, answer file): reads the uploaded
        // answer file, marks it against the key and stores the result; answers 1
        server.on("submitObjectHomework", (session, args) -> {
            File f = new File(server.files, "Temp/" + args.get(4));
            Map<String, String> answers = readAnswerFile(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            int score = 0;
            StringBuilder marks = new StringBuilder();
            List<String[]> questions = data.where("hwquestion", 0, args.get(1));
            for (String[] q : questions) {
                String given = answers.getOrDefault(q[1], "");
                int points = given.equals(q[4]) ? 100 / questions.size() : 0;
                score += points;
                marks.append(StandInServer.row(q[1], given, points, q[4]));
            }
            store(data, args.get(1), session.child, args.get(3), args.get(2), args.get(4), "", score, marks.toString());
            progress(data, args.get(1), "3");
            return cols("1");
        });

        // submitSbjectHomework(2, id, finished count, minutes, text file, photo 1..3): stores the
        // names of the uploaded files; answers 1
        server.on("submitSbjectHomework", (session, args) -> {
            String photos = String.join(",", args.subList(5, 8)).replaceAll("(^,+|,+$)", "").replaceAll(",,+", ",");
            store(data, args.get(1), session.child, args.get(3), args.get(2), args.get(4), photos, -1, "");
            progress(data, args.get(1), "1");
            return cols("1");
        });

        // submitHomeworkAnswer(kind, id, 1, minutes): the minutes a reading homework was read
        server.on("submitHomeworkAnswer", (session, args) -> {
            data.table("hwread").add(new String[]{args.get(1), session.child, args.get(3)});
            progress(data, args.get(1), "1");
            return null;
        });

        // requestHomeworkAnswer(id, type): what was handed in; objective: the answer rows (number,
        // letters); else the answer text file's address and the photos' addresses, one column each
        server.on("requestHomeworkAnswer", (session, args) -> {
            String[] a = answer(data, args.get(0), session.child);
            if (a == null) {
                return "";
            }
            String base = "http://127.0.0.1:" + server.httpPort() + "/Temp/";
            if ("4".equals(args.get(1))) {
                StringBuilder sb = new StringBuilder();
                readAnswerFile(read(server, a[4])).forEach((q, letters) -> sb.append(StandInServer.row(q, letters)));
                return sb.toString();
            }
            StringBuilder sb = new StringBuilder(cols(a[4].isEmpty() ? "" : base + a[4]));
            for (String p : a[5].isEmpty() ? new String[0] : a[5].split(",")) {
                sb.append(cols(base + p));
            }
            return sb.toString();
        });

        // requestApprovalResult(mode, id): the score, then the comment (objective: one row per
        // question: number, answer given, points, right answer); nothing before the review
        server.on("requestApprovalResult", (session, args) -> {
            String[] a = answer(data, args.get(1), session.child);
            if (a == null || a[6].equals("-1")) {
                return "";
            }
            return cols(a[6]) + a[7];
        });

        // requestFeedback(id): the teacher's feedback on it: text and audio address ("" when none)
        server.on("requestFeedback", (session, args) -> {
            for (String[] f : data.where("hwfeedback", 0, args.get(0))) {
                if (f[1].equals(session.child) && f[2].equals("teacher")) {
                    return cols(f[3], f[4].isEmpty() ? "" : "http://127.0.0.1:" + server.httpPort() + "/Temp/" + f[4]);
                }
            }
            return "";
        });

        // sendFeedbackSocket(id, file): the parent's feedback, uploaded as that text file; answers 1
        server.on("sendFeedbackSocket", (session, args) -> {
            data.table("hwfeedback").add(new String[]{args.get(0), session.child, "parent", read(server, args.get(1)), ""});
            return cols("1");
        });
    }

    /** The small documents the seed names, written where HTTP serves them. */
    private static void writeDocuments(StandInServer server) throws IOException {
        for (String[] d : server.data.table("hwdoc")) {
            File f = new File(server.files, "Temp/" + d[0]);
            if (d[0].endsWith(".pdf")) {
                Files.write(f.toPath(), pdf(Integer.parseInt(d[1])));
            } else if (d[0].endsWith(".mp3")) {
                Files.write(f.toPath(), mp3(Integer.parseInt(d[1])));
            } else if (d[0].endsWith(".mp4")) {
                Files.write(f.toPath(), mp4(Integer.parseInt(d[1])));
            } else if (d[0].endsWith(".jpg")) {
                BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                g.setColor(new Color(Integer.parseInt(d[1], 16)));
                g.fillRect(0, 0, 64, 48);
                ImageIO.write(image, "jpg", f);
            } else {
                Files.write(f.toPath(), d[1].replace("\\n", "\r\n").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** A PDF with the given number of empty pages. */
    static byte[] pdf(int pages) {
        StringBuilder kids = new StringBuilder();
        StringBuilder objs = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + i).append(" 0 R ");
            objs.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n");
        }
        return ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [" + kids
                + "] /Count " + pages + " >> endobj\n" + objs + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    /** About the given seconds of silent MPEG-1 Layer III audio: 417-byte mono frames at 128 kbit/s, 44.1 kHz. */
    static byte[] mp3(int seconds) {
        byte[] frames = new byte[417 * (seconds * 44100 / 1152)];
        for (int i = 0; i < frames.length; i += 417) {
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4}, 0, frames, i, 4);
        }
        return frames;
    }

    /** An MP4 whose one track is that silent audio (mp4a, MPEG audio), chunk after moov. */
    static byte[] mp4(int seconds) throws IOException {
        byte[] audio = mp3(seconds);
        int n = audio.length / 417;
        int duration = n * 1152;
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.ISO_8859_1), ints(0x200), "isommp41".getBytes(StandardCharsets.ISO_8859_1));
        byte[] esds = box("esds", ints(0), new byte[]{3, 21, 0, 1, 0, 4, 13, 0x6B, 0x15, 0, 0, 0}, ints(128000, 128000), new byte[]{6, 1, 2});
        byte[] stsd = box("stsd", ints(0, 1), box("mp4a", new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 16, 0, 0, 0, 0}, ints(44100 << 16), esds));
        byte[] moov = null;
        for (int offset = 0, pass = 0; pass < 2; pass++, offset = ftyp.length + moov.length + 8) {
            byte[] stbl = box("stbl", stsd, box("stts", ints(0, 1, n, 1152)), box("stsc", ints(0, 1, 1, n, 1)), box("stsz", ints(0, 417, n)), box("stco", ints(0, 1, offset)));
            byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 44100, duration), new byte[]{0x55, (byte) 0xC4, 0, 0}),
                    box("hdlr", ints(0, 0), "soun".getBytes(StandardCharsets.ISO_8859_1), new byte[13]), minf);
            byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, duration, 0, 0), new byte[]{0, 0, 0, 0, 1, 0, 0, 0}, matrix, ints(0, 0));
            moov = box("moov", box("mvhd", ints(0, 0, 0, 44100, duration, 0x10000), new byte[]{1, 0}, new byte[10], matrix, new byte[24], ints(2)),
                    box("trak", tkhd, mdia));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp);
        out.write(moov);
        out.write(box("mdat", audio));
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] p : parts) {
            size += p.length;
        }
        out.write(ints(size), 0, 4);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    /** "QuesNo1=3 / QuesAns1=AC ..." of a hand-in file as question number to letters, in order. */
    static Map<String, String> readAnswerFile(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        Map<String, String> answers = new LinkedHashMap<>();
        for (int i = 1; values.containsKey("QuesNo" + i); i++) {
            answers.put(values.get("QuesNo" + i), values.getOrDefault("QuesAns" + i, ""));
        }
        return answers;
    }

    private static String read(StandInServer server, String name) throws IOException {
        File f = new File(server.files, "Temp/" + name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static String cols(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            sb.append("<COL>").append(v).append("</COL>");
        }
        return sb.toString();
    }

    private static String[] byPaper(Data data, String address) {
        for (String[] h : data.table("hwfile")) {
            if (!h[3].isEmpty() && address.endsWith("/" + h[3])) {
                return h;
            }
        }
        return null;
    }

    /** The latest hand-in of the child for the homework. */
    private static String[] answer(Data data, String id, String child) {
        String[] last = null;
        for (String[] a : data.where("hwanswer", 0, id)) {
            if (a[1].equals(child)) {
                last = a;
            }
        }
        return last;
    }

    private static void store(Data data, String id, String child, String minutes, String finished, String file,
                              String photos, int score, String marks) {
        data.table("hwanswer").add(new String[]{id, child, minutes, finished, file, photos, String.valueOf(score), marks});
    }

    private static int minutesRead(Data data, String id, String child) {
        int minutes = 0;
        for (String[] r : data.where("hwread", 0, id)) {
            if (r[1].equals(child)) {
                minutes += Integer.parseInt(r[2]);
            }
        }
        return minutes;
    }

    /** The homework's progress in the notice list (0 given, 1 handed in, 3 reviewed). */
    private static void progress(Data data, String id, String value) {
        String[] h = data.find("homework", 0, id);
        if (h != null && h.length > 7) {
            h[7] = value;
        }
    }
}
