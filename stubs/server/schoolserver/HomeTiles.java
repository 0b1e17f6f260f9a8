package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Home tiles: the child's leave requests (listed, created, withdrawn), the call list (classmates, teachers,
 * departments), the meals, the course plans and the sign-in records of a day; the timetable and its chosen
 * courses, scores and ranks, questionnaires and votes.
 */
class HomeTiles {

    // lesson columns
    private static final int L_CHILD = 0, L_WEEK = 1, L_DAY = 2, L_PERIOD = 3, L_MERGE = 4, L_COURSE = 5,
            L_TEACHER = 6, L_CLASS = 7, L_EDIT = 8;

    static void registerLeaveCallsMealsPlansSignIn(StandInServer s) throws IOException {
        Data d = s.data;
        writePictures(s);

        // AskForLeaveList(): the child's requests, oldest first
        s.on("AskForLeaveList", (session, args) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] r : d.where("leave", 1, session.child == null ? "" : session.child)) {
                sb.append(StandInServer.row((Object[]) r));
            }
            return sb.toString();
        });

        // AskForCreatLeave(way, startDate, startTime, endDate, endTime, title, remarks): stored as pending
        s.on("AskForCreatLeave", (session, args) -> {
            if (session.child == null || args.size() < 7) {
                return "0";
            }
            String[] child = d.find("child", 0, session.child);
            String[] teacher = d.find("teacher", 4, child[4]);
            int next = 1;
            for (String[] r : d.table("leave")) {
                next = Math.max(next, Integer.parseInt(r[0].substring(1)) + 1);
            }
            d.table("leave").add(new String[]{"L" + next, session.child, teacher == null ? "" : teacher[1], args.get(0), "1",
                    args.get(1) + " " + args.get(2), args.get(3) + " " + args.get(4),
                    java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '), args.get(5), args.get(6)});
            return "1";
        });

        // AskForLeaveCancel(id): a pending request of the child is withdrawn
        s.on("AskForLeaveCancel", (session, args) -> {
            for (Iterator<String[]> it = d.table("leave").iterator(); it.hasNext(); ) {
                String[] r = it.next();
                if (r[0].equals(args.get(0)) && r[1].equals(session.child) && r[4].equals("1")) {
                    it.remove();
                    return "1";
                }
            }
            return "0";
        });

        // AskForCallList(kind): 1 the child's classmates, 2 the class's teachers, 3 the school's departments
        s.on("AskForCallList", (session, args) -> {
            String[] child = session.child == null ? null : d.find("child", 0, session.child);
            if (child == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            String kind = args.get(0);
            if (kind.equals("1")) {
                String base = "http://" + session.socket.getLocalAddress().getHostAddress() + ":" + s.httpPort() + "/Temp/";
                for (String[] c : d.where("child", 4, child[4])) {
                    if (!c[0].equals(child[0])) {
                        String[] account = phoneAccount(d, c[0]);
                        sb.append(StandInServer.row(c[1], account == null ? "" : account[0], c[10].isEmpty() ? "0" : base + c[10]));
                    }
                }
            } else if (kind.equals("2")) {
                for (String[] t : d.where("teacher", 4, child[4])) {
                    sb.append(StandInServer.row(t[1], t[2], t[3]));
                }
            } else if (kind.equals("3")) {
                for (String[] dep : d.table("department")) {
                    sb.append(StandInServer.row(dep[0], dep[1], dep[2]));
                }
            }
            return sb.toString();
        });

        // AskForMenuList(): the meals, each with the address of its picture
        s.on("AskForMenuList", (session, args) -> {
            String base = "http://" + session.socket.getLocalAddress().getHostAddress() + ":" + s.httpPort() + "/Temp/";
            StringBuilder sb = new StringBuilder();
            for (String[] m : d.table("meal")) {
                sb.append(StandInServer.row(m[1], m[0], m[2], base + m[3] + ".jpg", m[4]));
            }
            return sb.toString();
        });

        // AskForPlanList(): the course plans of the child's class, with the teacher's name and photo
        s.on("AskForPlanList", (session, args) -> {
            String[] child = session.child == null ? null : d.find("child", 0, session.child);
            StringBuilder sb = new StringBuilder();
            for (String[] p : child == null ? new ArrayList<String[]>() : d.where("plan", 0, child[4])) {
                String[] t = d.find("teacher", 0, p[1]);
                sb.append(StandInServer.row(t[1], p[3], p[2], t[3]));
            }
            return sb.toString();
        });

        // AskForSignInList(yyyy-MM-dd): the child's records of that day, latest first; the seed gives days before today
        s.on("AskForSignInList", (session, args) -> {
            d.table("signin_asked").add(new String[]{String.valueOf(session.child), args.get(0)});
            LocalDate day;
            try {
                day = LocalDate.parse(args.get(0));
            } catch (DateTimeParseException e) {
                return "";
            }
            String ago = String.valueOf(ChronoUnit.DAYS.between(day, LocalDate.now()));
            List<String[]> rows = new ArrayList<>();
            for (String[] r : d.where("signin", 0, String.valueOf(session.child))) {
                if (r[1].equals(ago)) {
                    rows.add(0, r);
                }
            }
            rows.sort((a, b) -> b[2].compareTo(a[2]));
            StringBuilder sb = new StringBuilder();
            for (String[] r : rows) {
                sb.append(StandInServer.row(day + " " + r[2], day + " " + r[3], r[4]));
            }
            return sb.toString();
        });
    }

    /** The account of the child that logs in with a phone number (11 digits), or null. */
    private static String[] phoneAccount(Data d, String child) {
        for (String[] a : d.where("account", 2, child)) {
            if (a[0].matches("\\d{11}")) {
                return a;
            }
        }
        return null;
    }

    /** The pictures the tables name, as small plain JPEGs under /Temp (teachers, departments, children, meals). */
    private static void writePictures(StandInServer s) throws IOException {
        List<String> names = new ArrayList<>();
        for (String[] t : s.data.table("teacher")) {
            names.add(t[3] + ".jpg");
        }
        for (String[] dep : s.data.table("department")) {
            names.add(dep[2] + ".jpg");
        }
        for (String[] c : s.data.table("child")) {
            names.add(c[10]);
        }
        for (String[] m : s.data.table("meal")) {
            names.add(m[3] + ".jpg");
        }
        int i = 0;
        for (String name : names) {
            File f = new File(s.files, "Temp/" + name);
            if (name.equals("0.jpg") || name.isEmpty() || f.exists()) {
                continue;
            }
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((i++ * 0.17f) % 1f, 0.5f, 0.8f));
            g.fillRect(0, 0, 32, 32);
            g.dispose();
            ImageIO.write(img, "jpg", f);
        }
    }

    static void registerTimetableScoresSurveys(StandInServer s) {
        Data data = s.data;

        // AskForCourseTimeTable(): periods a day, weeks a term, this week's Monday, this week; then the period times
        s.on("AskForCourseTimeTable", (session, args) -> {
            String[] term = data.table("term").get(0);
            int week = currentWeek(term);
            StringBuilder times = new StringBuilder("<ROW>");
            for (String[] p : data.table("period")) {
                times.append("<COL>").append(p[1]).append("</COL><COL>").append(p[2]).append("</COL>");
            }
            return StandInServer.row(term[0], term[1], weekMonday(term, week), week) + times.append("</ROW>");
        });

        // AskForCourseTableByWeekNo(week): one row per lesson of that week
        s.on("AskForCourseTableByWeekNo", (session, args) -> {
            int week = Integer.parseInt(args.get(0));
            StringBuilder sb = new StringBuilder();
            for (int day = 1; day <= 7; day++) {
                for (int period = 1; period <= 10; period++) {
                    String[] l = lesson(data, session.child, week, day, period);
                    if (l != null && !l[L_COURSE].isEmpty()) {
                        sb.append(StandInServer.row(period, day, l[L_MERGE], week, l[L_COURSE], l[L_TEACHER], l[L_CLASS], l[L_EDIT]));
                    }
                }
            }
            return sb.toString();
        });

        // requestForTimeTable(week, day, period): the courses that cell can take
        s.on("requestForTimeTable", (session, args) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] e : electives(data, args.get(1), args.get(2))) {
                sb.append(StandInServer.row(e[2], e[3], e[4]));
            }
            return sb.toString();
        });

        // requestForChooseCourse(week, day, period, course, teacher, class, weeks): 1/2 chosen or not, 3/4 cleared or not
        s.on("requestForChooseCourse", (session, args) -> {
            int week = Integer.parseInt(args.get(0));
            int day = Integer.parseInt(args.get(1));
            int period = Integer.parseInt(args.get(2));
            boolean wholeTerm = Integer.parseInt(args.get(6)) > 0;
            String course = args.get(3);
            if (course.isEmpty()) {
                return clear(data, session.child, week, day, period, wholeTerm) ? "3" : "4";
            }
            return choose(data, session.child, week, day, period, args.subList(3, 6), wholeTerm) ? "1" : "2";
        });

        // AskForNewScore(): the child's score in each exam, "<COL>score</COL>..."
        s.on("AskForNewScore", (session, args) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] exam : data.table("exam")) {
                Double score = score(data, exam[0], session.child);
                if (score != null) {
                    sb.append("<COL>").append(score).append("</COL>");
                }
            }
            return sb.toString();
        });

        // AskForTestRate(kind): the child's rank in each exam, "1" in the class, "2" in the grade
        s.on("AskForTestRate", (session, args) -> {
            boolean grade = "2".equals(args.get(0));
            StringBuilder sb = new StringBuilder();
            for (String[] exam : data.table("exam")) {
                Double mine = score(data, exam[0], session.child);
                if (mine == null) {
                    continue;
                }
                String myClass = classOf(data, exam[0], session.child);
                int rank = 1;
                for (String other : students(data, exam[0])) {
                    String otherClass = classOf(data, exam[0], other);
                    boolean peer = grade ? gradeOf(data, otherClass).equals(gradeOf(data, myClass)) : otherClass.equals(myClass);
                    if (peer && score(data, exam[0], other) > mine) {
                        rank++;
                    }
                }
                sb.append(StandInServer.row(exam[1], rank));
            }
            return sb.toString();
        });

        // AskForEachScore(): per exam the child's score, date, number of subjects, exam name
        s.on("AskForEachScore", (session, args) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] exam : data.table("exam")) {
                Double score = score(data, exam[0], session.child);
                if (score != null) {
                    int subjects = 0;
                    for (String[] r : data.where("examscore", 0, exam[0])) {
                        subjects += r[1].equals(session.child) ? 1 : 0;
                    }
                    sb.append(StandInServer.row(score, exam[1].split(" ")[0], subjects, exam[2]));
                }
            }
            return sb.toString();
        });

        s.onHttp("/askQusetionnaireList", (query, body) -> {
            JSONArray list = new JSONArray();
            for (String[] q : data.table("questionnaire")) {
                list.add(new JSONObject().fluentPut("id", Integer.parseInt(q[0])).fluentPut("title", q[1])
                        .fluentPut("createtime", q[2]).fluentPut("endtime", q[3]).fluentPut("content", q[4]));
            }
            return json(list);
        });

        s.onHttp("/askQusetionnaireInfo", (query, body) -> {
            String[] q = data.find("questionnaire", 0, query.get("id"));
            if (q == null) {
                return null;
            }
            JSONArray questions = new JSONArray();
            for (String[] r : data.where("question", 0, q[0])) {
                JSONObject o = new JSONObject().fluentPut("type", Integer.parseInt(r[2])).fluentPut("question", r[3]);
                for (int i = 0; i < 8; i++) {
                    o.put("option" + (char) ('a' + i), r[4 + i]);
                }
                questions.add(o.fluentPut("other", Integer.parseInt(r[12])));
            }
            return json(new JSONObject().fluentPut("id", Integer.parseInt(q[0])).fluentPut("content", q[1])
                    .fluentPut("options", questions));
        });

        // the answers: a JSON list per question of the picked choices' tags or the text
        s.onHttp("/sendQusetionnaireInfo", (query, body) -> {
            String id = query.get("id");
            List<String[]> questions = data.where("question", 0, id);
            JSONArray answers = JSON.parseArray(query.get("answers"));
            if (questions.isEmpty() || answers.size() != questions.size()) {
                return result(false);
            }
            data.table("qanswer").removeIf(r -> r[0].equals(id) && r[1].equals(query.get("userid")));
            for (int i = 0; i < answers.size(); i++) {
                for (Object a : answers.getJSONArray(i)) {
                    data.table("qanswer").add(new String[]{id, query.get("userid"), query.get("classid"), questions.get(i)[1], String.valueOf(a)});
                }
            }
            return result(true);
        });

        s.onHttp("/askVoteList", (query, body) -> {
            JSONArray list = new JSONArray();
            for (String[] v : data.table("vote")) {
                list.add(new JSONObject().fluentPut("id", Integer.parseInt(v[0])).fluentPut("title", v[1]).fluentPut("endtime", v[2]));
            }
            return json(list);
        });

        s.onHttp("/askVoteInfo", (query, body) -> {
            String[] v = data.find("vote", 0, query.get("id"));
            if (v == null) {
                return null;
            }
            JSONArray options = new JSONArray();
            for (String[] o : data.where("voteoption", 0, v[0])) {
                options.add(new JSONObject().fluentPut("odesc", o[2]).fluentPut("imgurl", o[3]));
            }
            return json(new JSONObject().fluentPut("id", Integer.parseInt(v[0])).fluentPut("content", v[1])
                    .fluentPut("optiontype", Integer.parseInt(v[3])).fluentPut("options", options));
        });

        // the picked options: a radio button's tag ("optiona".., "else" for the ninth) or a check box's text
        s.onHttp("/sendVoteInfo", (query, body) -> {
            List<String[]> options = data.where("voteoption", 0, query.get("id"));
            List<String[]> picked = new ArrayList<>();
            for (Object a : JSON.parseArray(query.get("answers"))) {
                String[] o = option(options, String.valueOf(a));
                if (o == null || picked.contains(o)) {
                    return result(false);
                }
                picked.add(o);
            }
            if (picked.isEmpty()) {
                return result(false);
            }
            for (String[] o : picked) {
                o[4] = String.valueOf(Integer.parseInt(o[4]) + 1);
                data.table("ballot").add(new String[]{o[0], query.get("userid"), o[1]});
            }
            return result(true);
        });
    }

    // ------------------------------------------------------------------ timetable

    /** The week of the term that today falls in (1 .. weeks a term). */
    static int currentWeek(String[] term) throws Exception {
        long start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(term[2]).getTime();
        long days = Math.floorDiv(System.currentTimeMillis() - start, 24L * 3600 * 1000);
        return (int) Math.max(1, Math.min(Integer.parseInt(term[1]), days / 7 + 1));
    }

    /** The Monday of a week of the term, yyyy-MM-dd. */
    static String weekMonday(String[] term, int week) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(term[2]));
        c.add(Calendar.DAY_OF_MONTH, 7 * (week - 1));
        return f.format(c.getTime());
    }

    /** The lesson row that fills a cell in a week: the week's own row before the every-week row, the child's before the class's. */
    static String[] lesson(Data data, String child, int week, int day, int period) {
        String[] best = null;
        int bestRank = -1;
        for (String[] l : data.table("lesson")) {
            boolean mine = l[L_CHILD].equals(child);
            if (!(mine || l[L_CHILD].equals("*")) || !l[L_DAY].equals(String.valueOf(day)) || !l[L_PERIOD].equals(String.valueOf(period))) {
                continue;
            }
            int w = Integer.parseInt(l[L_WEEK]);
            if (w != 0 && w != week) {
                continue;
            }
            int rank = (w == week ? 2 : 0) + (mine ? 1 : 0);
            if (rank > bestRank) {
                best = l;
                bestRank = rank;
            }
        }
        return best;
    }

    static List<String[]> electives(Data data, String day, String period) {
        List<String[]> list = new ArrayList<>();
        for (String[] e : data.where("elective", 0, day)) {
            if (e[1].equals(period)) {
                list.add(e);
            }
        }
        return list;
    }

    /** Puts an offered course into a cell that is empty or the parent's own, for one week or the whole term. */
    static boolean choose(Data data, String child, int week, int day, int period, List<String> course, boolean wholeTerm) {
        boolean offered = false;
        for (String[] e : electives(data, String.valueOf(day), String.valueOf(period))) {
            offered |= e[2].equals(course.get(0)) && e[3].equals(course.get(1)) && e[4].equals(course.get(2));
        }
        String[] now = lesson(data, child, week, day, period);
        if (!offered || (now != null && !now[L_COURSE].isEmpty() && !now[L_EDIT].equals("1"))) {
            return false;
        }
        dropChildRows(data, child, wholeTerm ? -1 : week, day, period);
        data.table("lesson").add(new String[]{child, wholeTerm ? "0" : String.valueOf(week), String.valueOf(day),
                String.valueOf(period), "0", course.get(0), course.get(1), course.get(2), "1"});
        return true;
    }

    /** Clears the parent's own course from a cell, for one week or the whole term. */
    static boolean clear(Data data, String child, int week, int day, int period, boolean wholeTerm) {
        String[] now = lesson(data, child, week, day, period);
        if (now == null || now[L_COURSE].isEmpty() || !now[L_CHILD].equals(child)) {
            return false;
        }
        dropChildRows(data, child, wholeTerm ? -1 : week, day, period);
        String[] rest = lesson(data, child, week, day, period);
        if (!wholeTerm && rest != null && !rest[L_COURSE].isEmpty()) {
            // the every-week course stays in the other weeks: this week gets an empty cell
            data.table("lesson").add(new String[]{child, String.valueOf(week), String.valueOf(day), String.valueOf(period),
                    "0", "", "", "", "1"});
        }
        return true;
    }

    /** Removes the child's rows of a cell: of one week, or of every week when week is -1. */
    private static void dropChildRows(Data data, String child, int week, int day, int period) {
        data.table("lesson").removeIf(l -> l[L_CHILD].equals(child) && l[L_DAY].equals(String.valueOf(day))
                && l[L_PERIOD].equals(String.valueOf(period)) && (week < 0 || l[L_WEEK].equals(String.valueOf(week))));
    }

    // ------------------------------------------------------------------ scores

    /** A student's score in an exam: the mean of the subjects, or null when the student has none. */
    static Double score(Data data, String exam, String student) {
        double sum = 0;
        int n = 0;
        for (String[] r : data.where("examscore", 0, exam)) {
            if (r[1].equals(student)) {
                sum += Double.parseDouble(r[4]);
                n++;
            }
        }
        return n == 0 ? null : Math.round(sum / n * 10) / 10.0;
    }

    static String classOf(Data data, String exam, String student) {
        for (String[] r : data.where("examscore", 0, exam)) {
            if (r[1].equals(student)) {
                return r[2];
            }
        }
        return "";
    }

    static String gradeOf(Data data, String className) {
        String[] c = data.find("examclass", 0, className);
        return c == null ? className : c[1];
    }

    /** The students who sat an exam. */
    static List<String> students(Data data, String exam) {
        List<String> list = new ArrayList<>();
        for (String[] r : data.where("examscore", 0, exam)) {
            if (!list.contains(r[1])) {
                list.add(r[1]);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ questionnaires and votes

    /** The option an answer names: a tag "optiona".."optionh" or "else" (the ninth), or the option's text. */
    static String[] option(List<String[]> options, String answer) {
        int index = -1;
        if (answer.matches("option[a-h]")) {
            index = answer.charAt(6) - 'a';
        } else if (answer.equals("else")) {
            index = 8;
        }
        for (int i = 0; i < options.size(); i++) {
            if (i == index || (index < 0 && options.get(i)[2].equals(answer))) {
                return options.get(i);
            }
        }
        return null;
    }

    static byte[] json(Object data) {
        return new JSONObject().fluentPut("data", data).toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    static byte[] result(boolean ok) {
        return new JSONObject().fluentPut("code", ok ? 1 : 0).toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
