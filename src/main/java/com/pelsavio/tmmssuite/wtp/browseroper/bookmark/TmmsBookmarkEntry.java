package com.pelsavio.tmmssuite.wtp.browseroper.bookmark;

/**
 * One bookmark row seen by the bookmark scan. The version is the cache pass that last saw it, so
 * it takes no part in equals.
 */
public class TmmsBookmarkEntry {
	private int id = -1;
	private String url;
	private String title;
	private int version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TmmsBookmarkEntry)) {
			return false;
		}
		TmmsBookmarkEntry other = (TmmsBookmarkEntry) o;
		return id == other.id && same(url, other.url) && same(title, other.title);
	}

	@Override
	public int hashCode() {
		return id;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public String toString() {
		return "id=" + id + ", url=" + url + ", title=" + title + ", version=" + version;
	}
}
