package app.payment.db;

/**
 * Payment state object created by the terminal state at start-up; it holds no values of its own.
 */
public final class PaymentState {
}
