/*
 * Lists the classes that lie directly in one package by walking every class-path root the test
 * class loader reports for that package. It reads both jar roots and directory roots, and returns
 * fully qualified names.
 */
package com.milanix.app.union;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its route tables (ARouter$$Root$$app, ... written by arouter-compiler) by scanning the
 * app's dex files, which a JVM does not have: this lists the same classes from the class path.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowArouterClassUtils {
    /**
     * The result is a set, so a class found under several roots appears only once. The Context is
     * never read. A package "a.b" becomes the resource directory "a/b/", and getResources yields
     * one URL for each root that holds that directory.
     */
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException, URISyntaxException {
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/') + "/";
        Enumeration<URL> roots = ShadowArouterClassUtils.class.getClassLoader().getResources(dir);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            // Inside a jar, only entries directly under the directory count. "a/b/C.class" becomes
            // "a.b.C" once its six-character ".class" suffix is cut. "a/b/c/D.class" is skipped
            // because a '/' follows the prefix.
            if ("jar".equals(root.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                // With caching off, the connection hands out its own JarFile. The
                // try-with-resources below can then close it without closing a cached one.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(dir) && name.endsWith(".class") && name.indexOf('/', dir.length()) < 0) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                // list() returns only direct children. Subpackage folders lack the ".class" suffix
                // and drop out, and the package name is put in front of each remaining file name.
                for (String name : new File(root.toURI()).list()) {
                    if (name.endsWith(".class")) {
                        names.add(packageName + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
        }
        return names;
    }
}
