/*
 * Holds the three fields of an Alipay pay result. They are filled either by map lookups or by
 * splitting a "key={value}" string on semicolons. Fields that are never set stay null, and
 * toString writes them back in that string form.
 */
package com.v1.toujiang.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * An Alipay result: resultStatus ("9000" paid, "8000" being confirmed, anything else not paid),
 * result and memo. Built from the SDK's result map or from its
 * "resultStatus={..};result={..};memo={..}" string.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// This test must come before the "result" branch, because "resultStatus" also starts
			// with "result" and would otherwise be stored as result.
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			}
		}
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		// The value is everything between the key's "={" and the last "}", so inner braces are
		// kept: "memo={a{b}}" gives "a{b}". A part missing either marker yields an empty string.
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
