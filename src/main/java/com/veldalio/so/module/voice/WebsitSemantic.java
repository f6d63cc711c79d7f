/*
 * Holds the slots object that Gson parses from a website result's semantic JSON.
 */
package com.veldalio.so.module.voice;

class WebsitSemantic {
	private WebsitSlots slots;

	public WebsitSlots getSlots() {
		return slots;
	}

	public void setSlots(WebsitSlots slots) {
		this.slots = slots;
	}
}
