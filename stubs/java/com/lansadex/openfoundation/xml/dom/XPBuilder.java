// Stand-in for the absent foundation library: loads an XML file into an XPDocument (JDK DOM parser).
package com.lansadex.openfoundation.xml.dom;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import com.lansadex.openfoundation.io.XPFileNotFoundException;
import com.lansadex.openfoundation.util.XPException;

public class XPBuilder
{
    // A missing file throws XPFileNotFoundException, a file that does not parse XPException.
    public static XPDocument LoadDocument(String strFileName)
    {
        File file = new File(strFileName);
        if (!file.isFile())
        {
            throw new XPFileNotFoundException("XML file not found: " + strFileName);
        }
        try
        {
            return new XPDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
        }
        catch (Exception e)
        {
            throw new XPException("Unable to load XML file " + strFileName + ": " + e.getMessage(), e);
        }
    }
}
