// Stand-in for the ISS framework's DBConfig: database name, version, provider authority and the BaseBean classes that get a table.
package com.iss.db;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DBConfig {

    private final String name;
    private final int version;
    private final String authority;
    private final List<Class<? extends BaseBean>> tables;

    private DBConfig(Builder b) {
        name = b.name;
        version = b.version;
        authority = b.authority;
        tables = Collections.unmodifiableList(new ArrayList<Class<? extends BaseBean>>(b.tables));
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public String getAuthority() {
        return authority;
    }

    public List<Class<? extends BaseBean>> getTables() {
        return tables;
    }

    public static final class Builder {
        private String name = "iss.db";
        private int version = 1;
        private String authority;
        private final List<Class<? extends BaseBean>> tables = new ArrayList<Class<? extends BaseBean>>();

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder addTatble(Class<? extends BaseBean> table) {
            if (table != null && !tables.contains(table)) {
                tables.add(table);
            }
            return this;
        }

        public DBConfig build() {
            return new DBConfig(this);
        }
    }
}
