package com.v1.toujiang.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Order data for Alipay's web checkout, posted as a form by the pay web page.
 */
public final class AlipayUtils {

	private AlipayUtils() {
	}

	/**
	 * Form body with the order number, subject, description and amount, e.g.
	 * "out_trade_no=42&subject=...&body=...&total_fee=0.01".
	 */
	public static String getWebOrderInfo(String subject, String body, String price, String orderNo) {
		StringBuilder sb = new StringBuilder();
		append(sb, "out_trade_no", orderNo);
		append(sb, "subject", subject);
		append(sb, "body", body);
		append(sb, "total_fee", price);
		return sb.toString();
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(key).append('=');
		if (value != null) {
			try {
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(value);
			}
		}
	}
}
