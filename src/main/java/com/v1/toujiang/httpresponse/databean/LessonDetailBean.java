/*
 * Holds one lesson's detail. The outer bean wraps a single LessonDetailData, which carries nine
 * string fields, one ExpertBean and a list of PeriodInfoBean entries. Each level is a separate
 * object reached through getters, so reading a period means walking getData, then getPeriodinfo,
 * then an index, and any level can be null until set. All accessors store and return values
 * unchanged, including the list reference.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class LessonDetailBean extends CommonBaseBean {

    private LessonDetailData data;

    public LessonDetailData getData() {
        return data;
    }

    public void setData(LessonDetailData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built and filled without a LessonDetailBean around it.
     */
    public static class LessonDetailData extends CommonBaseBean {

        private String id;
        private String title;
        private String desc;
        private String pic;
        private String addtime;
        /**
         * expertid and the expert object are set independently; nothing here keeps them in step or
         * fills one from the other.
         */
        private String expertid;
        private String is_favorite;
        private String comment_num;
        /**
         * period is a single string while periodinfo is a list, and nothing here checks that the
         * two agree; for example, period may read "3" while the list holds two entries.
         */
        private String period;
        private ExpertBean expert;
        /**
         * periodinfo may be null, and a List can also hold null entries, so callers check before
         * iterating or reading an element.
         */
        private List<PeriodInfoBean> periodinfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getExpertid() {
            return expertid;
        }

        public void setExpertid(String expertid) {
            this.expertid = expertid;
        }

        public String getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(String is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public ExpertBean getExpert() {
            return expert;
        }

        public void setExpert(ExpertBean expert) {
            this.expert = expert;
        }

        public List<PeriodInfoBean> getPeriodinfo() {
            return periodinfo;
        }

        public void setPeriodinfo(List<PeriodInfoBean> periodinfo) {
            this.periodinfo = periodinfo;
        }

        /**
         * Static nested and holding only two strings, so an ExpertBean can be built and set on
         * LessonDetailData independently of the other fields.
         */
        public static class ExpertBean extends CommonBaseBean {

            private String nickname;
            private String pic;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * One period entry; price, is_vip and ispay are strings, so any check on them compares
         * text and must handle null.
         */
        public static class PeriodInfoBean extends CommonBaseBean {

            private String periodid;
            private String fileid;
            private String name;
            private String price;
            private String is_vip;
            private String ispay;
            /**
             * playing is local state: it starts false and changes only through setPlaying, so a
             * caller that marks one period playing must clear the flag on the others itself.
             */
            private boolean playing;

            public String getPeriodid() {
                return periodid;
            }

            public void setPeriodid(String periodid) {
                this.periodid = periodid;
            }

            public String getFileid() {
                return fileid;
            }

            public void setFileid(String fileid) {
                this.fileid = fileid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getIspay() {
                return ispay;
            }

            public void setIspay(String ispay) {
                this.ispay = ispay;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }
        }
    }
}
