/*
 * Uses the list of ThemeTB records from the dao package directly as the payload, so the database
 * record type is also this entity's data type.
 */
package com.v1.toujiang.domain;

import com.v1.toujiang.db.dao.ThemeTB;

import java.util.List;

/**
 * 明星个人页--所有专题
 */
public class ThemeAllThemeEntity extends BaseEntity<ThemeAllThemeEntity.ThemeAllThemeLst> {

    public class ThemeAllThemeLst {

        private List<ThemeTB> data;

        public List<ThemeTB> getData() {
            return data;
        }

        public void setData(List<ThemeTB> data) {
            this.data = data;
        }
    }
}
