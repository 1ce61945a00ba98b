package com.pelsavio.tmmssuite.supporttool.bean;

import java.io.File;

/**
 * Where and how SFTPClientImpl uploads: server, account, remote folder and the one file to send.
 */
public class FTPDataObject {
	private String ip;
	private int port;
	private String username;
	private String password;
	private String defaultFolder;
	private File uplioadFile;

	public String getIp() {
		return ip;
	}
	public int getPort() {
		return port;
	}
	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	public String getDefaultFolder() {
		return defaultFolder;
	}
	public File getUplioadFile() {
		return uplioadFile;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setDefaultFolder(String defaultFolder) {
		this.defaultFolder = defaultFolder;
	}
	public void setUplioadFile(File uplioadFile) {
		this.uplioadFile = uplioadFile;
	}
}
