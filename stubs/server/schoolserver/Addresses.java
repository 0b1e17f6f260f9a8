package schoolserver;

import java.util.List;

/**
 * The address book (the shop's address table: per account, at most one default), changing an
 * unpaid order's address with the express fee of its region, the favourites list, and the wallet's
 * records by month.
 */
class Addresses {

    // address|no|account|receiver|phone|address|default 1/0|remarks
    // express|region (the start of an address)|fee
    // wallet|record id|account|year|month|name|image|money (income > 0, expense < 0)|sign 1/0|time|operator|remarks
    static void register(StandInServer s) {
        Data d = s.data;

        // requestAddaddress(receiver, phone, address, default 1/0, remarks)
        s.on("requestAddaddress", (session, a) -> {
            if (a.get(0).isEmpty() || a.get(1).isEmpty() || a.get(2).isEmpty()) {
                return answer(false, "添加地址失败");
            }
            String[] r = {Shop.nextId(d, "address"), session.account, a.get(0), a.get(1), a.get(2), a.get(3), a.get(4)};
            d.table("address").add(r);
            setDefault(d, session.account, r, a.get(3));
            return answer(true, "添加地址成功");
        });
        // requestChangeAddaddress(no, receiver, phone, address, default 1/0, remarks)
        s.on("requestChangeAddaddress", (session, a) -> {
            String[] r = address(d, session.account, a.get(0));
            if (r == null || a.get(1).isEmpty() || a.get(3).isEmpty()) {
                return answer(false, "修改地址失败");
            }
            r[2] = a.get(1);
            r[3] = a.get(2);
            r[4] = a.get(3);
            r[6] = a.get(5);
            setDefault(d, session.account, r, a.get(4));
            return answer(true, "修改地址成功");
        });
        s.on("requestDeletAddress", (session, a) -> {
            String[] r = address(d, session.account, a.get(0));
            if (r == null) {
                return answer(false, "删除失败");
            }
            d.table("address").remove(r);
            return answer(true, "删除成功");
        });
        // requestDefaultAddress(no, 1/0): makes it the default (the others not) or not the default
        s.on("requestDefaultAddress", (session, a) -> {
            String[] r = address(d, session.account, a.get(0));
            if (r == null) {
                return answer(false, "设置失败");
            }
            setDefault(d, session.account, r, a.get(1));
            return answer(true, "1".equals(a.get(1)) ? "已设为默认地址" : "已取消默认地址");
        });

        // requestExpressPrice(goods no, type flag, quantity, region): the fee to that region
        s.on("requestExpressPrice", (session, a) -> {
            String fee = fee(d, a.get(3));
            return fee == null ? Shop.NONE : "<COL>" + fee + "</COL>";
        });
        // requestChangeAddaddressForOrder(order no, price, points, address): an unpaid order of the
        // account takes the address, the price and points, and the express fee of the address
        s.on("requestChangeAddaddressForOrder", (session, a) -> {
            String[] o = d.find("order", 0, a.get(0));
            String fee = fee(d, a.get(3));
            if (o == null || !o[1].equals(session.account) || !o[2].equals("1") || fee == null) {
                return "<COL>0</COL>";
            }
            o[5] = a.get(1);
            o[6] = a.get(2);
            o[8] = fee;
            o[12] = a.get(3);
            return "<COL>1</COL>";
        });

        // favourites: record id, type flag, goods no, name, spec, price, points, stock, sold, company, picture URL
        s.on("requestCollectShooping", (session, a) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] f : d.where("favourite", 1, session.account)) {
                String[] g = d.find("goods", 0, f[2]);
                if (g != null) {
                    sb.append(StandInServer.row(f[0], g[7].substring(1, 2), g[0], g[1], g[2], g[3], g[4], g[5], g[6], g[7],
                            "http://127.0.0.1:" + s.httpPort() + "/Temp/" + g[8]));
                }
            }
            return sb.length() == 0 ? Shop.NONE : sb.toString();
        });
        s.on("requesetCollectDeletShoopDate", (session, a) -> {
            String[] f = d.find("favourite", 0, a.get(0));
            if (f == null || !f[1].equals(session.account)) {
                return answer(false, "删除失败");
            }
            d.table("favourite").remove(f);
            return answer(true, "删除成功");
        });

        // requestWallet(year, month): record id, account, name, picture, money, sign, time, operator, remarks
        s.on("requestWallet", (session, a) -> {
            StringBuilder sb = new StringBuilder();
            for (String[] w : d.where("wallet", 1, session.account)) {
                if (w[2].equals(a.get(0)) && w[3].equals(a.get(1))) {
                    sb.append(StandInServer.row(w[0], w[1], w[4], w[5], w[6], w[7], w[8], w[9], w[10]));
                }
            }
            return sb.length() == 0 ? Shop.NONE : sb.toString();
        });
    }

    /** "<COL>1</COL><COL>message</COL>", or 0 for a refusal. */
    private static String answer(boolean done, String message) {
        return "<COL>" + (done ? 1 : 0) + "</COL><COL>" + message + "</COL>";
    }

    private static String[] address(Data d, String account, String no) {
        String[] r = d.find("address", 0, no);
        return r != null && r[1].equals(account) ? r : null;
    }

    /** isDefault "1" makes r the account's one default address; else r is not the default. */
    private static void setDefault(Data d, String account, String[] r, String isDefault) {
        if ("1".equals(isDefault)) {
            for (String[] other : d.where("address", 1, account)) {
                other[5] = "0";
            }
        }
        r[5] = "1".equals(isDefault) ? "1" : "0";
    }

    /** The express fee of the region the address (or region key) starts with, or null. */
    static String fee(Data d, String address) {
        List<String[]> regions = d.table("express");
        for (String[] e : regions) {
            if (address.startsWith(e[0]) || (!address.isEmpty() && e[0].startsWith(address))) {
                return e[1];
            }
        }
        return null;
    }
}
