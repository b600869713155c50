/*
 * Wraps an ad response. The data field holds an ADListBean with three fixed slots, adOne, adTwo
 * and adThree. Each slot is an ADBean with an id, an int ad_type and a list of ADImageBean image
 * and link pairs. The nested classes are static and all extend TouJiangBean, so they can be
 * created without an outer instance.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class AdDataBean extends TouJiangBean {
    private ADListBean data;

    public ADListBean getData() {
        return data;
    }

    public void setData(ADListBean data) {
        this.data = data;
    }


    /**
     * Holds three named slots instead of a list, so supporting another ad means adding a field and
     * its accessors.
     */
    public static class ADListBean extends TouJiangBean {

        private ADBean adOne;
        private ADBean adTwo;
        private ADBean adThree;

        public ADBean getAdThree() {
            return adThree;
        }

        public void setAdThree(ADBean adThree) {
            this.adThree = adThree;
        }

        public ADBean getAdOne() {
            return adOne;
        }

        public void setAdOne(ADBean adOne) {
            this.adOne = adOne;
        }

        public ADBean getAdTwo() {
            return adTwo;
        }

        public void setAdTwo(ADBean adTwo) {
            this.adTwo = adTwo;
        }
    }


    public static class ADBean extends TouJiangBean {

        private String id;
        /**
         * An int type code whose meaning is not defined in this class.
         */
        private int ad_type;
        private ArrayList<ADImageBean> img_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in the bean.
         */
        public ArrayList<ADImageBean> getImg_list() {
            return img_list;
        }

        public void setImg_list(ArrayList<ADImageBean> img_list) {
            this.img_list = img_list;
        }

        @Override
        public String toString() {
            // img_list prints through ArrayList.toString, which calls ADImageBean.toString on each
            // entry: for example ADBean{id='7', ad_type=1, img_list=[ADImageBean{img='a',
            // url='b'}]}, or img_list=null when no list is set.
            return "ADBean{" +
                    "id='" + id + '\'' +
                    ", ad_type=" + ad_type +
                    ", img_list=" + img_list +
                    '}';
        }
    }

    public static class ADImageBean extends TouJiangBean {

        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ADImageBean{" +
                    "img='" + img + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }


}
