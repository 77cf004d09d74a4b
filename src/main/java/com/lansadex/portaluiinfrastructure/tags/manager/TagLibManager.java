/*
 * Singleton registry that loads tag classes from the library files named in XML config files and
 * hands out fresh tag instances on request. LoadClasses and LoadCustomClasses parse a config, and
 * each "libfile" entry goes through InternalLoadLibFile. That method finds the library's single
 * metadata object, records it per library name in m_xphLibraries, and remembers the file's
 * directory and name under a name-plus-version key. It then discovers the ATag classes and stores
 * one prototype per LibKey (library name, version, tag name) in m_xphTags. GetTag clones a stored
 * prototype through Create, and the reload methods reuse the remembered directories and config
 * paths, so a loader must run first.
 */
package com.lansadex.portaluiinfrastructure.tags.manager;

import com.lansadex.openfoundation.reflect.XPField;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPClassCastException;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDynamicDiscovery;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.util.XPType;
import com.lansadex.openfoundation.xml.dom.XPBuilder;
import com.lansadex.openfoundation.xml.dom.XPDocument;
import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.helper.TagMetaDataHelper;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

public class TagLibManager implements ITagLibManager
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
	  "com.lansadex.portaluiinfrastructure.tags.manager.TagLibManager");
	
	/**
	 * Base type name passed to XPDynamicDiscovery so that only classes assignable to ATag are
	 * instantiated from a library file.
	 */
	private static final String ATAG = "com.lansadex.portaluiinfrastructure.tags.ATag";
	private static final String ITAGLIBRARY = "com.lansadex.portaluiinfrastructure.tags.metadata.ITagLibrary";
	/**
	 * Type name used to discover the one class per library file that exposes a TagLibraryMetaData
	 * field.
	 */
	private static final String ITAGLIBRARYDATA = "com.lansadex.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData";
	/**
	 * Passed as the second argument to every XPDynamicDiscovery lookup in this class.
	 */
	private static final String PORTALUIINFRASTRUCTURE = "portaluiinfrastructure";
	/**
	 * Joins library name and version into the keys of the file-name and directory tables, e.g.
	 * "Forms" and 1.0 give "Forms.1.0"; ReloadTagLibrary builds the same key with a literal '.',
	 * so the two must stay equal.
	 */
	private static final char LIB_VERSION_SEPARATOR = '.';
	private static ITagLibManager INSTANCE;
	/**
	 * Set when getInstance first creates the real manager; after that setTestInstance refuses to
	 * replace it.
	 */
	private static boolean m_bIsProduction = false;

	//                       LibName,version,tagname    ATag
	private XPHashtable m_xphTags = new XPHashtable();
	//                       LibName   list of TagLibraryMetaData
	private XPHashtable m_xphLibraries = new XPHashtable();
	//                       LibName+version LibFileName
	private XPHashtable m_xphLibraryLibFileNames = new XPHashtable();
	//                       LibName+version LibDir
	private XPHashtable m_xphLibraryLibDirs = new XPHashtable();
	/**
	 * Paths are remembered after a load so ReloadAllTagLibraries can re-read the same config files
	 * and directories.
	 */
	private String m_strLibDir = null;
	private String m_strConfigFile = null;
	private String m_strCustomLibDir = null;
	private String m_strCustomConfigFile = null;
	/**
	 * Guards only LoadClasses; LoadCustomClasses can be called any number of times.
	 */
	private boolean m_bInitialized = false;
	/**
	 * Both counters grow only in overwrite mode, which covers custom loads and every reload.
	 */
	private int m_nNumCustomTagLibraries = 0;
	private int m_nNumCustomTags = 0;
	
	private XPType m_TagLibraryMetaDataType = new XPType(TagLibraryMetaData.class);
	
    private static final String EMPTY = "";

    /**
     * Private so the only production instance is the one created by getInstance.
     */
    private TagLibManager() { }

    /**
     * Lazily creates the manager on first call and switches on production mode; if a test instance
     * was installed first, that instance is returned instead and production mode stays off.
     */
    public static ITagLibManager getInstance()
	{
		if(null == INSTANCE)
		{
			m_bIsProduction = true;
			INSTANCE = new TagLibManager();
		}
		return INSTANCE;
	}
	
	// Unit tests require that we be able to override the TagLibManager instance to allow testing of
	// the LoadClasses and getTag functions.
	public static void setTestInstance(ITagLibManager testManager)
	{
		// Once getInstance has created the real manager, any later override is logged and rejected
		// with an exception.
		if(m_bIsProduction)
		{
			String strMessage = "Can't override TaglibManager instance for testing... TagLibManager is running in production mode.";
			log.Error(strMessage);
			throw new XPException(strMessage);
		}
		INSTANCE = testManager;
	}

	/**
	 * This will get a specific tag of a specific library name and version.
	 * No default exist library.
	 * @param _strTagName
	 * @param _strLibraryName
	 * @param _dLibraryVersion
	 * @return
	 */
	public ATag GetTag(String _strTagName, String _strLibraryName,  double _dLibraryVersion)
	{
		ATag storedTag = null;
		ATag result = null;
		// LibKey equality needs all three parts to match exactly, so the version must be the same
		// double that the library declared, e.g. 1.0 and not 1.01.
		LibKey myLibKey = new LibKey(_strLibraryName, _dLibraryVersion,_strTagName);

		try {
			// Any lookup or cast failure is converted with XPException.GetInstance so the outer
			// handlers log it and execution continues with storedTag still null.
			try
            {
				Object temp = m_xphTags.GetElement(myLibKey);
				storedTag = (ATag) temp ;
			}  catch (Exception ex) {
				throw XPException.GetInstance(ex);
			}
		}  catch (XPClassCastException ex) {
		      log.Error(ex, "GetTag: XPClassCastException: " +  "The tag " + _strTagName + " in library " + _strLibraryName + " is being miscast."); 
		}  catch (XPException e) {
			  log.Error(e, "Couldn't retrieve tag " + _strTagName + " from library " + _strLibraryName + ".");      
		}
		// Null here covers both a missing key and a failed lookup; names compare with
		// String.equals, hence the case-sensitivity hint.
		if (null==storedTag) {
			log.Error("Couldn't retrieve tag " + _strTagName + " from library " + _strLibraryName + ". Tag and Library names are case-sensitive.  Many IDEs automatically change the casing of tag names.");			
			return null;
		}
		
		// Create a new tag instance carrying the stored tag's metadata
    	try
    	{
    	    // The stored tag is only a prototype: each call builds a new instance through Create
    	    // and gives it the metadata helper that AddTag built for the prototype, so callers
    	    // never get the cached object.
    	    result = storedTag.Create();
    	    result.SetTagMetaDataHelper(storedTag.GetTagMetaDataHelper());
    	} catch(Exception e) {
	    	log.Error(e, "Couldn't create tag " + _strTagName + " from library " + _strLibraryName + ".");
	    	result = null;
	    }

		return result;
	}

	/**
	 * This will get a specific tag from the most current version of the specified library.
	 */
	public ATag GetTag(String _strTagName, String _strLibraryName)
	{
		// The library table maps a name to a list with one TagLibraryMetaData per loaded version.
		Object myLibMetadataObject = m_xphLibraries.GetElement(_strLibraryName);
		if ( null== myLibMetadataObject)
		{
			log.Error("No such library " + _strLibraryName + "  found.  Library names are case-sensitive.  Many IDEs automatically change the casing of tag names.");
			return null;
		}
		XPArrayList myLibMetadataArray = (XPArrayList)myLibMetadataObject;

		// With a single version there is nothing to compare, so its version is used directly.
		if (myLibMetadataArray.GetSize()==1)
		{
			double myLibVersion = ((TagLibraryMetaData)myLibMetadataArray.GetElement(0)).GetVersion();
			return GetTag(_strTagName, _strLibraryName,myLibVersion);
		}

		// Picks the largest version, e.g. 1.0, 2.5 and 2.0 give 2.5; an empty list, which
		// ClearLibName can leave behind, keeps 0, and no tag is ever stored under 0 because AddTag
		// rejects versions at or below zero.
		double highestLibVersion = 0;
		for(int i=0; i < myLibMetadataArray.GetSize(); ++i)
		{
			double myLibVersion = ((TagLibraryMetaData)myLibMetadataArray.GetElement(i)).GetVersion();
			if(myLibVersion > highestLibVersion)
			highestLibVersion = myLibVersion;
		}
		return 	GetTag(_strTagName, _strLibraryName, highestLibVersion);
	}

	/**
	 * This will test to see if a tag exists.
	 * @param _strTagName
	 * @param _strLibraryName
	 * @param _dLibraryVersion
	 * @return
	 */
	public boolean HasTag(String _strTagName, String _strLibraryName, double _dLibraryVersion)
	{
		// Goes through GetTag, so each check builds a tag instance and logs an error when the tag
		// is missing.
		ATag myTag = GetTag(_strTagName, _strLibraryName, _dLibraryVersion);
		if (null == myTag) return false;
		return true;
	}

	public boolean HasTag(String _strTagName, String _strLibraryName)
	{
		ATag myTag = GetTag(_strTagName, _strLibraryName);
		if (null == myTag) return false;
		return true;
	}

	/**
	 * This will open up the config file, then load the listed tag libraries keyed by library name
	 */
	public void LoadClasses(String strLibDir, String strConfigFile)
	{
		// A second call only logs and returns; ReloadAllTagLibraries is the way to load again.
		if ( m_bInitialized ) 
		{
			log.Error("TagLibManager LoadClasses called twice.");
			return;
		}
		// The flag is set before parsing, so a load that throws still counts as done, while the
		// paths below are recorded only if loading returns normally.
		m_bInitialized = true;
		log.Info("Loading from library: " + strLibDir);
		log.Info("Loading config file: " + strConfigFile);
		//Use XPDocument to parse and extract the lib information or log if file does not exist.
		XPDocument document = XPBuilder.LoadDocument(strConfigFile);
        if(document != null)
        {
    		// Overwrite off: a library already registered with equal metadata makes the load fail
    		// instead of replacing it.
    		InternalLoadClasses(strLibDir, document, false);
        }
        else
        	log.Info("No TagLib xml file found at " + strLibDir);
        
        m_strLibDir = strLibDir;
        m_strConfigFile = strConfigFile;
}
	
	/**
	 * Unlike LoadClasses, this has no once-only guard, and it loads in overwrite mode, so its
	 * libraries and tags replace entries with the same library metadata or LibKey and are counted
	 * as custom.
	 */
	public void LoadCustomClasses(String strLibDir, String strConfigFile)
	{
		log.Info("Loading from library: " + strLibDir);
		log.Info("Loading config file: " + strConfigFile);
		//Use XPDocument to parse and extract the lib information or log if file does not exist.
		XPDocument document = XPBuilder.LoadDocument(strConfigFile);
        if(document != null)
        {
        	m_nNumCustomTagLibraries = 0;
        	m_nNumCustomTags = 0;
    		InternalLoadClasses(strLibDir, document, true);
        }
        else
        	log.Info("No custom TagLib xml file found at " + strLibDir);
        
        m_strCustomLibDir = strLibDir;
        m_strCustomConfigFile = strConfigFile;
    }

	/**
	 * Walks every "libfile" element of the config and loads each named file from strLibDir in
	 * document order; a failing file throws and stops the remaining files.
	 */
	private void InternalLoadClasses ( String strLibDir, XPDocument document, boolean bOverwrite )
	{
        //Find nodes with name = libfile, parse attribute name and get the lib file information
		XPNodeList libFiles = document.GetElementsByTagName("libfile");
    
        if(libFiles == null) 
        {
            log.Warn("No tag library files were found.");
            return;
        }
        
		// Overwrite mode means a custom or reload pass, so its counters start from zero.
		if (bOverwrite)
		{
			m_nNumCustomTagLibraries = 0;
			m_nNumCustomTags = 0;
		}
        for(int j = 0; j < libFiles.GetLength(); j++)
        {
        	// The "name" attribute is used as the library file name inside strLibDir.
        	String strLibFileName = ((XPElement)(Object)libFiles.Item(j)).GetAttributeNode("name").GetNodeValue();
    		InternalLoadLibFile(strLibDir,strLibFileName,bOverwrite);
        }
    }
	
	/**
	 * Order matters here: metadata is read first, CacheLibName then rejects a duplicate library
	 * before any tag is discovered, and only then are the file location and tags recorded.
	 */
	private void InternalLoadLibFile(String strLibDir, String strLibFileName, boolean bOverwrite)
	{	
		TagLibraryMetaData tagLibraryMetaData = null;
		log.Info("Loading lib file: " + strLibFileName);
		Object tags[] = null;
		boolean bTagLibCollisionFailure = false;
		
        //Get array of objects where each object is an ATag class.
        try
		{
		  tagLibraryMetaData = GetLibMetaData(strLibDir, strLibFileName);
		  if( null == tagLibraryMetaData)
		  {
            log.Fatal("Unable to load lib file: " + strLibFileName + " from lib dir: " + strLibDir);
            throw new XPException("Fatal error loading lib file " + strLibFileName + ": Unable to locate Tag Library meta data."); 
		  }	  

		  // The collision is only flagged here and thrown after the try block, because the catch
		  // below would otherwise rewrap it with the metadata-not-found message.
		  if (!CacheLibName(tagLibraryMetaData, bOverwrite))
		  {
			  bTagLibCollisionFailure = true;
		  }
		  else
		  {
			  CacheLibFileName(tagLibraryMetaData, strLibDir, strLibFileName);
		      tags = XPDynamicDiscovery.GetInstancesFromLib(strLibDir, PORTALUIINFRASTRUCTURE, strLibFileName, ATAG);
		      if (bOverwrite) m_nNumCustomTagLibraries++;
		  }
		}
		catch (Throwable ex)
		{
            log.Fatal(ex, "Fatal Exception loading lib file: " + strLibFileName);
            throw new XPException("Fatal error loading lib file " + strLibFileName + ": Unable to locate Tag Library meta data.", ex); 
		}

		if (bTagLibCollisionFailure)
		{
            log.Fatal("Attempt to load duplicate tag library from xml file Tags.xml: " + strLibFileName);
            throw new XPException("Attempt to load duplicate tag library from xml file Tags.xml: " + strLibFileName); 		
		}

		if( null == tagLibraryMetaData)
		{
           log.Fatal("Fatal error loading lib file " + strLibFileName + ": Unable to locate Tag Library meta data.");
           throw new XPException("Fatal error loading lib file " + strLibFileName + ": Unable to locate Tag Library meta data.");
		}
		
        log.Debug("Putting Tags from lib files into hash tables");
        // Each discovered object is cast to ATag and added; AddTag skips invalid tags one by one
        // instead of failing the whole library.
        if ( tags != null ) 
        {
            int length = tags.length;
            for(int i = 0; i < length; i++)
            {
                ATag tag = (ATag)tags[i];
                AddTag(tag, tagLibraryMetaData,bOverwrite);
            }
        }
	}
	
	/**
	 * Only the version's entry in the library list is cleared; m_xphTags keeps its entries, which
	 * are replaced key by key as the library's tags are added again.
	 */
	public void ReloadTagLibrary(String _sLibname, double _dVersion)
	{
		ClearLibName(_sLibname,_dVersion);
		// Rebuilds the key written by CacheLibFileName, e.g. "Forms" + '.' + 1.0 gives
		// "Forms.1.0".
		String strLibFileName = (String)m_xphLibraryLibFileNames.GetElement(_sLibname+'.'+_dVersion);
		// Runs with overwrite set, from the folder the library was loaded from. Tags already stored
		// under the same keys are replaced, and the custom counters are incremented.
		InternalLoadLibFile((String)m_xphLibraryLibDirs.GetElement(_sLibname+'.'+_dVersion),strLibFileName,true);
	}
	
	/**
	 * Needs both loaders to have run, because it rereads m_strConfigFile and m_strCustomConfigFile
	 * from their stored directories.
	 */
	public void ReloadAllTagLibraries()
	{
		log.Info("Reloading all tag libraries.");
		
		//Reload Tag libraries
		m_xphLibraries = new XPHashtable();
	
		XPDocument document = XPBuilder.LoadDocument(m_strConfigFile);
		if (document != null)
			InternalLoadClasses(m_strLibDir, document, true);

		//Reload Custom Tags libraries
		m_nNumCustomTags = 0;
		m_nNumCustomTagLibraries = 0;
		
		document = XPBuilder.LoadDocument(m_strCustomConfigFile);
		if (document != null)
			InternalLoadClasses(m_strCustomLibDir, document, true);
	}

	/**
	 * Returns false only when an equal entry already exists and overwrite is off. With overwrite
	 * on, the first equal entry is removed and the new one appended, e.g. [1.0, 2.0] plus an equal
	 * 2.0 gives [1.0, new 2.0]; a non-equal entry is appended, so one name can hold several
	 * versions.
	 */
	private boolean CacheLibName(TagLibraryMetaData _tlmd, boolean _bOverwrite)
	{
		// If we already have a library with a matching name
		if (null != m_xphLibraries.GetElement(_tlmd.GetName()))
		{
			//grab the existing lib list
			XPArrayList  myArrayList = (XPArrayList)m_xphLibraries.GetElement(_tlmd.GetName());
			for(int i=0;i<myArrayList.GetSize();++i)
			{
				TagLibraryMetaData myTagLibraryMetaData = (TagLibraryMetaData) myArrayList.GetElement(i);		
				// With overwrite set, an equal entry already listed is replaced by the new one.
				if (myTagLibraryMetaData.Equals(_tlmd) && !_bOverwrite) 
				{
					log.Fatal("Tag library " + _tlmd.GetDisplayName() + " " +  _tlmd.GetVersion() + " loaded previously.");
					return false;
				}
				else if (myTagLibraryMetaData.Equals(_tlmd))
				{
					myArrayList.RemoveAt(i);
					break;
				}
			}
			myArrayList.Add(_tlmd);
			//store the new one
            m_xphLibraries.PutElement(_tlmd.GetName(),myArrayList);
		}
		else
		{ //No lib of that name exists, create a new one
			XPArrayList  myArrayList = new XPArrayList(1);
			myArrayList.Add(_tlmd);
            m_xphLibraries.PutElement(_tlmd.GetName(),myArrayList);
		}
		return true;
	}
	
	/**
	 * Removes the first entry whose version equals _dVersion exactly; removing the only version
	 * leaves an empty list under the name rather than deleting the name.
	 */
	private void ClearLibName(String _strLibName, double _dVersion)
	{
		// We have a library with a matching name
		if (null != m_xphLibraries.GetElement(_strLibName))
		{
			//grab the existing lib list
			XPArrayList  myArrayList = (XPArrayList)m_xphLibraries.GetElement(_strLibName);
			boolean bAdded = false;
			for(int i=0;i<myArrayList.GetSize();++i)
			{
				TagLibraryMetaData myTagLibraryMetaData = (TagLibraryMetaData) myArrayList.GetElement(i);		
				if (myTagLibraryMetaData.GetVersion()==_dVersion)
				{
				    myArrayList.RemoveAt(i);
				    return;
				}
			}
		}
	}

	/**
	 * Records where a name and version was loaded from, so ReloadTagLibrary can find the same
	 * directory and file later.
	 */
	private void CacheLibFileName(TagLibraryMetaData _tlmd, String _strLibDir, String _strLibFileName)
	{
		m_xphLibraryLibFileNames.PutElement(_tlmd.GetName()+LIB_VERSION_SEPARATOR+_tlmd.GetVersion(),_strLibFileName);
		m_xphLibraryLibDirs.PutElement(_tlmd.GetName()+LIB_VERSION_SEPARATOR+_tlmd.GetVersion(),_strLibDir);
	}
	
    /**
     * Registers one tag prototype under its library name, library version and tag name. The
     * library must have a version above zero and a non-empty name, and the tag needs a successful
     * metadata helper Init and a non-empty tag name. Anything else is logged and skipped, and
     * exceptions are caught per tag so one bad class does not stop the rest.
     */
    private void AddTag(ATag _tag, TagLibraryMetaData _tagLibMetaData, boolean bOverwrite)
    {
    	double dLibVersion = GetLibVersion(_tagLibMetaData);
    	String strLibName = GetLibName( _tagLibMetaData);
    	if (dLibVersion<=0)
    	{
 		   log.Error("Tag library"+_tagLibMetaData.GetDisplayName() + " does not have a valid version.  Ignoring.");
    	   return;
    	}
    	
    	if (null==strLibName||XPStringUtility.Compare(strLibName, EMPTY)==0)
    	{
 		   log.Error("Tag library"+_tagLibMetaData.GetDisplayName() + " does not have a valid name.  Ignoring.");
    	   return;
    	}

    	Object oldObject = null;
			if (null != _tag)
			{
                try
                {
                    TagMetaDataHelper tagMetaDataHelper = new TagMetaDataHelper();
                    if (tagMetaDataHelper.Init(_tag, _tagLibMetaData))
                    {
                        _tag.SetTagMetaDataHelper(tagMetaDataHelper);
                        String strObjectName = _tag.GetName();
                        if(strObjectName == null || EMPTY.equals(strObjectName))
                    	{
                 	       log.Error("Tag " + _tag + " does not have a valid tag name.  Ignoring.");
                    	}
                        else
                        {
                        	LibKey myLibKey = new LibKey(strLibName,dLibVersion,strObjectName);
                        	// PutElement hands back the entry it replaced, so a non-null result
                        	// means two tags in the same library version share a tag name, and the
                        	// later one wins.
                        	oldObject = m_xphTags.PutElement(myLibKey, _tag);
                            if ( !bOverwrite && oldObject != null ) log.Warn("Loaded tag " + strObjectName + " twice.  This is usually caused by two Tags in the same library sharing the same tag name.");
                            // In overwrite mode every stored tag is counted, including ones that
                            // replace an existing key.
                            if (bOverwrite) m_nNumCustomTags++;
                       }
                    }
                    else
                    {
                 	   log.Error("Unable to load Tag meta data for tag " + _tag + ".  Ignoring.");
                    }
                }
                catch (Exception ex)
                {
                    // Something is wrong with this tag class
                    // Log an error and skip it
                    log.Error(ex, "Invalid Tag. Ignoring.");
                }

			}
    }	

    /**
     * Returns the library's declared version, or 1 when GetVersion throws.
     */
    private double GetLibVersion(TagLibraryMetaData _tagLibMetaData)
	{
    	double dLibVersion=1;
		try
		{
			dLibVersion = _tagLibMetaData.GetVersion();
		}
		catch (Exception ex)
		{
			// We didn't find a version parameter, log an error and default to version 1
			log.Error(ex, "couldn't find version number in library "+_tagLibMetaData.GetDisplayName()+".  Using 1.0");
		}	
		return dLibVersion;
   }

    /**
     * Returns null when GetName throws, which AddTag then treats as an invalid name.
     */
    private String GetLibName(TagLibraryMetaData _tagLibMetaData)
	{
		String strLibName=null;
        try
		{
        	strLibName = _tagLibMetaData.GetName();
		}
		catch (Exception ex)
		{
		   log.Error(ex, "couldn't find version number in library "+_tagLibMetaData.GetDisplayName());
		}	
		return strLibName;
   }

    /**
     * Finds the library's metadata: discovery must yield exactly one metadata object, and its
     * public fields are scanned for ones typed TagLibraryMetaData, the last match winning. Zero or
     * several objects, no matching field or any exception give null, which InternalLoadLibFile
     * turns into a fatal error.
     */
    private TagLibraryMetaData GetLibMetaData(String _strLibDir, String _strLibName)
	{
    	XPField fields[];
    	XPField fld;
        Object[] libObjectArray;
		TagLibraryMetaData myTagLibraryMetaData=null;

		XPType myTagLibraryMetaDataType = new XPType(TagLibraryMetaData.class);
		try
		{
		    libObjectArray = XPDynamicDiscovery.GetInstancesFromLib(_strLibDir, PORTALUIINFRASTRUCTURE, _strLibName, ITAGLIBRARYDATA);
		
		    if (null==libObjectArray|| 0 == libObjectArray.length)
		    {
				log.Error(_strLibDir +"/"+_strLibName+ " must have exactly one class with tag library meta data.  Could not find meta data.");
			    return null;
		    }
		    else if(1 != libObjectArray.length)
            {
				log.Error(_strLibDir +"/"+_strLibName+ " must have exactly one class with tag library meta data.  Too many meta data classes found.");
                return null;
            }

            Object libObject = libObjectArray[0];
            
            XPType myType = new XPType(libObject.getClass());
            fields = myType.GetPublicFields();
            for (int i = 0; i < fields.length; i++) {
                fld = fields[i];
                if(fld.GetFieldType().Equals(myTagLibraryMetaDataType)) 
                  myTagLibraryMetaData = (TagLibraryMetaData)fld.GetValue(new TagLibraryMetaData("","","",0.0));
            }
		} catch (Exception ex) {
		   log.Error(ex, "couldn't find library meta data " + _strLibName);
		   return null;
		}

	   return myTagLibraryMetaData;
   }
   

	/**
	 * Returns the live table itself; ReloadAllTagLibraries swaps in a new table, so a reference
	 * taken earlier no longer reflects later loads.
	 */
	public XPHashtable GetLibraries()
	{
		return m_xphLibraries;
	}
	
	/**
	 * Versions are compared with ==, so only the exact declared double matches.
	 */
	public TagLibraryMetaData GetTagLibMetadata(String _sLibname, double _dVersion)
	{
		XPArrayList myLibMetadatList = (XPArrayList)m_xphLibraries.GetElement(_sLibname);
		if (null == myLibMetadatList)
		{
			log.Error("no such library found "+_sLibname);
			return null;
		}
		for(int i=0;i<myLibMetadatList.GetSize();++i)
		{
		    TagLibraryMetaData myTagLibraryMetaData = (TagLibraryMetaData) myLibMetadatList.GetElement(i);		
		    if (myTagLibraryMetaData.GetVersion() == _dVersion) return myTagLibraryMetaData;
		}
		log.Error("no such library found "+_sLibname+" with version "+_dVersion);
		return null;
	}

	/**
	 * Scans every stored key, so the cost grows with the total tag count. It returns tag names in
	 * the hashtable's enumeration order, and null instead of an empty list when nothing matches.
	 */
	public XPArrayList GetLibraryTagList(String _sLibname, double _dVersion)
	{
		if (null == _sLibname || _sLibname.equals("") )
		{
			log.Error("Invalid library name " + _sLibname + ".");
			return null;
		}
		if (_dVersion<=0)
		{
			log.Error("Invalid library version " + _dVersion + ".");
			return null;
		}
		//Iterate all tag names
		XPArrayList myTagArray = new XPArrayList(); 
		for (IXPEnumerator xpEnumerator = m_xphTags.GetKeys(); xpEnumerator.MoveNext();)
		{
		    LibKey myLibKey = (LibKey)xpEnumerator.GetCurrent();
		    if (myLibKey.GetLibName().equals(_sLibname)&&myLibKey.GetVersion()==_dVersion)
		    	myTagArray.Add(myLibKey.GetTagName());	
		}
		if(myTagArray.GetSize()>0) return myTagArray;
		log.Error(" No tags found for "+_sLibname+" version "+_dVersion);
		return null;
	}
	
	/**
	 * Like GetLibraryTagList, but returns the stored prototypes themselves rather than fresh
	 * instances as GetTag does.
	 */
	public XPArrayList GetLibraryTags(String _sLibname, double _dVersion)
	{
		if (null == _sLibname || _sLibname.equals("") )
		{
			log.Error("Invalid library name " + _sLibname + ".");
			return null;
		}
		if (_dVersion<=0)
		{
			log.Error("Invalid library version " + _dVersion + ".");
			return null;
		}
		//Iterate all tag names
		XPArrayList myTagArray = new XPArrayList(); 
		for (IXPEnumerator xpEnumerator = m_xphTags.GetKeys(); xpEnumerator.MoveNext();)
		{
		    LibKey myLibKey = (LibKey)xpEnumerator.GetCurrent();
		    if (myLibKey.GetLibName().equals(_sLibname)&&myLibKey.GetVersion()==_dVersion)
		    	myTagArray.Add((ATag)m_xphTags.GetElement(myLibKey));	
		}
		if(myTagArray.GetSize()>0) return myTagArray;
		log.Error(" No tags found for "+_sLibname+" version "+_dVersion);
		return null;
	}
	
	public void GetTagMetadata(String _sLibname, double _dVersion, String _sTagname)
	{
		return;
	}

	///////////////////////////////////////////////////////////
	/// Holds library name version and tag name.
	///////////////////////////////////////////////////////////
	private static class LibKey {
		/**
		 * Version is kept as a double and compared exactly in equals.
		 */
		private double m_dLibVersion; 
		private String m_strLibName;
		private String m_strTagName;

		LibKey(String _strLibName, double _dLibVersion, String _strTagName) 
		{
		    m_strLibName = _strLibName;
		    m_strTagName = _strTagName;
		    m_dLibVersion = _dLibVersion;
		}

		@Override
		public int hashCode() {
		    // Adds the two string hashes to the version scaled by 1000, e.g. 1.5 contributes 1500;
		    // keys that are equal have equal parts and so equal hashes, and int overflow just
		    // wraps.
		    int code = m_strTagName.hashCode() + m_strLibName.hashCode()+ XPConvert.ToInteger(m_dLibVersion*1000);
		    return code;
		}

		public double GetVersion()
		{
			return m_dLibVersion;
		}

		public String GetLibName()
		{
			return m_strLibName;
		}
		public String GetTagName()
		{
			return m_strTagName;
		}

		@Override
		public boolean equals(Object _object)
		{
		  if (_object==null || !(_object instanceof LibKey)) return false;
		  LibKey myLibKey = (LibKey)_object;
		  // Names compare case-sensitively and versions with exact double equality.
		  if (m_dLibVersion==myLibKey.GetVersion() && m_strLibName.equals(myLibKey.GetLibName())
		          && m_strTagName.equals(myLibKey.GetTagName())) 
		     return true;
		  return false;
		}
   }
	
	/**
	 * Libraries added by the latest overwrite-mode load, counted only when CacheLibName accepted
	 * them.
	 */
	public int GetNumCustomTagLibraries()
	{
		return m_nNumCustomTagLibraries;
	}
	
	/**
	 * Tags stored by the latest overwrite-mode load, replacements included.
	 */
	public int GetNumCustomTags()
	{
		return m_nNumCustomTags;
	}
}
