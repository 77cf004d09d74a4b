// Stand-in for the absent foundation library: finds classes in a jar file or a class folder and
// creates one instance of each that is of a wanted type.
package com.lansadex.openfoundation.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class XPDynamicDiscovery
{
    // strLibDir/strLibFileName is a jar file or a folder of .class files (a class folder root).
    // Every class there whose package name has strPackagePart as one of its parts, that is
    // concrete, public, has a public no-argument constructor and is of the type named
    // strTypeName (a class or interface) is instantiated once.
    // Returns null when the jar or folder does not exist; classes that fail to load are skipped.
    public static Object[] GetInstancesFromLib(String strLibDir, String strPackagePart, String strLibFileName, String strTypeName)
    {
        File lib = new File(strLibDir, strLibFileName);
        if (!lib.exists())
        {
            return null;
        }
        ArrayList<String> listClassNames = new ArrayList<String>();
        try
        {
            if (lib.isDirectory())
            {
                Path root = lib.toPath().toAbsolutePath().normalize();
                try (Stream<Path> paths = Files.walk(root))
                {
                    paths.filter(p -> p.toString().endsWith(".class"))
                        .forEach(p -> listClassNames.add(ClassNameOf(root.relativize(p).toString().replace(File.separatorChar, '/'))));
                }
            }
            else
            {
                try (JarFile jar = new JarFile(lib))
                {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); )
                    {
                        String strEntry = e.nextElement().getName();
                        if (strEntry.endsWith(".class"))
                        {
                            listClassNames.add(ClassNameOf(strEntry));
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw new XPException("Unable to read " + lib + ": " + e.getMessage(), e);
        }

        ArrayList<Object> listInstances = new ArrayList<Object>();
        try
        {
            // Classes already on the class path are taken from there, so their types match.
            URLClassLoader loader = new URLClassLoader(new URL[] { lib.toURI().toURL() }, ContextLoader());
            Class<?> wanted = Class.forName(strTypeName, false, loader);
            for (String strClassName : listClassNames)
            {
                if (!IsInPackage(strClassName, strPackagePart))
                {
                    continue;
                }
                try
                {
                    Class<?> cls = Class.forName(strClassName, false, loader);
                    int nModifiers = cls.getModifiers();
                    if (wanted.isAssignableFrom(cls) && Modifier.isPublic(nModifiers) && !Modifier.isAbstract(nModifiers)
                        && !cls.isInterface() && (null == cls.getEnclosingClass() || Modifier.isStatic(nModifiers)))
                    {
                        listInstances.add(cls.getConstructor().newInstance());
                    }
                }
                catch (ReflectiveOperationException | LinkageError e)
                {
                    // not loadable or no public no-argument constructor: skipped
                }
            }
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw XPException.GetInstance(e);
        }
        return listInstances.toArray();
    }

    // An instance of the named class, made with its public no-argument constructor. The class is
    // looked up in the jar file or class folder strLib, or on the class path when strLib is null
    // or empty. Failures throw the matching XPException.
    public static Object GetObject(String strClassName, String strLib)
    {
        try
        {
            ClassLoader loader = ContextLoader();
            if (null != strLib && 0 < strLib.length())
            {
                loader = new URLClassLoader(new URL[] { new File(strLib).toURI().toURL() }, loader);
            }
            return Class.forName(strClassName, true, loader).getConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    private static ClassLoader ContextLoader()
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return (null == loader) ? XPDynamicDiscovery.class.getClassLoader() : loader;
    }

    private static String ClassNameOf(String strEntry)
    {
        return strEntry.substring(0, strEntry.length() - ".class".length()).replace('/', '.');
    }

    private static boolean IsInPackage(String strClassName, String strPackagePart)
    {
        int nLastDot = strClassName.lastIndexOf('.');
        String strPackage = (nLastDot < 0) ? "" : strClassName.substring(0, nLastDot);
        return ("." + strPackage + ".").contains("." + strPackagePart + ".");
    }
}
