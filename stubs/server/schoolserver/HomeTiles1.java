package schoolserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Home tiles, part 1: the child's leave requests (listed, created, withdrawn), the call list
 * (classmates, teachers, departments), the meals, the course plans and the sign-in records of a day.
 */
class HomeTiles1 {

    static void register(StandInServer s) throws IOException {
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
}
