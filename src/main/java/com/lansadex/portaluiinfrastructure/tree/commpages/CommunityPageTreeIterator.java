package com.lansadex.portaluiinfrastructure.tree.commpages;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.lansadex.server.IPTAdminCatalog;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTCommunity;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.server.treeiterator.IPTTreeIterator;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

/**
 * An iterator for the community page tree.
 * 
 */
public class CommunityPageTreeIterator implements IPTTreeIterator{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.tree.commpages.CommunityPageTreeIterator");

	protected IPTAdminCatalog m_AdminCatalog;

	protected IPTSession  m_objSession;
	
	protected IPTAdminFolder  m_objFolder;
	
	protected IPTAdminFolder  m_objRoot;
	
	/**
	 * Set only by RealInitializeIterator when the session, catalog and root folder are all
	 * non-null. Until then every navigation and query method returns its empty value.
	 */
	protected boolean m_bInitialized = false;
	
	protected int m_nStyle = 0;
		
	/**
	 * Returns a 10-row array with one column per child, not one row per child. nStartIndex and
	 * nCount are not used, so all children always come back. Subfolders come first, then the pages
	 * of the community when this is a community folder. Example: 2 subfolders and 3 pages give a
	 * 10 x 5 array.
	 */
	public Object[][] Children(int nStartIndex, int nCount){
		if (!CheckInitialized())
			return (Object[][]) null;
		
		if (m_objFolder == null)
			return (Object[][]) null;
		
		XPArrayList arrChildren = new XPArrayList();
		Object [] objChild;
		String strObjectID;
		String strName;
		String strDesc;
		int lObjectID;
		//Get all of the children of the Community folders underneath the current one.
		ASQueryResultWrapper qrFolders = new ASQueryResultWrapper(m_objFolder.QuerySubfolders(-1, 0, null, 0, -1, (Object [][]) null));
		int nNumFolderChildren = qrFolders.GetCount();
		for (int i=0; i<nNumFolderChildren; i++)
		{
			//field 16: name, field 1: object ID, field 32: description
			strName = (String)qrFolders.GetFields(i, 16);
			lObjectID = XPConvert.ToInteger(qrFolders.GetFields(i, 1));
			strObjectID = XPConvert.ToString(lObjectID);
			strDesc = (String)qrFolders.GetFields(i, 32);

			//child array slots: 0 location, 1 case, 2 name, 3 description, 4 box state, 5 icon, 6 open icon
			objChild = new Object[10];
			objChild[2] = strName;
			objChild[3] = strDesc;

			//This is the location string
			objChild[0] = strObjectID;
			//Case: this is a folder that can have children
			objChild[1] = new Integer(2);

			//Box state will be ignored since this is not a box.
			objChild[4] = new Integer(-1);

			//Get the folder type, and if it's a community folder, then display the community folder icon.
			int intFolderType = XPConvert.ToInteger(qrFolders.GetFields(i, 536870912));
			// Folder type 1 marks a community folder, the same test used below on m_objFolder.
			if (1==intFolderType)
			{
				objChild[5] = PTImageType.ICON_FOLDER_COMMUNITY;
				objChild[6] = PTImageType.ICON_FOLDER_OPEN;
			}
			else
			{
				objChild[5] = PTImageType.ICON_FOLDER;
				objChild[6] = PTImageType.ICON_FOLDER_OPEN;
			}
			
			arrChildren.Add(objChild);
		}

		
		//Then query this same folder's contents for Community pages
		//If this is a Community folder, get the page contents.
		if (1==m_objFolder.GetFolderType())
		{
			// Stays 0 when no object of class 512 is found. In that case even the subfolders
			// gathered above are dropped and an empty result is returned.
			int intCommunityID = 0;

			//open this folder again, then query its objects to find the community it contains and the pages in it.
			int intFolderID = ((IPTServerContext)(m_objFolder.GetInterfaces("IPTServerContext"))).GetObjectID();
			IPTAdminFolder myCommFolder = (IPTAdminFolder)m_AdminCatalog.OpenAdminFolder(intFolderID, false);
			ASQueryResultWrapper qrCommunities = new ASQueryResultWrapper(myCommFolder.QueryObjects(false));			
			//now, because the folder might also contain other objects besides the community context object, we need to find the context object.
			//it will be the one with a class ID of 512.
			for (int i=0; i<qrCommunities.GetCount();i++){
				int intClassID = XPConvert.ToInteger(qrCommunities.GetFields(i, 2));
				if(512 == intClassID) {
					intCommunityID = XPConvert.ToInteger(qrCommunities.GetFields(i, 1));
					break;
				}
			}

			/////now we have the objectID of our community.  open the pages of this community object.////////////
			
			if (0 != intCommunityID) {
				//Get the contents of the community
				IPTCommunity myCommunity = (IPTCommunity)(m_objSession.GetCommunities().Open(intCommunityID, false));
				//Query the pages in the community
				ASQueryResultWrapper qrPages = new ASQueryResultWrapper(myCommunity.QueryPages(0));
				int nNumCommunityChildren = qrPages.GetCount();
				for (int i=0; i< nNumCommunityChildren; i++)
				{
					/////////note that objChild and the fields within changed here!////////
					
					//the location string of a page is the community's object ID and the page's object ID, separated by a comma.
					XPStringBuilder sb = new XPStringBuilder(20);
					// Example: community 12 with page 40 gives "12,40".
					sb.Append(intCommunityID).Append(",").Append(qrPages.GetFields(i,1));
					// Page entries leave slots 3, 4 and 6 null: no description, box state or open
					// icon.
					objChild = new Object[10];
					objChild[2] = qrPages.GetFields(i,16);
					objChild[0] = sb.ToString();
					objChild[5] = PTImageType.ICON_DOCUMENT;
					//Case: this case is a leaf
					objChild[1] = new Integer(1);
					arrChildren.Add(objChild);
				}
			}
			//we didn't get a community object. just blank out the children.
			else {
				//Don't return anything!
				arrChildren = new XPArrayList();
			}
		}
		
		//Now let's put this "array list of arrays" into a 2D array
		Object [][] objChildren;
		// With no children this is a 10 x 0 array, not null. Callers read the count from the
		// length of row 0.
		objChildren = new Object[10][arrChildren.GetSize()];
		for (int i=0; i < arrChildren.GetSize(); i++)
		{//Get each child out of the array
			objChild = (Object[]) arrChildren.GetElement(i);
			//Set the values in the element for the next array
			objChildren[0][i] = objChild[0];
			objChildren[1][i] = objChild[1];
			objChildren[2][i] = objChild[2];
			objChildren[3][i] = objChild[3];
			objChildren[4][i] = objChild[4];
			objChildren[5][i] = objChild[5];
			objChildren[6][i] = objChild[6];
			objChildren[7][i] = objChild[7];
			objChildren[8][i] = objChild[8];
			objChildren[9][i] = objChild[9];
		}
		return objChildren;
	}

	public Object[][] CurrentLocInfo(){
		if (!CheckInitialized())
			return (Object[][]) null;
		
		if (m_objFolder == null)
			return (Object[][]) null;
			
		IPTServerContext objSC = (IPTServerContext)(m_objFolder.GetInterfaces("IPTServerContext"));
		String strObjectID = XPConvert.ToString(objSC.GetObjectID());
		
		Object [][] objCurrentLocInfo;
		// Same 10-row layout as Children with a single column, but slot 4 holds the subfolder
		// count instead of a box state.
		objCurrentLocInfo = new Object[10][1];
		//Set the name in the array
		objCurrentLocInfo[2][0] =	m_objFolder.GetLocalizedName();
		//Set the description in the array
		objCurrentLocInfo[3][0] = m_objFolder.GetLocalizedDescription();
		//This is the location string
		objCurrentLocInfo[0][0] = strObjectID;
		//Case: this is a folder that can have children
		objCurrentLocInfo[1][0] = new Integer(2);
		//Assign the number of children here
		objCurrentLocInfo[4][0] = new Integer(GetChildCount());

		return objCurrentLocInfo;
	}// CurrentLocInfo(...)

	public boolean GetAtRoot(){
		if (!CheckInitialized())
			return false;
		
		if (m_objFolder == null)
			return false;
		
		IPTServerContext scFolder = (IPTServerContext)m_objFolder.GetInterfaces("IPTServerContext");
		IPTServerContext scRoot = (IPTServerContext)m_objRoot.GetInterfaces("IPTServerContext");		
		// Compares object IDs rather than the folder objects themselves.
		return (scFolder.GetObjectID() == scRoot.GetObjectID());
		
	}

	public int GetChildCount(){
		if (!CheckInitialized())
			return 0;
		
		if (m_objFolder == null)
			return 0;

		// Counts subfolders only; the community pages that Children adds are not included.
		ASQueryResultWrapper qrFolders = new ASQueryResultWrapper(m_objFolder.QuerySubfolders(-1, 0, null, 0, -1, (Object [][]) null));
		return qrFolders.GetCount();	
	}

	public String GetLocation(){
		if (!CheckInitialized())
			return "";
		
		if (m_objFolder == null)
		{
			// A failed MoveTo leaves no folder, reported as location 0. When uninitialized, an
			// empty string is returned instead.
			String strZero = XPConvert.ToString(0);
			return strZero;
		}
			
		IPTServerContext objSC = (IPTServerContext)(m_objFolder.GetInterfaces("IPTServerContext"));
		String strObjectID = XPConvert.ToString(objSC.GetObjectID());
		
		return strObjectID;
	}   

	public int GetStyle(){
		return m_nStyle;
	}

	public void InitializeIterator(Object objInitData){
	   //Not used; initialization happens in RealInitializeIterator.
	}

	public void MoveTo(String strLocation){
		if (!CheckInitialized())
			return;
		
		// Only the first comma-separated token is opened as an admin folder. A folder location has
		// just one token, while a page location "community,page" yields the community ID.
		XPStringTokenizer myTokenizer = new XPStringTokenizer(strLocation, ",");
		int intCommunityFolderID = XPConvert.ToInteger(myTokenizer.GetNextToken());
		
		m_objFolder = m_AdminCatalog.OpenAdminFolder(intCommunityFolderID, false);
		// On failure the current folder is left null, which makes Children and CurrentLocInfo
		// return null until MoveToParent or MoveToRoot.
		if (m_objFolder == null) {
			//yipes, we can't open the folder. log it and avoid throwing up.
			log.Warn("CommunityPageTreeIterator: Attempted to MoveTo a folder that does not exist, or this user does not have access to the folder.  Will set folder to null.");
			m_objFolder = null;
			return;
		}     
	}

	public void MoveToParent(){
		if (!CheckInitialized())
			return;
		
		if (m_objFolder == null)
		{
			// With no current folder, moving to the parent falls back to the root.
			m_objFolder = m_objRoot;
			return;
		}
		m_objFolder = m_AdminCatalog.OpenAdminFolder(m_objFolder.GetParentFolderID(), false);
	}

	public void MoveToRoot(){
		if (!CheckInitialized())
			return;
		
		m_objFolder = m_objRoot;
	}

	public void RealInitializeIterator(int nAdminFolderID, IPTSession objSession){
		m_objSession = objSession;
		m_AdminCatalog = objSession.GetAdminCatalog();
		// This start folder becomes the root used by MoveToRoot, GetAtRoot and the fallback in
		// MoveToParent.
		m_objRoot = m_AdminCatalog.OpenAdminFolder(nAdminFolderID, false);
		
		//set the folder to be the root folder's
		m_objFolder = m_objRoot;
		
		//if for some reason those folders are null, log
		if (m_objRoot == null || m_objSession == null || m_AdminCatalog == null) {
			// Sets m_bInitialized false, so the iterator stays unusable; the fields assigned
			// above are kept.
			log.Warn("CommunityPageTreeIterator: Iterator was initialized with null values.");
			m_bInitialized = false;
			return;
		}
		//everything's cool.
		m_bInitialized = true;
	}   

	public void SetStyle(int nStyle){
		m_nStyle = nStyle;
	}

    /** Recursively print the tree in text form for debugging purposes. */
    public static void printTree(IPTTreeIterator ptTreeIterator, String strIndent) {

        // Moves the iterator as it recurses and doesn't move it back, so afterwards it sits on the
        // last folder visited.
        Object [][] currentLocation = (Object[][]) ptTreeIterator.CurrentLocInfo();
        String parentName = (String)currentLocation[2][0];
        log.Info(strIndent + parentName);

        Object [][] childNodes = (Object[][]) ptTreeIterator.Children(0, -1);

        // Children returns null when the iterator is uninitialized or no folder is open.
        if (null == childNodes)
        	return;
        int numChildren = childNodes[0].length;
        int parentType = XPConvert.ToInteger(currentLocation[1][0]);
        
    	if (2 ==parentType) 
        {
    		// Only children of case 2 (folders) are descended into. Pages of case 1 are skipped
    		// and never printed.
    		for (int i = 0; i < numChildren; i++) 
            {
                // If it's a child, we have to traverse.
                // Otherwise, don't.
                int currentType = XPConvert.ToInteger(childNodes[1][i]);
            	if (2 == currentType) 
                {
                    String childLocation = (String)childNodes[0][i];
                    // Locations are absolute IDs, so moving to each sibling works wherever the
                    // previous recursion left the iterator.
                    ptTreeIterator.MoveTo(childLocation);
                    printTree(ptTreeIterator, strIndent + "  ");
                }
            }
        }
    }

	/**
	 * CheckInitialized
	 * check if initialized. if not, log a warning.
	*/ 
	private boolean CheckInitialized()
	{
		if (!m_bInitialized)
		{
			log.Warn("CommunityPageTreeIterator: Iterator has not been initialized.");
			return false;
		}
		else
			return true;
	}


}
