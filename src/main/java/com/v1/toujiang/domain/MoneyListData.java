/*
 * Nests two levels: data holds a ListData, which holds an integral value, an integral_proportion,
 * a list of ListBean entries and a list of ActivityBean entries. Callers reach the entries through
 * getData().getList() or getData().getActivity_config_list().
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class MoneyListData extends TouJiangBean {
	private ListData data;

	public ListData getData() {
		return data;
	}

	public void setData(ListData data) {
		this.data = data;
	}

	public static class ListData extends TouJiangBean {
		/**
		 * integral and integral_proportion are strings, so any conversion between them needs
		 * parsing first.
		 */
		private String integral;
		private String integral_proportion;
		private ArrayList<ListBean> list;
		private ArrayList<ActivityBean> activity_config_list;

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getIntegral_proportion() {
			return integral_proportion;
		}

		public void setIntegral_proportion(String integral_proportion) {
			this.integral_proportion = integral_proportion;
		}

		public ArrayList<ListBean> getList() {
			return list;
		}

		public void setList(ArrayList<ListBean> list) {
			this.list = list;
		}

		public ArrayList<ActivityBean> getActivity_config_list() {
			return activity_config_list;
		}

		public void setActivity_config_list(ArrayList<ActivityBean> activity_config_list) {
			this.activity_config_list = activity_config_list;
		}

		/**
		 * One entry with id, price, discount and integral, all stored as strings with no check
		 * that they agree.
		 */
		public static class ListBean extends TouJiangBean {
			private String id;
			private String price;
			private String discount;
			private String integral;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getDiscount() {
				return discount;
			}

			public void setDiscount(String discount) {
				this.discount = discount;
			}

			public String getIntegral() {
				return integral;
			}

			public void setIntegral(String integral) {
				this.integral = integral;
			}
		}

		/**
		 * min_integral_num and max_integral_num are strings while percentage is a double, so
		 * comparing an amount against the range takes parsing first; nothing here checks that min
		 * is not above max.
		 */
		public static class ActivityBean extends TouJiangBean {
			private String min_integral_num;
			private String max_integral_num;
			/**
			 * Defaults to 0.0 when not set.
			 */
			private double percentage;

			public String getMin_integral_num() {
				return min_integral_num;
			}

			public void setMin_integral_num(String min_integral_num) {
				this.min_integral_num = min_integral_num;
			}

			public String getMax_integral_num() {
				return max_integral_num;
			}

			public void setMax_integral_num(String max_integral_num) {
				this.max_integral_num = max_integral_num;
			}

			public double getPercentage() {
				return percentage;
			}

			public void setPercentage(double percentage) {
				this.percentage = percentage;
			}
		}
	}
}
