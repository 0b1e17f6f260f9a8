package schoolserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class circle: posts of the child's class with their photos, likes, collects and comments.
 * One command, requestShowHonorList, whose second argument is the type (see README.md).
 */
class Honor {

    // honorpost|id|author child id|name|portrait|class|location|time|text|files (comma-separated)
    static final int ID = 0, AUTHOR = 1, NAME = 2, PORTRAIT = 3, CLASS = 4, PLACE = 5, TIME = 6, TEXT = 7, FILES = 8;

    static void register(StandInServer server) {
        server.on("requestShowHonorList", (session, a) -> {
            if (session.child == null) {
                return "";
            }
            String text = a.get(0);
            int type = Integer.parseInt(a.get(1));
            String postId = a.get(2);
            String aimName = a.get(3);
            String files = a.get(4);
            int page = Integer.parseInt(a.get(5));
            int count = Integer.parseInt(a.get(6));
            String place = a.get(7);
            Data d = server.data;
            switch (type) {
                case 1:
                    return page(server, session, page, count);
                case 3:
                    return post(server, session, text, files, place);
                case 5: {
                    String[] post = d.find("honorpost", ID, postId);
                    if (post == null) {
                        return "";
                    }
                    String name = childName(server, session);
                    String point = aimName == null || aimName.isEmpty() ? post[NAME] : aimName;
                    d.table("honorcomment").add(new String[]{postId, name, text, point});
                    return StandInServer.row(name, text, point);
                }
                case 7: {
                    String[] post = d.find("honorpost", ID, postId);
                    if (post == null || !post[AUTHOR].equals(session.child)) {
                        return "";
                    }
                    d.table("honorpost").remove(post);
                    d.table("honorlike").removeAll(d.where("honorlike", 0, postId));
                    d.table("honorcollect").removeAll(d.where("honorcollect", 0, postId));
                    d.table("honorcomment").removeAll(d.where("honorcomment", 0, postId));
                    return postId;
                }
                case 9:
                    return mark(d, "honorlike", postId, session.child, true);
                case 17:
                    return mark(d, "honorcollect", postId, session.child, true);
                case 21:
                    return mark(d, page == 0 ? "honorlike" : "honorcollect", postId, session.child, false);
                case 19: {
                    List<String[]> all = d.where("honorcomment", 0, postId);
                    StringBuilder sb = new StringBuilder();
                    for (int i = page * count; i < all.size() && i < (page + 1) * count; i++) {
                        String[] c = all.get(i);
                        sb.append(StandInServer.row(c[1], c[2], c[3]));
                    }
                    return sb.toString();
                }
                default:
                    return "";
            }
        });
    }

    private static String childName(StandInServer server, Session session) {
        return server.data.find("child", 0, session.child)[1];
    }

    /** A like or collect by this child, set or undone; the reply is the post's new count. */
    private static String mark(Data d, String table, String postId, String child, boolean on) {
        if (d.find("honorpost", ID, postId) == null) {
            return "";
        }
        String[] mine = null;
        for (String[] r : d.where(table, 0, postId)) {
            if (r[1].equals(child)) {
                mine = r;
            }
        }
        if (on && mine == null) {
            d.table(table).add(new String[]{postId, child});
        } else if (!on && mine != null) {
            d.table(table).remove(mine);
        }
        return String.valueOf(d.where(table, 0, postId).size());
    }

    private static String post(StandInServer server, Session session, String text, String files, String place) {
        Data d = server.data;
        int id = 0;
        for (String[] p : d.table("honorpost")) {
            id = Math.max(id, Integer.parseInt(p[ID]));
        }
        String[] c = d.find("child", 0, session.child);
        String time = new SimpleDateFormat("yyyy/M/d HH:mm").format(new Date());
        d.table("honorpost").add(new String[]{String.valueOf(id + 1), session.child, c[1], c[10], c[4],
                place == null || place.isEmpty() ? "保密" : place, time, text == null ? "" : text, files == null ? "" : files});
        return String.valueOf(id + 1);
    }

    /**
     * Page page (from 1) of count posts of the child's class, newest first: 14 columns, then the
     * pictures as &lt;BOL&gt;name&lt;/BOL&gt; in one column ("0" for none, a full URL for a video). A
     * page past the end is "Empty".
     */
    private static String page(StandInServer server, Session session, int page, int count) {
        Data d = server.data;
        String myClass = d.find("child", 0, session.child)[4];
        List<String[]> posts = new ArrayList<>();
        for (String[] p : d.table("honorpost")) {
            if (p[CLASS].equals(myClass)) {
                posts.add(p);
            }
        }
        posts.sort((x, y) -> Integer.parseInt(y[ID]) - Integer.parseInt(x[ID]));
        StringBuilder sb = new StringBuilder();
        for (int i = (page - 1) * count; i >= 0 && i < posts.size() && i < page * count; i++) {
            String[] p = posts.get(i);
            List<String[]> likes = d.where("honorlike", 0, p[ID]);
            List<String[]> collects = d.where("honorcollect", 0, p[ID]);
            List<String[]> comments = d.where("honorcomment", 0, p[ID]);
            StringBuilder pics = new StringBuilder();
            for (String f : p[FILES].split(",")) {
                if (!f.isEmpty()) {
                    String pic = f.endsWith(".mp4") ? "http://127.0.0.1:" + server.httpPort() + "/Temp/" + f : f;
                    pics.append("<BOL>").append(pic).append("</BOL>");
                }
            }
            sb.append("<ROW>");
            for (Object col : new Object[]{p[ID], p[NAME], p[PORTRAIT], p[CLASS], p[PLACE], p[TIME], p[TEXT],
                    comments.isEmpty() ? "Empty" : comments.get(comments.size() - 1)[2],
                    likes.size(), collects.size(), comments.size(),
                    has(likes, session.child) ? "0" : "1", has(collects, session.child) ? "0" : "1", "1"}) {
                sb.append("<COL>").append(col).append("</COL>");
            }
            sb.append("<COL>").append(pics.length() == 0 ? "<BOL>0</BOL>" : pics).append("</COL></ROW>");
        }
        return sb.length() == 0 ? "Empty" : sb.toString();
    }

    private static boolean has(List<String[]> rows, String child) {
        for (String[] r : rows) {
            if (r[1].equals(child)) {
                return true;
            }
        }
        return false;
    }
}
