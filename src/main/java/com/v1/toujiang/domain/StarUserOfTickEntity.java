/*
 * Wraps a single tick string: UserTickInfo holds one TickInfo, whose tick field starts empty. That
 * field has package-private access, so other classes in this package can set it without calling
 * the setter.
 */
package com.v1.toujiang.domain;

/**
 * 明星个人--动画里面用户投币使用的接口返回实体类
 */
public class StarUserOfTickEntity extends BaseEntity<StarUserOfTickEntity.UserTickInfo> {

    public class UserTickInfo {
        private TickInfo data;

        public TickInfo getData() {
            return data;
        }

        public void setData(TickInfo data) {
            this.data = data;
        }
    }

    public class TickInfo {
        String tick = "";

        public String getTick() {
            return tick;
        }

        public void setTick(String tick) {
            this.tick = tick;
        }
    }
}
