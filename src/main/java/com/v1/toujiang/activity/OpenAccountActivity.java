package com.v1.toujiang.activity;

import android.text.TextUtils;

/**
 * The open-an-account page, a web page from the "adlink" extra with the title "开户".
 */
public class OpenAccountActivity extends AboutUserProtocolActivity {

    @Override
    protected String getLink() {
        String link = getIntent().getStringExtra("adlink");
        return TextUtils.isEmpty(link) ? "about:blank" : link.trim();
    }

    @Override
    protected String getPageTitle() {
        return "开户";
    }
}
