/*
 * A plain holder with public fields and no accessors; the url and name start empty and the app id
 * starts null.
 */
package com.drarelin.base;

/**
 * A file or app the game asked to download: its URL, the name to show and, for a store download,
 * the app id.
 */
public class DownloadInfo {
	public String m_downUrl = "";
	public String m_filename = "";
	public String m_appid = null;
}
