/*
 * Sets BaseEntity's payload to CarouselLst, a non-static inner wrapper whose data list holds
 * Carousel items.
 */
package com.v1.toujiang.domain;

import java.util.List;

/**
 * 焦点新闻列表数据实体类
 */
public class CarouselEntity extends BaseEntity<CarouselEntity.CarouselLst> {

	public class CarouselLst {
		private List<Carousel> data;

		public List<Carousel> getData() {
			return this.data;
		}

		public void setData(List<Carousel> data) {
			this.data = data;
		}
	}
}
