/*
 * Carries one displayable calendar cell: a date label, a weekday label, a selection flag, the Date
 * itself and separate year and month numbers, all set independently.
 */
package com.v1.toujiang.domain;

import java.util.Date;

public class CalendarShowBean extends TouJiangBean {
	private String dateName;
	private String weekName;
	/**
	 * Defaults to false until setSelected is called.
	 */
	private boolean selected;
	private Date date;
	/**
	 * year and month are not derived from date; they stay 0 until set, so keep them in step with
	 * date by hand.
	 */
	private int year;
	private int month;

	public String getDateName() {
		return dateName;
	}

	public void setDateName(String dateName) {
		this.dateName = dateName;
	}

	public String getWeekName() {
		return weekName;
	}

	public void setWeekName(String weekName) {
		this.weekName = weekName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}
}
