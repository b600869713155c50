/*
 * Content provider whose init sets up the shared IssDBFactory database behind it: the file
 * zeroVideo.db at schema version 1, under authority com.v1.toujiang, with a SearchKeyInfo table.
 */
package com.v1.toujiang.headline.zerodelivery;

import com.iss.db.DBConfig;
import com.iss.db.IssContentProvider;
import com.iss.db.IssDBFactory;
import com.v1.toujiang.option.db.SearchKeyInfo;

/**
 * 离线视频的ContentProvider
 */
public class ZeroVideoProvider extends IssContentProvider {
    @Override
    public void init() {
        DBConfig build = new DBConfig.Builder().setName("zeroVideo.db").setVersion(1)
                .setAuthority("com.v1.toujiang").addTatble(SearchKeyInfo.class).build();
        IssDBFactory.init(this.getContext(), build);
    }
}
