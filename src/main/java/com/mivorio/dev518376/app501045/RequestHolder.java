package com.mivorio.dev518376.app501045;

import com.bumptech.glide.request.Request;

/**
 * Holds a Glide request so that it can be cleared after its target is gone.
 */
public class RequestHolder {
	private Request request;

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}
}
