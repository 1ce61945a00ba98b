/*
 * Builds lists of installed packages and fingerprints of the keys that signed APKs. Package
 * listing asks the PackageManager first. Only if that yields null does it bind a local service and
 * read a string list over a Binder transaction, handing the binder from the connection callback to
 * the waiting caller through a static field and a shared monitor. For fingerprints, the encoded
 * public key of each certificate is SHA-1 hashed, hex-encoded, sorted and comma-joined, so the
 * same set of keys gives the same string in any order. getSigFromFile first reads the META-INF
 * .RSA/.DSA blocks through a reflectively loaded certificate factory, then falls back to JarFile
 * verification.
 */
package com.pelsavio.tmmssuite.core.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;


import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageUtil {

    /**
     * Cached PackageManager of the app context held in Global; filled on the first
     * getPackageManager call.
     */
    private static PackageManager sPackageMan = null;

    /**
     * Reflectively loaded certificate factory class, its instance and its
     * engineGenerateCertificates method, set up on the first getPublicKeysFromRSA call and used by
     * getSignature.
     */
    private static Class X509CertFactoryImplClass = null;
    private static Object X509CertFactoryImplObj = null;
    private static Method engineGenerateCertificatesMethod = null;
    /**
     * Cleared when setting up that factory throws; from then on getPublicKeysFromRSA returns null
     * at once, so callers rely on the JarFile path in getSigFromFile.
     */
    private static boolean bCouldUseReadRSA = true;

    /**
     * Returns the hex form of the SHA-1 digest of the given bytes, or null when no SHA-1 provider
     * exists; a null argument makes update throw.
     */
    private static String computeSHA1(byte[] publickey) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("sha-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        md.update(publickey);
        return HashUtil.toHexString(md.digest());
    }

    /**
     * Hashes every key and joins the sorted hex digests with commas. For example, digests "ab12"
     * and "09ff" give "09ff,ab12" whatever order the keys came in. Any exception while hashing,
     * such as a null key, makes the whole result null, and an empty list gives "".
     */
    private static String formatPublicKeys(ArrayList ar) {
        ArrayList arsha = new ArrayList();

        try {
            for (byte b[] : (ArrayList<byte[]>) ar) {
                arsha.add(computeSHA1(b));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        Object[] strs = arsha.toArray();
        Arrays.sort(strs);

        // Starts empty, so the first digest gets no leading comma.
        String result = new String();
        for (Object str : strs) {
            if (result.length() > 0)
                result += ",";
            result += (String) str;
        }

        return result;
    }

    /**
     * Returns null for a null or empty array; otherwise each signature is parsed as an X.509
     * certificate and its public key fed to formatPublicKeys.
     */
    public static String formatSignatures(Signature[] signatures) {
        String result = null;

        if (signatures != null && signatures.length > 0) {
            ArrayList ar = new ArrayList();
            for (Signature s : signatures) {
                byte[] pb = getPublicKey(s);
                ar.add(pb);
            }
            result = formatPublicKeys(ar);
        }

        return result;
    }

    public static PackageInfo getPackageInfoByZip(String apkPath) {
        return getPackageInfoFromFile(apkPath);
    }

    /**
     * Flags 0 request no optional sections, so fields such as signatures are not filled in the
     * returned info.
     */
    public static PackageInfo getPackageInfoFromFile(String apkPath) {
        return getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    /**
     * The service fallback runs only when the PackageManager path returns null, meaning a null
     * context or a failed query; an empty list is returned as is.
     */
    public static synchronized List getPackageList(Context context, boolean includeSystemApps) {
        List list = getPackageListByPkgManager(context, includeSystemApps);

        if (list == null) {
            list = getPackageListByService(context, includeSystemApps);
        }

        return list;
    }

    /**
     * Narrows the raw list to List<String> without a check; both sources fill it only with package
     * names.
     */
    public static List<String> getPackageNames(Context context, boolean includeSystemApps) {
        return getPackageList(context, includeSystemApps);
    }

    public static List<String> getInstalledPackageNames(Context context, boolean includeSystemApps) {
        return getPackageNames(context, includeSystemApps);
    }

    /**
     * Evaluated when the class is initialised, so Global must already hold the app context, or the
     * cast null makes getPackageName throw and class loading fail.
     */
    private static final String SELF_PKG = ((Context) Global.get(AppKeys.KeyAppContext)).getPackageName();

    /**
     * Returns null when the context is null or the query throws; otherwise the names of apps that
     * have a sourceDir, leaving out this app and, unless asked for, system apps.
     */
    public static List getPackageListByPkgManager(Context context, boolean includeSystemApps) {
        List list = null;

        if (context != null) {
            List<ApplicationInfo> al = null;
            try {
                PackageManager pkgMan = context.getPackageManager();
                al = pkgMan.getInstalledApplications(512);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("Failed to use pm.getInstalledApplications in PackageUtil.getPackageListByPkgManager");
            }

            if (al != null) {
                list = new ArrayList();

                for (ApplicationInfo ai : al) {
                    if (ai.sourceDir != null) {

                        // Skip this app itself.
                        if (!ai.packageName.equals(SELF_PKG)) {
                            // Keeps an app when system apps are wanted or when its FLAG_SYSTEM bit
                            // is clear.
                            if (includeSystemApps
                                    || ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)) {
                                list.add(ai.packageName);
                            }
                        }
                    }
                }
                al.clear();
            }
        }

        return list;
    }

    /**
     * Static and shared by every call: written by the connection callback, read by the caller
     * after the wait, and cleared on disconnect.
     */
    static IBinder mSvcBinder = null; // service binder of the client side
    /**
     * Monitor the caller waits on and the connection callback notifies once mSvcBinder is set.
     */
    static final Object mNotifMutObj = new Object();

    /**
     * Starts and binds the local service, waits up to 10 s for its binder, sends command 101 or
     * 102, reads the reply as a string list, then unbinds and stops the service. Returns an empty
     * list for a null context and null when the binder never arrives or the transaction fails.
     * Connection callbacks are delivered on the main thread, so this must be called from another
     * thread or the wait cannot end early.
     */
    static public synchronized List getPackageListByService(Context context,
            boolean includeSystemApps) {
        List list = new ArrayList();

        if (context != null) {
            ServiceConnection svcConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder binder) {
                    // obtain the mSvcBinder instance from the argument "binder"
                    synchronized (mNotifMutObj) {
                        // Set and notified under the same lock the caller checks, so a callback
                        // that comes before the wait is seen and the wait is skipped.
                        mSvcBinder = binder;
                        mNotifMutObj.notify();
                    }

                    Log.e("onServiceConnected in PackageUtil.getPackageListByService");
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    Log.e("onServiceDisconnected in PackageUtil.getPackageListByService");
                    mSvcBinder = null;
                }

            };

            Intent intent = new Intent(context, QueryPackageService.class);
            // Starting as well as binding keeps the service alive apart from the binding; both are
            // undone after the read.
            context.startService(intent);
            boolean svcRes = context.bindService(intent, svcConn, Context.BIND_AUTO_CREATE);

            synchronized (mNotifMutObj) {
                // Waits only when binding was accepted and no binder has arrived yet.
                if (svcRes && mSvcBinder == null) {
                    Log.e("Wait for service connection in PackageUtil.getPackageListByService ...");

                    try {
                        // A service that has not connected in 10 seconds is read as failed.
                        mNotifMutObj.wait(10000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }

            // When the wait timed out, mSvcBinder is still null and the throw below turns the
            // result into null.
            if (svcRes) {
                Parcel data = Parcel.obtain();// we transact data with this
                Parcel reply = Parcel.obtain();
                try {
                    Log.e("Read package list from service ...");

                    // 102 includes system apps, 101 leaves them out
                    int nCmd = 101;
                    if (includeSystemApps) {
                        nCmd = 102;
                    }
                    if (mSvcBinder == null) {
                        throw new RemoteException("Service not connected");
                    }
                    // The request parcel is empty; the command code alone selects the list, and
                    // the service writes its answer into reply.
                    mSvcBinder.transact(nCmd, data, reply, 0);
                    // Appends the strings from the reply to the list created above.
                    reply.readStringList(list);

                    Log.e("Readed package list from service.");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // null tells getPackageList and other callers that the service path failed.
                    list = null;
                }
                data.recycle();// cleanup
                reply.recycle();// cleanup

                Log.e("Package count: " + (list != null ? list.size() : 0));

                if (intent != null) {
                    context.unbindService(svcConn);
                    context.stopService(intent);
                }
            }
        }

        return list;
    }

    /**
     * Always uses the app context from Global, not a caller's context.
     */
    public static PackageManager getPackageManager() {
        if (sPackageMan == null) {
            sPackageMan = ((Context) Global.get(AppKeys.KeyAppContext)).getPackageManager();
        }
        return sPackageMan;
    }

    public static List<PackageInfo> getInstalledPackages(boolean includeSystemApps) {
        return getInstalledPackages(includeSystemApps, 0);
    }

    /**
     * Copies the manager's list so removal does not touch it; the loop condition tests
     * includeSystemApps, so with true it never runs and every package is kept.
     */
    public static List<PackageInfo> getInstalledPackages(boolean includeSystemApps, int flags) {
        List<PackageInfo> list = new ArrayList<PackageInfo>(getPackageManager().getInstalledPackages(flags));
        for (Iterator<PackageInfo> it = list.iterator(); !includeSystemApps && it.hasNext();) {
            if (isSystemApp(it.next().applicationInfo)) it.remove();
        }
        return list;
    }

    /**
     * Tests only the FLAG_SYSTEM bit of the flags.
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** True when the package is installed as a system (pre-installed) app; false if not installed. */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            return isSystemApp(context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tests FLAG_UPDATED_SYSTEM_APP, which the platform sets when a newer version has been
     * installed over a built-in app.
     */
    public static boolean isUpdatedSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Time of the first install in milliseconds since the epoch, kept across updates.
     */
    public static long getInstallTime(PackageInfo info) {
        return info.firstInstallTime;
    }

    /** Opens the system's app details screen of the package. */
    public static void openAppDetails(Context context, String packageName) {
        context.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", packageName, null)));
    }

    /** True when there are results and every one is PERMISSION_GRANTED. */
    public static boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return grantResults.length > 0;
    }

    /**
     * Parses the signature bytes as an X.509 certificate and returns its encoded public key, or
     * null when parsing fails.
     */
    private static byte[] getPublicKey(Signature sign) {
        CertificateFactory cf = null;
        X509Certificate cert = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sign
                    .toByteArray()));
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        return cert == null ? null : cert.getPublicKey().getEncoded();
    }

    /**
     * Returns the fingerprint string of all certificates in the archive's META-INF .RSA or .DSA
     * blocks, or null when none parse, the archive cannot be read, or the reflective factory is
     * unavailable.
     */
    public static String getPublicKeysFromRSA(String apkPath) {
        if (!bCouldUseReadRSA)
            return null;

        // One-time setup. If it throws, this call still scans the archive, but getSignature then
        // yields null for every block, so the result is null.
        if (X509CertFactoryImplClass == null) {
            try {
                X509CertFactoryImplClass = Class
                        .forName("org.apache.harmony.security.provider.cert.X509CertFactoryImpl");
                engineGenerateCertificatesMethod = X509CertFactoryImplClass.getMethod(
                        "engineGenerateCertificates", new Class[] {
                                java.io.InputStream.class
                        });
                X509CertFactoryImplObj = X509CertFactoryImplClass.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
                bCouldUseReadRSA = false;
            }
        }

        ZipFile zf = null;
        InputStream is = null;
        Collection signatures = null;

        try {
            zf = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zf.entries();
            // Set after the first signature block; the scan then stops at the first entry outside
            // META-INF/ instead of walking the whole archive.
            boolean bSigDone = false;
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                String zeName = ze.getName();
                // A .RSA or .DSA file under the META-INF directory.
                if (zeName.startsWith("META-INF/")
                        && (zeName.endsWith(".RSA") || zeName.endsWith(".DSA"))) {
                    is = zf.getInputStream(ze);

                    // Certificates of several blocks are merged into one collection, so all their
                    // keys end up in the fingerprint.
                    Collection signature = getSignature(is);
                    if (signature != null) {
                        if (signatures != null) {
                            signatures.addAll(signature);
                        } else {
                            signatures = signature;
                        }
                    }
                    bSigDone = true;
                } else if (bSigDone) {
                    // Stop once the META-INF entries after the signature files are passed.
                    if (!zeName.startsWith("META-INF/")) {
                        break;
                    }
                }
            }

            if (signatures != null) {
                Iterator iter = signatures.iterator();
                ArrayList maParent = new ArrayList();

                while (iter.hasNext()) {
                    X509Certificate cert = (X509Certificate) iter.next();
                    maParent.add(cert.getPublicKey().getEncoded());
                }

                return formatPublicKeys(maParent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                zf = null;
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                is = null;
            }
        }

        return null;
    }

    /**
     * Tries the META-INF block reader first; if that yields null, opens the archive as a JarFile
     * and takes the certificates verified for the first regular entry outside META-INF/ as those
     * of the whole archive. Returns null when neither way gives certificates.
     */
    public static String getSigFromFile(String apkPath) {
        String result = getPublicKeysFromRSA(apkPath);
        if (result == null) {
            // Try to get signatures by another way
            // Create a buffer for reading the files
            byte[] readBuffer = new byte[8192];
            JarFile jarFile = null;
            try {
                jarFile = new JarFile(apkPath);
                /*
                 * Visit all entries except those listed below. 1. directories 2. files under META-INF
                 */
                Enumeration<JarEntry> jarEntries = jarFile.entries();
                boolean bFound = false;
                Certificate[] certs = null;
                while (!bFound && jarEntries.hasMoreElements()) {
                    JarEntry entry = jarEntries.nextElement();
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                        continue;
                    }

                    // A jar entry found, read it to verify and collect the certificates
                    // ... In some cases, a "SecurityException" (RuntimeException) will be thrown
                    // by the JarFile API
                    certs = loadCertificatesFromFile(jarFile, entry, readBuffer);
                    // An entry without certificates is unsigned or failed to read, so the method
                    // gives up rather than trying further entries.
                    if (certs == null) {
                        // without the certificates the source cannot be verified
                        jarFile.close();
                        return null;
                    }
                    bFound = true;
                }
                jarFile.close();
                jarFile = null;
                // certs stays null when the archive has no regular entry outside META-INF/, and
                // result then stays null.
                if (certs != null && certs.length > 0) {
                    ArrayList maParent = new ArrayList();

                    for (int i = 0; i < certs.length; i++) {
                        X509Certificate cert = (X509Certificate) certs[i];
                        maParent.add(cert.getPublicKey().getEncoded());
                    }
                    result = formatPublicKeys(maParent);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (jarFile != null) {
                    try {
                        jarFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Invokes the reflected factory on the stream; every exception, including a null method after
     * failed setup, is swallowed and yields null.
     */
    private static Collection getSignature(InputStream is) {
        Collection signatures = null;
        try {
            signatures = (Collection) engineGenerateCertificatesMethod
                    .invoke(X509CertFactoryImplObj, is);
        } catch (Exception ex) {

        }
        return signatures;
    }

    /**
     * Returns null when reading fails; getCertificates itself gives null for an unsigned entry.
     * The entry's stream is closed here, but the JarFile stays with the caller.
     */
    private static Certificate[] loadCertificatesFromFile(JarFile jarFile, JarEntry entry,
            byte[] readBuffer) {
        try {
            // We must read the stream for the JarEntry to retrieve
            // its certificates.
            InputStream is = jarFile.getInputStream(entry);
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // drain the stream
            }
            is.close();
            return entry != null ? entry.getCertificates() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
