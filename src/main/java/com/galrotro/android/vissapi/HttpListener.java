/*
 * Callback interface that passes a single string from an HTTP request to implementers.
 */
package com.galrotro.android.vissapi;

/**
 * http请求的监听接口
 */
public interface HttpListener {
	
	public  void onHttpListener(String string);
}
