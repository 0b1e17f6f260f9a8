package schoolserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Intensive practice: questions one by one, reports of wrong questions, answer files handed in
 * (uploaded by FTP, then named), results against the key, the wrong questions' analysis.
 */
class Practice {

    static void register(StandInServer s) {
        // RequeswrongDetails(question): the question's row (15 columns)
        s.on("RequeswrongDetails", (session, a) -> {
            String[] q = s.data.find("question", 0, a.get(0));
            if (q == null) {
                return "";
            }
            Object[] cols = new Object[15];
            System.arraycopy(q, 1, cols, 0, 15);
            return StandInServer.row(cols);
        });
        // ReportTheAnswer(question, user, text): 1 stored, 3 the same question reported before
        s.on("ReportTheAnswer", (session, a) -> {
            for (String[] r : s.data.where("questionreport", 0, a.get(0))) {
                if (r[1].equals(session.account)) {
                    return "3";
                }
            }
            s.data.table("questionreport").add(new String[]{a.get(0), session.account, a.get(2)});
            return "1";
        });
        // RequestUploadAnAnswer(kind, user, code, file): the uploaded rows <ROW><COL>q</COL><COL>letters</COL></ROW>
        s.on("RequestUploadAnAnswer", (session, a) -> {
            String text = read(s, a.get(3));
            if (text == null) {
                return "0";
            }
            for (List<String> row : rows(text)) {
                put(s, session.account, a.get(2), row.get(0), row.get(1));
            }
            return a.get(0);
        });
        // RequestTheWrongAnswerToUpload(file): a wrong-question practice handed in
        // (<ROW><COL>point</COL><COL>user</COL></ROW><ROW><AOL><COL>q</COL><COL>score</COL></AOL>...</ROW>)
        s.on("RequestTheWrongAnswerToUpload", (session, a) -> {
            String text = read(s, a.get(0));
            if (text == null) {
                return "0";
            }
            int at = text.indexOf("<AOL>");
            while (at >= 0) {
                List<String> c = StandInServer.cols(text.substring(at, text.indexOf("</AOL>", at)));
                s.data.table("wronganswer").add(new String[]{session.account, c.get(0), c.get(1)});
                at = text.indexOf("<AOL>", at + 5);
            }
            return "1";
        });
        // AnalysisOfTheWrongTitle(code) / RequestPracticeResults(kind, user, code): the totals
        s.on("AnalysisOfTheWrongTitle", (session, a) -> totals(s, session.account, a.get(0)));
        s.on("RequestPracticeResults", (session, a) -> totals(s, session.account, a.get(2)));
        // ScoringResults(kind, code, user): per question answered: number, answer[score], correct option
        s.on("ScoringResults", (session, a) -> results(s, session.account, a.get(1), false));
        // RecordOfTestQuestions(kind, code, user, from, count): the wrong questions, as a file to fetch
        s.on("RecordOfTestQuestions", (session, a) -> {
            String name = session.account + "_" + a.get(1) + "_wrong.txt";
            File f = new File(s.files, "Temp/" + name);
            Files.write(f.toPath(), results(s, session.account, a.get(1), true).getBytes(StandardCharsets.UTF_8));
            return name;
        });
    }

    private static String read(StandInServer s, String name) throws Exception {
        File f = new File(s.files, "Temp/" + name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static List<List<String>> rows(String text) {
        List<List<String>> rows = new ArrayList<>();
        int at = text.indexOf("<ROW>");
        while (at >= 0) {
            int end = text.indexOf("</ROW>", at);
            rows.add(StandInServer.cols(text.substring(at, end)));
            at = text.indexOf("<ROW>", end);
        }
        return rows;
    }

    private static void put(StandInServer s, String account, String code, String q, String letters) {
        s.data.table("practiceanswer").removeIf(r -> r[0].equals(account) && r[1].equals(code) && r[2].equals(q));
        s.data.table("practiceanswer").add(new String[]{account, code, q, letters});
    }

    /** The questions of a practice, in order. */
    private static List<String[]> questions(StandInServer s, String code) {
        return s.data.where("question", 16, code);
    }

    /** Score of each account's answers to the practice: 100 shared out over its questions. */
    private static Map<String, Integer> scores(StandInServer s, String code) {
        List<String[]> qs = questions(s, code);
        Map<String, Integer> scores = new TreeMap<>();
        for (String[] r : s.data.where("practiceanswer", 1, code)) {
            scores.putIfAbsent(r[0], 0);
            for (String[] q : qs) {
                if (q[0].equals(r[2]) && q[14].equals(r[3])) {
                    scores.put(r[0], scores.get(r[0]) + 100 / qs.size());
                }
            }
        }
        return scores;
    }

    /** My total, average, highest, lowest, my rank, how many answered, how many in the class. */
    private static String totals(StandInServer s, String account, String code) {
        Map<String, Integer> scores = scores(s, code);
        if (!scores.containsKey(account)) {
            return "";
        }
        int mine = scores.get(account);
        int sum = 0, max = 0, min = 100, rank = 1;
        for (int v : scores.values()) {
            sum += v;
            max = Math.max(max, v);
            min = Math.min(min, v);
            if (v > mine) {
                rank++;
            }
        }
        int people = s.data.table("child").size();
        return Tests.cols(mine, sum / scores.size(), max, min, rank, scores.size(), Math.max(people, scores.size()));
    }

    /** Rows per question answered (or only the wrong ones): number, answer[score], correct option (0-based). */
    private static String results(StandInServer s, String account, String code, boolean wrongOnly) {
        List<String[]> qs = questions(s, code);
        StringBuilder sb = new StringBuilder();
        for (String[] q : qs) {
            for (String[] r : s.data.where("practiceanswer", 0, account)) {
                if (r[1].equals(code) && r[2].equals(q[0])) {
                    boolean right = q[14].equals(r[3]);
                    if (!wrongOnly || !right) {
                        sb.append(StandInServer.row(q[0], r[3] + "[" + (right ? 100 / qs.size() : 0) + "]", q[14].charAt(0) - 'A'));
                    }
                }
            }
        }
        return sb.toString();
    }
}
