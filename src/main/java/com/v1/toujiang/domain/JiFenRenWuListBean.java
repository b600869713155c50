/*
 * Nests the task data three levels deep: the outer bean holds one RenWuData, which holds an
 * integral string and a list of JiFenRenWuBean tasks, each with a name, detail, target and done
 * counts, an id and a status string. All three classes extend TouJiangBean, and the two nested
 * ones are static, so they can be created without an outer instance.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

/**
 * 类描述：积分任务
 */

public class JiFenRenWuListBean extends TouJiangBean {
    private RenWuData data;

    public RenWuData getData() {

        return data;
    }

    public void setData(RenWuData data) {
        this.data = data;
    }

    //任务
    public static class JiFenRenWuBean extends TouJiangBean {
        private String name;
        private String detail;
        /**
         * target_num and done_num are independent ints, 0 until set; any progress figure such as
         * done_num out of target_num is left to callers.
         */
        private int target_num;
        private int done_num;
        /**
         * Both the task id and its status are kept as strings.
         */
        private String t_id;
        private String t_status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getTarget_num() {
            return target_num;
        }

        public void setTarget_num(int target_num) {
            this.target_num = target_num;
        }

        public int getDone_num() {
            return done_num;
        }

        public void setDone_num(int done_num) {
            this.done_num = done_num;
        }

        public String getT_id() {
            return t_id;
        }

        public void setT_id(String t_id) {
            this.t_id = t_id;
        }

        public String getT_status() {
            return t_status;
        }

        public void setT_status(String t_status) {
            this.t_status = t_status;
        }
    }

    //任务集合
    public static class RenWuData extends TouJiangBean {
        /**
         * The integral value is kept as a string, not a number, so callers parse it before doing
         * arithmetic.
         */
        private String integral;
        private ArrayList<JiFenRenWuBean> list;

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public ArrayList<JiFenRenWuBean> getList() {
            return list;
        }

        public void setList(ArrayList<JiFenRenWuBean> list) {
            this.list = list;
        }
    }
}
