/*
 * Callback supplying an object id and name, and receiving a message plus id through notifyData.
 */
package com.v1.toujiang.interfaces;

public interface CommentDataCallBack {
	public String getObjectId();
	public String getObjectName();
	public void notifyData(String message, String id);
}
