package com.lansadex.portaluiinfrastructure.tree.sitemap;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTSiteMapFolder;
import com.lansadex.server.treeiterator.IPTTreeIterator;

/**
 * SiteMapTreeIterator implements IPTTreeIterator to iterate over the Site Maps.
 * When a tree iterator is needed for site map use this class.
 */
public class SiteMapTreeIterator implements IPTTreeIterator
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.tree.sitemap.SiteMapTreeIterator");   
  
  protected IPTObjectManager m_objOM; //SiteMapFolders
  protected IPTSession m_objSession;
  protected IPTSiteMapFolder m_objFolder;
  protected IPTSiteMapFolder m_objRoot;
  protected boolean m_bInitialized = false;  
  protected int m_nStyle = 0;
    
  /** 
   * Returns an array with the location information for each Child of the current location
   * Implemented for IPTTreeIterator
   * 
   * Returns a two-dimensional array of 10 columns with one entry per child in each column:
   *   [0] LOCATION  - The object id of a Child (String)
   *   [1] LOCATION_TYPE  - The LocType of a Child (Integer, always 2)
   *   [2] DISPLAYNAME  - The name of the Child (String)
   *   [4] PERM  - The permission of a Child (Integer, always -1)
   * null is returned if the iterator is not initialized or there is no current folder.
   *   
   * @return two-dimensional array
   */
  public Object[][] Children(int nStartRow, int nRowCount)
  {
    // Every public method except the style accessors and InitializeIterator checks initialization
    // first and returns an empty value when it fails.
    if (!CheckInitialized()) return (Object[][])null;
    if (m_objFolder == null) return (Object[][])null;

    IPTQueryResult qrFolders = m_objFolder.QuerySubfolders(false);
    int nNumChildren = qrFolders.RowCount();
    
    // The array is column-major: the first index is the column and the second is the child. For 3
    // subfolders this is Object[10][3], and columns 3 and 5 to 9 stay null.
    Object objChildren[][] = new Object[10][nNumChildren]; 
    
    for (int i=0; i < nNumChildren; i++)
    {
      String strName = qrFolders.ItemAsString(i, 16); 
      int lObjectID = qrFolders.ItemAsInt(i, 1);
      String strObjectID = XPConvert.ToString(lObjectID);
      objChildren[2][i] = strName;
      objChildren[0][i] = strObjectID;
      objChildren[1][i] = new Integer(2);
      // 0xFFFFFFFF is the int value -1.
      objChildren[4][i] = new Integer(0xFFFFFFFF);
    }
          
    return objChildren;
  }  

  /** 
   * Returns an array with the location information for the current location
   * Implemented for IPTTreeIterator
   * Returns null if its in an unititialized state.
   *
   * The array has the same column layout as Children, with a single entry;
   * column [4] holds the number of children of the current folder.
   *   
   * @return two-dimensional array
   */  
  public Object[][] CurrentLocInfo()
  {
    if (!CheckInitialized()) return (Object[][])null;
    if (m_objFolder == null) return (Object[][])null;

    IPTServerContext objSC = (IPTServerContext) m_objFolder.GetInterfaces("IPTServerContext");
    
    String strObjectID = XPConvert.ToString(objSC.GetObjectID());    
    Object objCurrentLocInfo[][] = new Object[10][1];
    objCurrentLocInfo[2][0] = m_objFolder.GetLocalizedName();
    objCurrentLocInfo[0][0] = strObjectID;
    objCurrentLocInfo[1][0] = new Integer(2);
    // Unlike Children, column 4 here holds the child count, which costs a second subfolder query.
    objCurrentLocInfo[4][0] = new Integer(GetChildCount());
    
    return objCurrentLocInfo;
  }  

  /** 
   * Returns whether the current location is the root or not.
   * Implemented for IPTTreeIterator.GetAtRoot
   * @return If we're at the root, this function will return true.
   */  
  public boolean GetAtRoot()
  {
    if (!CheckInitialized()) return false;
    if (m_objFolder == null) return false;

    IPTServerContext scFolder = (IPTServerContext) m_objFolder.GetInterfaces("IPTServerContext");
    // m_objRoot is non-null whenever the iterator is initialized, because RealInitializeIterator
    // sets the flag only when the root opened.
    IPTServerContext scRoot = (IPTServerContext) m_objRoot.GetInterfaces("IPTServerContext");
    
    // Comparing object IDs means a folder reached through MoveTo or MoveToParent counts as the
    // root even if it is a different object from m_objRoot.
    return scFolder.GetObjectID() == scRoot.GetObjectID();
  }
  
  /** 
   * Returns the number of children for this branch.
   * Implemented for IPTTreeIterator.
   *
   * @return the number of children for this branch.
   */    
  public int GetChildCount()
  {
    if (!CheckInitialized()) return 0;
    if (m_objFolder == null) return 0;

    IPTQueryResult qrFolders = m_objFolder.QuerySubfolders(false);
    return qrFolders.RowCount();
  }
  
  /** 
   * Returns the current location.
   * Implemented for IPTTreeIterator.
   *
   * @return the current location.
   */     
  public String GetLocation()
  {
    if (!CheckInitialized()) return "";
    // Uninitialized gives "" but no current folder gives "0", so callers can tell the two apart.
    if (m_objFolder == null) return "0";

    IPTServerContext objSC = (IPTServerContext) m_objFolder.GetInterfaces("IPTServerContext");
    String strObjectID = XPConvert.ToString(objSC.GetObjectID());
      
    return strObjectID;
  }

  /** 
   * Returns the style flags for the iterator.
   */    
  public int GetStyle()
  {
    return m_nStyle;
  }

  /** 
   * Does nothing; use RealInitializeIterator instead.
   * Implemented for IPTTreeIterator.
   *
   * @param param Is not currently used.
   */       
  public void InitializeIterator(java.lang.Object param)
  {
      return;
  }
  
  /** 
   * Moves to the folder with this key.
   * Implemented for IPTTreeIterator.
   *
   * @param strFolderID Moves to this folder
   */       
  public void MoveTo(String strFolderID)
  {
    if (!CheckInitialized()) return;
    int nMoveToID = XPConvert.ToInteger(strFolderID); 
    
    // Open gives null for a missing folder or one this user cannot access. Later calls then return
    // null, 0 or "0" until MoveToParent or MoveToRoot.
    m_objFolder = (IPTSiteMapFolder) m_objOM.Open(nMoveToID, false);
    if (m_objFolder == null)
    {
      log.Warn("SiteMapTreeIterator: Attempted to MoveTo a folder that does not exist, or this user does not have access to the folder.  Will set folder to null.");
      m_objFolder = null;
      return;
    }      
  }      
  
  /** 
   * Moves to the parent folder
   * Implemented for IPTTreeIterator.
   */
  public void MoveToParent()
  {
    if (!CheckInitialized()) return;
    
    // With no current folder, for example after a failed MoveTo, moving to the parent returns to
    // the root.
    if (m_objFolder == null) 
    {
      m_objFolder = m_objRoot;
      return;
    }
    
    // Nothing stops this at the root. The folder becomes whatever the parent ID opens, or null.
    m_objFolder = (IPTSiteMapFolder) m_objOM.Open(m_objFolder.GetParentFolderID(), false);
  }

  /** 
   * Moves to the root folder
   * Implemented for IPTTreeIterator.
   */
  public void MoveToRoot()
  {
    if (!CheckInitialized()) return;
    m_objFolder = m_objRoot;
  }

  /** 
   * Real Initialization method.
   * Opens the root site map folder and marks the iterator as initialized.
   * 
   * @param nSiteMapFolderID  The root folder of the iterator.
   * @param objSession  The session used to open the site map folders.
   */
  public void RealInitializeIterator(int nSiteMapFolderID, IPTSession objSession) 
  {
    // objSession must not be null, because it is used on the next line before the null check
    // below.
    m_objSession = objSession;
    m_objOM = objSession.GetSiteMapFolders();
    m_objRoot = (IPTSiteMapFolder)m_objOM.Open(nSiteMapFolderID, false);
    m_objFolder = m_objRoot;
    
    // If the root cannot be opened the iterator stays uninitialized.
    if ((m_objRoot == null) || (m_objSession == null) || (m_objOM == null))
    {
      log.Warn("SiteMapTreeIterator: Iterator was initialized with null values.");
      m_bInitialized = false;
    }
    else
    {    
        m_bInitialized = true;
    }
  }

  /** 
   * Sets the style flags for the iterator.
   */    
  public void SetStyle(int nStyle)
  {
    m_nStyle = nStyle;
  }
  
  /**
   * printTree is just a debugging method to quickly log a tree.
   */
  public static void printTree(IPTTreeIterator ptTreeIterator, String strIndent)
  {
    //Print a node and get its children
    Object currentLocation[][] = (Object[][])ptTreeIterator.CurrentLocInfo();
    String parentName = (String)currentLocation[2][0];
    log.Info(strIndent + parentName);
    Object childNodes[][] = (Object[][])ptTreeIterator.Children(0,-1);

    //If we got some children let's go search thru'm
    if (null == childNodes) return;
    // The child count is the length of column 0, since every column has one entry per child.
    int numChildren = childNodes[0].length;
    int parentType = XPConvert.ToInteger(currentLocation[1][0]);

    // Locations from this class always have type 2, so every child is visited.
    if (2 == parentType)
    {
      for (int i = 0; i < numChildren; i++)
      {
        String childLocation = (String)childNodes[0][i];
        ptTreeIterator.MoveTo(childLocation);
        printTree(ptTreeIterator, strIndent + "  ");
      }
    }

    return;
}  
  
	/**
	 * checks we are in an initialized state.
	 */	
  private boolean CheckInitialized()
  {
    if (!m_bInitialized)
    {
      log.Warn("SiteMapTreeIterator: Iterator has not been initialized.");
      return false;
    }
    return true;
  }  
}
