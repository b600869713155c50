/*
 * Entity whose body holds one amounts String. It is not parsed, so callers convert it to a number
 * themselves.
 */
package com.v1.toujiang.domain;

public class VrLiveMoneyEntity extends BaseEntity<VrLiveMoneyEntity.VrLiveMoney> {
	public static class VrLiveMoney extends TouJiangBean {
		private String amounts;

		public String getAmounts() {
			return amounts;
		}

		public void setAmounts(String amounts) {
			this.amounts = amounts;
		}
	}
}
