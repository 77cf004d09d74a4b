/*
 * Contract for a registry of tag classes grouped into named, versioned libraries. Loaders take a
 * library directory and a config file. Lookups find a tag by library name and tag name, with
 * either an exact version or, in the two-argument overloads, no version. Other methods list the
 * libraries and tags that were loaded, reload them, and report how many custom libraries and tags
 * were loaded.
 */
package com.lansadex.portaluiinfrastructure.tags.manager;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

public interface ITagLibManager
{
	public ATag GetTag(String _strTagName, String _strLibraryName, double _dLibraryVersion);
	public ATag GetTag(String _strTagName, String _strLibraryName);

	public boolean HasTag(String _strTagName, String _strLibraryName, double _dLibraryVersion);
	public boolean HasTag(String _strTagName, String _strLibraryName);

	public void LoadClasses(String _strLibraryPath, String _strTagCacheFileName);
	public void LoadCustomClasses(String _strLibraryPath, String _strTagCacheFileName);

	public XPHashtable GetLibraries();
	public TagLibraryMetaData GetTagLibMetadata(String _sLibname, double _dVersion);

	public XPArrayList GetLibraryTagList(String _sLibname, double _dVersion);
	public XPArrayList GetLibraryTags(String _sLibname, double _dVersion);

	public void GetTagMetadata(String _sLibname, double _dVersion, String _sTagname);

	public void ReloadTagLibrary(String _sLibname, double _dVersion);
	public void ReloadAllTagLibraries();
	
	public int GetNumCustomTagLibraries();
	public int GetNumCustomTags();
}
