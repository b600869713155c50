/*
 * Entity whose body, TickBody, can carry a tick String in two places: directly, and inside a
 * nested TickData.
 */
package com.v1.toujiang.domain;

public class TickEntity extends BaseEntity<TickEntity.TickBody> {
	public static class TickBody extends TouJiangBean {
		private TickData data;
		/**
		 * result is an int and defaults to 0 when unset.
		 */
		private int result;
		/**
		 * Separate from data.tick; setting either leaves the other unchanged, so readers must know
		 * which one their source fills.
		 */
		private String tick;

		public TickData getData() {
			return data;
		}

		public void setData(TickData data) {
			this.data = data;
		}

		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public String getTick() {
			return tick;
		}

		public void setTick(String tick) {
			this.tick = tick;
		}
	}

	public static class TickData extends TouJiangBean {
		private String tick;

		public String getTick() {
			return tick;
		}

		public void setTick(String tick) {
			this.tick = tick;
		}
	}
}
