/*
 * Describes the VR live data as nested holder classes and plugs the top one, HomeVRLiveLst, into
 * BaseEntity as its type parameter. HomeVRLiveLst bundles carousel focus items, one HomeVRLive
 * block of VRLive items, and a list of ClassifyVRLive sections, each naming a sub-category and
 * listing its videos as VideoTB rows. The three nested classes are non-static inner classes, so
 * constructing one directly with new needs an enclosing HomeVRLiveEntity instance.
 */
package com.v1.toujiang.domain;

import com.v1.toujiang.db.dao.VideoTB;

import java.util.List;

//VR直播实体类
public class HomeVRLiveEntity extends BaseEntity<HomeVRLiveEntity.HomeVRLiveLst>{
    /**
     * Top-level payload; each of its three parts is null until set.
     */
    public class HomeVRLiveLst{
        private List<Carousel> focus;
        private HomeVRLiveEntity.HomeVRLive vrlive;
        private List<ClassifyVRLive> datalist;

        public List<Carousel> getFocus() {
            return focus;
        }

        public void setFocus(List<Carousel> focus) {
            this.focus = focus;
        }

        public HomeVRLiveEntity.HomeVRLive getVrlive() {
            return vrlive;
        }

        public void setVrlive(HomeVRLiveEntity.HomeVRLive vrlive) {
            this.vrlive = vrlive;
        }

        public List<ClassifyVRLive> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<ClassifyVRLive> datalist) {
            this.datalist = datalist;
        }
    }

    public class HomeVRLive{
        /**
         * An int flag, as in ClassifyVRLive, defaulting to 0 until set.
         */
        private int ismore;
        private List<VRLive> datalist;//VR直播集合
        public int getIsmore(){
            return  ismore;
        }
        public void setIsmore(int ismore){
            this.ismore = ismore;
        }

        public List<VRLive> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<VRLive> datalist) {
            this.datalist = datalist;
        }
    }

    /**
     * One sub-category section with only getters and setters; its strings and list are null and
     * ismore is 0 until set.
     */
    public class ClassifyVRLive{
        private String scid;//子类别id
        private String scname;//子类别名称
        private String cid;
        private int ismore; //是否更多
        private List<VideoTB> videolist; //视频集合

        public String getScid() {
            return scid;
        }

        public void setScid(String scid) {
            this.scid = scid;
        }

        public String getScname() {
            return scname;
        }

        public void setScname(String scname) {
            this.scname = scname;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public List<VideoTB> getVideolist() {
            return videolist;
        }

        public void setVideolist(List<VideoTB> videolist) {
            this.videolist = videolist;
        }

        public int getIsmore() {
            return ismore;
        }

        public void setIsmore(int ismore) {
            this.ismore = ismore;
        }
    }

}
