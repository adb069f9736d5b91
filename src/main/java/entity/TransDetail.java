package entity;

import app.payment.db.TransBase;

/**
 * The transaction record as the API handles it: the stored columns of TransBase. The terminal's
 * working record (TransDetailInfo) is one, and an original loaded for a void or a completion is a
 * plain TransDetail.
 */
public class TransDetail extends TransBase {
}
