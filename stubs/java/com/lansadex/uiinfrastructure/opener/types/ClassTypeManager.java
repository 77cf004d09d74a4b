// Stand-in for the absent UI framework: the registry of class type descriptors. It finds them the
// way the framework finds its plug-ins: every public concrete IClassTypeDesc in a "classtypes"
// package of the jar or class folder that holds the registry's (sub)class.
package com.lansadex.uiinfrastructure.opener.types;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import com.lansadex.openfoundation.util.XPDynamicDiscovery;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.web.CachingManager;

public class ClassTypeManager implements IClassTypeManager
{
    public static final String DESCRIPTOR_PACKAGE_PART = "classtypes";

    protected CachingManager m_cmCachingManager;
    // The descriptors, ordered by key.
    protected IClassTypeDesc[] m_aIClassTypes;
    protected XPHashtable m_htClassTypesByKey = new XPHashtable();

    public ClassTypeManager(CachingManager cmCachingManager)
    {
        m_cmCachingManager = cmCachingManager;
        m_aIClassTypes = FindClassTypes(getClass());
        for (int i = 0; i < m_aIClassTypes.length; i++)
        {
            m_htClassTypesByKey.PutElement(m_aIClassTypes[i].GetClassKey(), m_aIClassTypes[i]);
        }
    }

    public IClassTypeDesc GetClassTypeDescItem(String strClassKey)
    {
        return (null == strClassKey) ? null : (IClassTypeDesc)m_htClassTypesByKey.GetElement(strClassKey);
    }

    protected static IClassTypeDesc[] FindClassTypes(Class<?> classInLib)
    {
        File lib;
        try
        {
            lib = new File(classInLib.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (Exception e)
        {
            throw new XPException("Unable to locate the class type descriptors: " + e.getMessage(), e);
        }
        Object[] aoFound = XPDynamicDiscovery.GetInstancesFromLib(lib.getParent(), DESCRIPTOR_PACKAGE_PART, lib.getName(), IClassTypeDesc.class.getName());
        if (null == aoFound)
        {
            return new IClassTypeDesc[0];
        }
        IClassTypeDesc[] aDescs = new IClassTypeDesc[aoFound.length];
        for (int i = 0; i < aoFound.length; i++)
        {
            aDescs[i] = (IClassTypeDesc)aoFound[i];
        }
        Arrays.sort(aDescs, Comparator.comparing(IClassTypeDesc::GetClassKey));
        return aDescs;
    }
}
