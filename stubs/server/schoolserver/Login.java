package schoolserver;

/** Login and the server's clock. */
class Login {

    static void register(StandInServer server) {
        // AskToLogin(account, password): the child's record when the pair is right, else nothing
        server.on("AskToLogin", (session, args) -> {
            String[] account = server.data.find("account", 0, args.get(0));
            if (account == null || !account[1].equals(args.get(1))) {
                return "";
            }
            session.account = account[0];
            session.child = account[2];
            return record(server.data, account);
        });
        server.onHttp("/getTime", (query, body) ->
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()).getBytes("UTF-8"));
    }

    /** The record of an account's child as the login reply gives it. */
    static String record(Data data, String[] account) {
        String[] c = data.find("child", 0, account[2]);
        return StandInServer.row(account[0], account[1], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10]);
    }
}
