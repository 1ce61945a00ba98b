/*
 * Stand-in for the maker's SFTP drop that the support tool uploads diagnostic logs to, which
 * cannot be had here: a real SFTP server (Apache MINA SSHD) on this machine, where the support
 * tool settings (support_tool_sftp_host, support_tool_sftp_port) point. It lets in only the user
 * and password of the settings, and keeps what is uploaded under a local root folder, in the
 * folders the clients make.
 */
package com.pelsavio.stubserver;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

public final class SupportSftpServer {

    private final SshServer sshd;

    public SupportSftpServer(String host, int port, String user, String password, File root) {
        root.mkdirs();
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost(host);
        sshd.setPort(port);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((name, given, session) -> user.equals(name) && password.equals(given));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath().toAbsolutePath()));
    }

    public void start() throws IOException {
        sshd.start();
    }

    public void stop() throws IOException {
        sshd.stop(true);
    }
}
