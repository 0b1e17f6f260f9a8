package schoolserver;

import java.awt.Color;
import java.io.File;
import java.util.Calendar;
import java.util.List;

/** The main window: the home tab's banner and today's lessons, the child's photo, balance and points, the class list and record changes. */
class MainWindow {

    static void register(StandInServer s) throws java.io.IOException {
        Data data = s.data;
        int i = 0;
        for (String[] b : data.table("mainbanner")) {
            MessagesSchool.picture(new File(s.files, "Temp/" + b[0]), Color.getHSBColor(0.1f + 0.3f * i++, 0.6f, 0.8f), 640, 300);
        }

        // AskForImageList(): the home banner's picture addresses, one column each
        s.on("AskForImageList", (session, args) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] b : data.table("mainbanner")) {
                sb.append("<COL>").append(MessagesSchool.base(s, session)).append("/Temp/").append(b[0]).append("</COL>");
            }
            return sb.toString();
        });

        // AskForCourseTimeTeacher(): today's lessons of the child: course, teacher, class, start, end (a merged period lengthens the one before)
        s.on("AskForCourseTimeTeacher", (session, args) -> {
            int week = HomeTiles.currentWeek(data.table("term").get(0));
            int day = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            StringBuilder sb = new StringBuilder();
            String[] last = null;
            for (String[] p : data.table("period")) {
                String[] l = HomeTiles.lesson(data, session.child, week, day, Integer.parseInt(p[0]));
                if (l == null || l[5].isEmpty()) {
                    continue;
                }
                if (l[4].equals("1") && last != null) {
                    last[4] = p[2];
                } else {
                    if (last != null) {
                        sb.append(StandInServer.row((Object[]) last));
                    }
                    last = new String[]{l[5], l[6], l[7], p[1], p[2]};
                }
            }
            if (last != null) {
                sb.append(StandInServer.row((Object[]) last));
            }
            return sb.toString();
        });

        // AskUserPhoto(): the child's photo file, balance (paid wallet records) and points (of completed orders); nothing without a child
        s.on("AskUserPhoto", (session, args) -> {
            String[] c = session.child == null ? null : data.find("child", 0, session.child);
            if (c == null) {
                return "";
            }
            double money = 0;
            for (String[] w : data.where("wallet", 1, session.account)) {
                if (w[7].equals("1")) {
                    money += Double.parseDouble(w[6]);
                }
            }
            int points = 0;
            for (String[] o : data.where("order", 1, session.account)) {
                if (o[2].equals("4")) {
                    points += Integer.parseInt(o[6]);
                }
            }
            return StandInServer.row(c[10], String.format("%.2f", money), points);
        });

        // AskStuClassList(): class id and name
        s.on("AskStuClassList", (session, args) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] c : data.table("class")) {
                sb.append(StandInServer.row(c[0], c[1]));
            }
            return sb.toString();
        });

        // AskToChangeUserInfo(account, password, name, sex, email, class id or name, remarks, Alipay account, Alipay name,
        // WeChat account, WeChat name): the stored record as the login gives it, or the reason it was refused
        s.on("AskToChangeUserInfo", (session, a) -> {
            String[] account = session.account == null ? null : data.find("account", 0, session.account);
            if (account == null || a.size() < 11) {
                return "<COL>请先登录</COL>";
            }
            String[] cls = data.find("class", 0, a.get(5));
            if (cls == null) {
                cls = data.find("class", 1, a.get(5));
            }
            if (cls == null) {
                return "<COL>班级不存在</COL>";
            }
            String[] other = data.find("account", 0, a.get(0));
            if (other != null && other != account) {
                return "<COL>账号已被使用</COL>";
            }
            String[] c = data.find("child", 0, account[2]);
            account[0] = a.get(0);
            account[1] = a.get(1);
            session.account = account[0];
            List<String> v = a;
            String[] changed = {v.get(2), v.get(3), v.get(4), cls[1], v.get(6), v.get(7), v.get(8), v.get(9), v.get(10)};
            System.arraycopy(changed, 0, c, 1, changed.length);
            return Login.record(data, account);
        });
    }
}
