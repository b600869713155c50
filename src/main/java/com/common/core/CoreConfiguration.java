package com.common.core;

import com.v1.toujiang.Constant;

/**
 * The common request values (version, pcode, devid) that OkHttpRequest adds to every request, read
 * from Constant each time they are asked for.
 */
public class CoreConfiguration {

    public static HeadParamsInfo getHeadParamsInfo() {
        return new HeadParamsInfo(Constant.PRODUCT_VERSION, Constant.PRODUCT_CODE, Constant.DEVICEID);
    }

    public static class HeadParamsInfo {
        private final String version;
        private final String pcode;
        private final String devid;

        public HeadParamsInfo(String version, String pcode, String devid) {
            this.version = version;
            this.pcode = pcode;
            this.devid = devid;
        }

        public String getVersion() {
            return version;
        }

        public String getPcode() {
            return pcode;
        }

        public String getDevid() {
            return devid;
        }
    }
}
