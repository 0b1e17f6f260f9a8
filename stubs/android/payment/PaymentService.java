package payment;

import android.content.Context;

/**
 * Stands in for the billing service that takes payment for an order. Paying is not rebuilt here:
 * every request answers that the order stays unpaid.
 */
public class PaymentService {

    /** The order was paid. */
    public static final int PAID = 1;
    /** The order was not paid. */
    public static final int UNPAID = 0;

    /** Asks to pay money for the order; this stand-in always answers UNPAID. */
    public static int pay(Context context, String orderNo, String money) {
        return UNPAID;
    }

    /** Asks to pay money out of the wallet; this stand-in always answers UNPAID. */
    public static int withdraw(Context context, String money) {
        return UNPAID;
    }
}
