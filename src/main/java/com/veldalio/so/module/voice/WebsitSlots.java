/*
 * Plain holder for slot values; AppVoice reads only name from it and does not read url.
 */
package com.veldalio.so.module.voice;

/**
 * 语义槽：网址类为 name 与 url，应用类为 name。
 */
class WebsitSlots {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
