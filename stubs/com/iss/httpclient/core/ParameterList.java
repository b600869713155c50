// Stand-in for the ISS HTTP client's ParameterList: an ordered list of request parameters, encoded as an application/x-www-form-urlencoded string.
package com.iss.httpclient.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ParameterList extends ArrayList<ParameterList.Parameter> {

    private static final long serialVersionUID = 1L;

    public abstract static class Parameter {
        protected final String name;

        protected Parameter(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public abstract String getValue();
    }

    public static class StringParameter extends Parameter {
        private final String value;

        public StringParameter(String name, String value) {
            super(name);
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    public String urlEncode() {
        StringBuilder sb = new StringBuilder();
        for (Parameter p : this) {
            if (p == null || p.getName() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(p.getName())).append('=').append(encode(p.getValue() == null ? "" : p.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
