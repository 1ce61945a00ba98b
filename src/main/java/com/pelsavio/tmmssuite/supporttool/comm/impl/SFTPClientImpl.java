/*
 * Uploads one local file over SFTP through JSch, taking host, credentials, port, target folder and
 * file from the inherited FTP settings. send2Server runs the steps in order: connectSFTP opens a
 * password session and an sftp channel, changeDir enters or creates the folder, uploadFile writes
 * the file, and disconnect always closes both. Each helper catches its own exceptions and reports
 * failure as false, so the upload counts as done only when every step succeeds.
 */
package com.pelsavio.tmmssuite.supporttool.comm.impl;

import com.jcraft.jsch.Buffer;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.pelsavio.tmmssuite.supporttool.bean.FTPDataObject;
import com.pelsavio.tmmssuite.supporttool.comm.adapter.BaseCommAdapter;
import com.pelsavio.tmmssuite.supporttool.util.ConstantString;
import com.pelsavio.tmmssuite.supporttool.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class SFTPClientImpl extends BaseCommAdapter {
	private final String TAG = ConstantString.getTag(SFTPClientImpl.class);
	private ChannelSftp command;// connected SFTP channel
	private Session session;
	/**
	 * Socket timeout in milliseconds for the JSch session, so 30000 means 30 seconds.
	 */
	private final int timeOut = 30000;
	private int seq = 1;

	/**
	 * Tries a plain cd first; only when that throws SftpException does it mkdir the path and cd
	 * again, returning false if mkdir fails or if native_cd throws its wrapped RuntimeException.
	 */
	private boolean changeDir(String parentDir) {
		try {
			LogUtil.writeLog(TAG,"cd to .."+parentDir);
			command.cd(parentDir);
		} catch (SftpException e) {	
			e.printStackTrace();
			if(createFolder(parentDir)){
				try {		
					native_cd(parentDir);
					LogUtil.writeLog(TAG,"after create then cd to .."); 
				}catch(Exception ex){
					ex.printStackTrace();
					return false;
				}
			}else{
				return false;
			}
		}
		return true;
	}

	/**
	 * Any exception during session or channel setup yields false; an existing channel in command
	 * is only logged, then replaced.
	 */
	private boolean connectSFTP(String ip, String userName, String passWord,
			int port) {
		try {
			if (command != null) {
				LogUtil.writeLog(TAG, "sftp is not null");
			}
			JSch jsch = new JSch();
			jsch.getSession(userName, ip, port);
			Session sftpSession = jsch.getSession(userName, ip, port);
			// Stored before connect so disconnect can close a session whose later setup failed.
			session = sftpSession;
			sftpSession.setTimeout(timeOut);
			LogUtil.writeLog(TAG,"Session created."); 
			sftpSession.setPassword(passWord);
			Properties properties = new Properties();
			properties.put("StrictHostKeyChecking", "no");
			sftpSession.setConfig(properties);
			sftpSession.connect();
			LogUtil.writeLog(TAG,"Session connected."); 
			LogUtil.writeLog(TAG,"Opening Channel.");
			Channel channel = sftpSession.openChannel("sftp");
			channel.connect();
			command = (ChannelSftp) channel;
			LogUtil.writeLog(TAG,"Connected to SFTP server."); 
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean createFolder(String parentDir) {
		try {
			LogUtil.writeLog(TAG,"createFolder:" + parentDir);
			command.mkdir(parentDir);
		} catch (Exception e) {
			e.printStackTrace();		
			return false;
		}
		return true;
	}

	/**
	 * Closes the channel's session, then the channel if it still reports connected, exits it and
	 * closes the stored session; exceptions are printed and swallowed so cleanup does not throw
	 * out of send2Server's finally.
	 */
	private void disconnect() {
		LogUtil.writeLog(TAG,"SFTP disconnect..");
		try {
			if (command != null) {
				command.getSession().disconnect();
				if (command.isConnected()) {
					command.disconnect();
				}
				command.exit();		
			}

			if (session != null) {
				session.disconnect();
			}
			command = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void native_cd(String parentDir) {
		LogUtil.writeLog(TAG,"native cd to... " + parentDir);
		Buffer buffer = new Buffer(100);
		try {
			// The 9 covers the type byte, the 4-byte request id taken from seq and the path's
			// 4-byte length prefix; for "/logs" it is 14, so putHEAD writes 18 then 14.
			putHEAD(buffer, (byte) 17, 9 + parentDir.getBytes().length);
			buffer.putInt((seq++));
			buffer.putString(parentDir.getBytes());
			// jsch 2.x keeps Packet and Session.write(Packet) package-private: cd through the
			// channel's public API instead of writing the raw request.
			command.cd(parentDir);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	// writes a channel data message header for a raw SFTP request
	private void putHEAD(Buffer buf, byte type, int length) {
		// Writes the byte 94, the int -1, length plus 4, length and then type, so one call adds 14
		// bytes before the caller's payload.
		buf.putByte((byte) 94);
		buf.putInt(-1);
		buf.putInt(length + 4);
		buf.putInt(length);
		buf.putByte(type);
	}

	/**
	 * Sends the file to an absolute remote path built from parentDir and the local name; a missing
	 * local file or failed put yields false, and the stream is closed in every case.
	 */
	private boolean uploadFile(File srcFile, String parentDir) {
		LogUtil.writeLog(TAG,"uploadFile: /"+parentDir + "/" + srcFile.getName());
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(srcFile);			
			command.put(fis, "/" + parentDir + "/" + srcFile.getName());			
		} catch (Exception e) {	
			e.printStackTrace();
			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
		
	@Override
	public boolean send2Server() {
		try {
			// A null CommDataObject or FTP settings object throws inside the try and becomes
			// false.
			FTPDataObject ftpDataObj = getCommDataObject().getmFTPDataObject();
			if (connectSFTP(ftpDataObj.getIp(),ftpDataObj.getUsername(), ftpDataObj.getPassword(), ftpDataObj.getPort())) {
				// For defaultFolder "logs" and file "a.zip" this enters "/logs", and the upload
				// goes to "/logs/a.zip".
				if (changeDir("/" + ftpDataObj.getDefaultFolder())) {
					File f = ftpDataObj.getUplioadFile();
					if (f==null) {
						return false;
					}
					if (uploadFile(f, ftpDataObj.getDefaultFolder())) {
						LogUtil.writeLog(TAG,"uploadFile successful.");
						// Remove the uploaded local file.
						f.delete();
						return true;
					} else {
						LogUtil.writeLog(TAG,"uploadFile failure.");
					}
				}
			}
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}finally{
			// Runs on every exit path, including the early returns and caught exceptions, so the
			// session is closed after each call.
			disconnect();		
		}

	}
}
