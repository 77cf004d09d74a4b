package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.tree.AStartTreeControl;

/**
 * This control is used to start the tree.
 * It registers the tree model on demand and applies the query string
 * parameters (access level, filter, directory mode, community mode and root folder)
 * to it.
 *
 * @see AStartTreeControl
 */
public class StartTreeControl extends AStartTreeControl
{
	
	/** Logger for this class. */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), StartTreeControl.class.getName());

	/** Constant to reference 'StartTree' as the MVC class name */
    public static final String STR_MVC_CLASS_NAME = "StartTree";
    
    /** Constant to define the query parameter that identifies the root folder of the tree. */
    public static final String ROOT_ID = "RootID";

    /** Constant to define the query parameter that identifies start tree access level (AccessLevel). */
    public static final String ACCESS_LEVEL = "Access";

    /** Constant to define the query parameter that identifies start tree query filter. */
    public static final String QUERY_FILTER = "Filter";

    /** Constant to define the query parameter that identifies the community mode. */
    public static final String COMMUNITY_MODE = "CommunityMode";

    /** Constant to define the query parameter that identifies the directory mode - root mode or applications/services mode. */
    public static final String DIRECTORY_MODE = "DirMode";

    /** Constant to define the query parameter that identifies the root folder to be used by the community tree */
    public static final String COMMUNITY_FOLDER_ID = "CommunityID";
    
	/**
	 * Registers a model if needed, runs the inherited action, then applies the query parameters to
	 * the model. The inherited result is returned even when parameters fail; bad values are logged
	 * and skipped.
	 */
	public Redirect CheckActionSecurityAndExecute(XPHashtable arguments) 
	{
			// make sure we have a model.
		if (m_asModel == null) 
		{
			// Only the first Class value is read. If it lists class 17 or 18 a browsing tree is
			// registered; otherwise, including when Class is absent, an object tree.
			String[] sClasses = (String[])arguments.GetElement("Class");
			boolean bObjectTree = true;
			if (sClasses != null)
			{
				// if any of the requested classes is 17 or 18,
				// use a browsing tree
				int[] nClasses = GeneralHelpers.ConvertToInts(sClasses[0]);
				for (int i = 0; i < nClasses.length; i++)
				{
					if ((nClasses[i] == 18) ||
							(nClasses[i] == 17))
					{
						bObjectTree = false;
					}
				}
			}
			((TreeAS)m_asOwner).RuntimeRegister(bObjectTree);
			// Registration can still leave no model; then the action is not run and the popup is
			// closed instead.
			if (m_asModel == null)
			{
				log.Error("Unable to register correct model");
				Redirect errorRedirect = new Redirect();
				errorRedirect.SetLinkGetCachedSpace(m_asOwner);
				errorRedirect.SetDisplayPage("TreeClosePopUp");
				return errorRedirect;
			}
		}
		
		// do the check and execute the action
		Redirect result = super.CheckActionSecurityAndExecute(arguments);
			
		// we will handle the access level parameter here
		String[] sValues = (String[])arguments.GetElement(StartTreeControl.ACCESS_LEVEL);
		if (sValues != null)
		{
			// The model must implement IObjectTreeModel, and DirectoryTreeModel for DirMode, or
			// the cast throws ClassCastException.
			try
			{
				((IObjectTreeModel)m_asModel).SetAccessLevel(XPConvert.ToInteger(sValues[0]));
			}
			catch (Exception e)
			{
				log.Error("Unable to parse access level: " + sValues[0]);
			}
		}
		
		// now we will handle the filter
		sValues = (String[])arguments.GetElement(StartTreeControl.QUERY_FILTER);
		if (sValues != null)
		{
			// we really have a comma delimited string containing class, property and values.
			
			// first parse out the class and property.
			XPStringTokenizer st  = new XPStringTokenizer(sValues[0], ",");
			if (st.GetTokenCount() < 3){
				log.Error("Query filter added with too few arguments: " + sValues[0]);
			}
			else
			{
				// we add at least three values.
				int nClassID = -1;
				// -1 and -2 mark a failed parse, so a class ID of -1 or a property ID of -2 given
				// on purpose is rejected as well.
				int nPropID = -2;
				try {
					nClassID = XPConvert.ToInteger(st.GetNextToken());
					nPropID = XPConvert.ToInteger(st.GetNextToken());
				}
				catch (Exception e){
					log.Warn("Bad data - expected numeric data separated by ','s, got : " + sValues[0]);
				}
				if ((nClassID == -1) || (nPropID == -2)){
					log.Error("Unable to get class and property ids: " + sValues[0]);
				}
				else 
				{
					int nIndex = 0;
					switch (nClassID)
					{
						case 1:
						case 43:
							// we have integers
							int[] nFilterValues = new int[st.GetTokenCount()];
							try 
							{
								while (st.HasMoreTokens() && (nIndex < nFilterValues.length))
								{
									nFilterValues[nIndex] = XPConvert.ToInteger(st.GetNextToken());
									nIndex++;
								}
							}
							catch (Exception e)
							{
								log.Warn("Bad data - expected numeric data separated by ','s, got : " + sValues[0]);
							}
							// The filter is set only when every slot was filled, so one
							// non-numeric value drops the whole filter.
							if (nIndex == nFilterValues.length)
							{
								// set the query.
								((IObjectTreeModel)m_asModel).SetQueryFilter(nClassID, nPropID, nFilterValues);
							}
							break;
						case 35:
						case 47:
							// we have strings.
							String[] sFilterValues = new String[st.GetTokenCount()];
							while (st.HasMoreTokens() && (nIndex < sFilterValues.length))
							{
								sFilterValues[nIndex] = st.GetNextToken();
								nIndex++;
							}
							if (nIndex == sFilterValues.length)
							{
								// set the query.
								((IObjectTreeModel)m_asModel).SetQueryFilter(nClassID, nPropID, sFilterValues);
							}
							break;
						default:
							log.Error("Expecting filter for portlet, data source, or webservice, but got " + nClassID);
							break;
					}
				}
			}
		}
		
		// Handle the directory mode.
		sValues = (String[])arguments.GetElement(DIRECTORY_MODE);
		if (sValues != null)
		{
			// A directory mode that fails to parse falls back to 2 and is still applied; only 1
			// and 2 are accepted.
			int nDirMode = 2;
			try
			{
				nDirMode = XPConvert.ToInteger(sValues[0]);
			}
			catch (Exception e)
			{
				log.Error("Unable to parse directory mode: " + sValues[0]);
			}

			switch (nDirMode)
			{
				case 1 :
				case 2 :
					((DirectoryTreeModel)m_asModel).SetDirectoryMode(nDirMode);
					break;
				default:
					log.Error("Invalid directory mode.  Ignored: " + nDirMode);
					break;
			}
		}
	
		// Handle the community mode
		sValues = (String[])arguments.GetElement(COMMUNITY_MODE);
		if (sValues != null)
		{
			int nMode = -1;
			try
			{
				nMode = XPConvert.ToInteger(sValues[0]);
			}
			catch (Exception e)
			{
				log.Error("Unable to parse community mode: " + sValues[0]);
			}
			// In mode 2 a missing or unparsable CommunityID still sets the mode, with ID -1. An
			// unparsable mode stays -1, falls to default and is ignored.
			int nID = -1;
			switch (nMode)
			{
				case 1 :
				case 3 :
					// we are all set, nothing to do.
					break;
				case 2 :
					// THISCOMMUNITY mode needs the community ID as well.
					sValues = (String[])arguments.GetElement(COMMUNITY_FOLDER_ID);
					if (sValues != null)
					{
						try
						{
							nID = XPConvert.ToInteger(sValues[0]);
						}
						catch (Exception e)
						{
							log.Error("Unable to parse community ID: " + sValues[0]);
						}
					}
					else
					{
						log.Error("Unable to find community ID in THISCOMMUNITY mode.");
					}
					break;
				default:
					log.Error("Invalid community mode.  Ignored: " + nMode);
					nMode = -1;
					break;
			}
			if (nMode != -1)
			{
				((IObjectTreeModel)m_asModel).SetCommunityMode(nMode, nID);
			}
		}
		
	  // handle the Root Folder parameter
	  sValues = (String[])arguments.GetElement(ROOT_ID);
	  if (sValues != null)
	  {
	  	// -1 marks a failed parse, so a RootID of -1 is never applied. A missing RootID is logged
	  	// but does not stop the method.
	  	int nRootFolderID = -1;
	  	try
	  	{
	  		nRootFolderID = XPConvert.ToInteger(sValues[0]);
	  	}
	  	catch (Exception e)
	  	{
	  		log.Error("Unable to parse root folder ID: " + sValues[0]);
	  	}
	  	if (nRootFolderID == -1)
	  	{
	  		log.Error("Unable to get root folder ID: " + sValues[0]);
	  	}
	  	else
	  	{
	  		((IObjectTreeModel)m_asModel).SetRootFolderID(nRootFolderID);
	  	}
	  }
	  else
	  {
	  	log.Error("could not get root folder ID from query string.");
	  }
	  
		return result;
	}

	
	public String GetName () 
	{
		return STR_MVC_CLASS_NAME;
	}
	
	
	public Object Create() 
	{
		return new StartTreeControl();
	}
	

}
