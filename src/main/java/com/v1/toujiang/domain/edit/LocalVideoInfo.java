/*
 * Plain holder for one local video's path, time text, added date and duration.
 */
package com.v1.toujiang.domain.edit;

public class LocalVideoInfo {
	public String _data;
	public String time;
	public long date_added;
	public long duration;	
}
