/*
 * Wraps the parsed slots of a website result's semantic field.
 */
package com.veldalio.so.voice;

class WebsitSemantic {
	private WebsitSlots slots;

	public WebsitSlots getSlots() {
		return slots;
	}

	public void setSlots(WebsitSlots slots) {
		this.slots = slots;
	}
}
