/*
 * Edits the access lists of several objects at once as one grid whose rows are access-list
 * principals, identified by class ID and object ID. InitializeMultiObjsSecurityPage parses the
 * posted class and object ID pairs, opens each object and builds the columns. It then merges every
 * object's access list into the shared rows held in m_saData. SaveRow copies posted access levels
 * back into those rows, and HasSecurityMatrixChanged compares the rows with each object's stored
 * list. Finish rewrites every object's list from the rows. Each object owns three row columns, and
 * the methods reach them through the key map that CreateColumnInfos builds.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.ObjectSecurityModel;
import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTAccessListEntry;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public class MultiObjectsSecurityModel  extends ObjectSecurityModel
implements IMultiObjectsSecurityModelRO
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.securitymatrix.MultiObjectsSecurityModel");
  public static final String STR_MVC_CLASS_NAME="MultiObjectsSecurity";
  /**
   * Form key that InitializeMultiObjsSecurityPage reads, written there as the same literal.
   */
  public static final String QS_MULTI_OBJ_SECURITY_IDS = "objectAndClassIDs";
  /**
   * Objects opened from the posted IDs, kept in posted order; this order also fixes the order of
   * the per-object column trios and of m_arrObjectIDs.
   */
  protected XPArrayList m_arrObjects;
  /**
   * Row column IDs set by CreateColumnInfos: nine shared columns, then three per object, each
   * entry equal to its own index.
   */
  protected int[] m_arrColumns;
  /**
   * Maps a digit plus class ID plus object ID to a column: "4" for the access level, "5" for its
   * display string, "6" for the read-only flag; for class 17, object 205 the keys are "417205",
   * "517205" and "617205".
   */
  protected XPHashtable m_htObjectColumnKeys;

  //Set boolean which tracks if we are editing security for Admin Folders
  private boolean m_bEditAdminFolderSecurity = false;

  //IDs of the objects whose security is being edited
  private int[] m_arrObjectIDs;

  /**
   * Appends a principal row with level 3 in the shared column and in every object's column, all
   * cells editable; column 7 gets 0 and column 8 an empty string.
   */
  protected void AddACLToList(int _nClassID, int _nObjectID, String _sName)
  {
    Object[] oNewRow = new Object[this.m_arrColumns.length];
    oNewRow[0] = new Integer(this.m_nNextIndex);
    this.m_nNextIndex += 1;
    oNewRow[1] = new Integer(_nClassID);
    oNewRow[2] = new Integer(_nObjectID);
    oNewRow[3] = _sName;

    oNewRow[4] = new Integer(3);

    oNewRow[5] = GetAccessLevelString(3);

    oNewRow[6] = new Boolean(false);

    oNewRow[7] = new Integer(0);

    oNewRow[8] = "";

    // Steps one trio at a time; with two objects the row has 15 columns, so k takes the values 9
    // and 12.
    for (int k = 9; k < this.m_arrColumns.length; k += 3) {
            oNewRow[k] = new Integer(3);
            oNewRow[(k + 1)] = GetAccessLevelString(3);

            oNewRow[(k + 2)] = new Boolean(false);
    }

    super.GetItems().AddRow(oNewRow);
  }

  /**
   * Returns a fresh, unfilled instance; the object list and the column map stay unset until
   * InitializeMultiObjsSecurityPage runs.
   */
  public Object Create()
  {
    return new MultiObjectsSecurityModel();
  }

  public void Finish()
  {
    // Objects are stored in list order. A failure on one object is logged and raised for the user
    // inside StoreSecurityOnObject, and the rest are still stored.
    for (int i = 0; i < this.m_arrObjects.GetSize(); ++i)
      StoreSecurityOnObject((IPTObject)this.m_arrObjects.GetElement(i));
  }

  /**
   * Linear scan over the rows, comparing columns 1 and 2; returns the first matching row index, or
   * -1 when no row holds that principal.
   */
  public int GetACLIndex(int _nClassID, int _nObjectID)
  {
    int nIndex = -1;
    for (int i = 0; i < this.m_saData.GetCount(); ++i)
    {
      if ((_nClassID != XPConvert.ToInteger(this.m_saData.GetItem(i, 1))) || (_nObjectID != XPConvert.ToInteger(this.m_saData.GetItem(i, 2))))
        continue;
      nIndex = i;

      break;
    }
    return nIndex;
  }

  /**
   * Checks each object in both directions and returns true at the first difference: every entry in
   * its stored list needs a row with the same level in that object's column, and every row with a
   * nonzero level there needs a matching stored entry.
   */
  public boolean HasSecurityMatrixChanged()
  {
    for (int k = 0; k < this.m_arrObjects.GetSize(); ++k)
    {
      IPTObject ptObject = (IPTObject)this.m_arrObjects.GetElement(k);
      IPTServerContext ptscObject = (IPTServerContext)ptObject.GetInterfaces("IPTServerContext");
      IPTAccessList ptACL = ptscObject.GetACL();

      String sObjectKey = XPConvert.ToString(ptObject.GetClassID()) + XPConvert.ToString(ptscObject.GetObjectID());
      // Throws through GetObjectColumn if the object has no column trio, so CreateColumnInfos must
      // already have run.
      int nAccessLevelColumnID = GetObjectColumn(4 + sObjectKey);

      for (int i = 0; i < ptACL.GetCount(); ++i)
      {
        IPTAccessListEntry ptACLEntry = ptACL.GetItem(i);

        if (!(IsACLInMatrixArray(ptACLEntry.GetClassID(), ptACLEntry.GetObjectID(), ptACLEntry.GetAccessLevel(), nAccessLevelColumnID)))
        {
          return true;
        }
      }

      for (int i = 0; i < this.m_saData.GetCount(); ++i)
      {
        int nClassID = XPConvert.ToInteger(this.m_saData.GetItem(i, 1));
        int nObjectID = XPConvert.ToInteger(this.m_saData.GetItem(i, 2));
        int nAccessLevel = XPConvert.ToInteger(this.m_saData.GetItem(i, nAccessLevelColumnID));

        // A level of 0 stands for no entry, because StoreSecurityOnObject writes no entry for it,
        // so such rows are skipped here.
        if ((0 == nAccessLevel) || (IsMatrixRowInObjectACL(nClassID, nObjectID, nAccessLevel, ptACL)))
          continue;
        return true;
      }

    }

    return false;
  }

  /**
   * True when some row has this class ID and object ID and holds exactly this level in the given
   * column.
   */
  private boolean IsACLInMatrixArray(int _nClassID, int _nObjectID, int _nAccessLevel, int _nAccessLevelColumnID)
  {
    for (int i = 0; i < this.m_saData.GetCount(); ++i)
    {
      if ((_nClassID != XPConvert.ToInteger(this.m_saData.GetItem(i, 1))) || (_nObjectID != XPConvert.ToInteger(this.m_saData.GetItem(i, 2))) || (_nAccessLevel != XPConvert.ToInteger(this.m_saData.GetItem(i, _nAccessLevelColumnID))))
        continue;
      return true;
    }

    return false;
  }

  /**
   * True when the given list holds an entry matching all three of class ID, object ID and level.
   */
  protected boolean IsMatrixRowInObjectACL(int _nClassID, int _nObjectID, int _nAccessLevel, IPTAccessList _ptACL)
  {
    for (int i = 0; i < _ptACL.GetCount(); ++i)
    {
      IPTAccessListEntry ptACLEntry = _ptACL.GetItem(i);

      if ((_nClassID != ptACLEntry.GetClassID()) || (_nObjectID != ptACLEntry.GetObjectID()) || (_nAccessLevel != ptACLEntry.GetAccessLevel()))
        continue;
      return true;
    }

    return false;
  }

  public boolean IsEdtingAdminFolderSecurity() {
    return this.m_bEditAdminFolderSecurity;
  }

  /**
   * Takes the first object of the model registered as "MultiObjectsSecuritySecurityMatrixEditor",
   * casts it to an admin folder and reopens it by ID, so the returned list is freshly read from
   * the admin catalog; the cast fails unless that model holds an admin folder first.
   */
  public IPTAccessList GetCurrentFolderACL()
  {
    IPTAdminFolder ptFolder = (IPTAdminFolder)((MultiObjectsSecurityModel)this.m_asOwner.GetModel("MultiObjectsSecuritySecurityMatrixEditor")).GetObjectArray().GetElement(0);
    IPTAdminFolder ptNewFolder = this.m_ptSession.GetAdminCatalog().OpenAdminFolder(((IPTServerContext)ptFolder.GetInterfaces("IPTServerContext")).GetObjectID(), false);
    IPTServerContext ptSC = (IPTServerContext)ptNewFolder.GetInterfaces("IPTServerContext");
    return ptSC.GetACL();
  }

  /**
   * Compares the freshly read folder list with the caller's earlier copy, using IsAdminModified.
   */
  public boolean IsAdminModifiedOnFolder(IPTAccessList _ptOldACL)
  {
    return GetCurrentFolderACL().IsAdminModified(_ptOldACL);
  }

  public int[] GetObjectIDs() {
    return this.m_arrObjectIDs;
  }

  /**
   * Level 0 gets message 148 in place of the base class string; all other levels use the base
   * string unchanged.
   */
  public String GetAccessLevelString(int _nAccessLevelID)
  {
    String sAccessLevel = super.GetAccessLevelString(_nAccessLevelID);

    if (0 == _nAccessLevelID)
    {
      sAccessLevel = this.m_asOwner.GetString(148, "ptmsgs_portalinfrastructure");
    }

    return sAccessLevel;
  }

  public int[] GetColumns()
  {
    return this.m_arrColumns;
  }

  public String GetName()
  {
    return "MultiObjectsSecurity";
  }

  public XPArrayList GetObjectArray()
  {
    return this.m_arrObjects;
  }

  /**
   * Returns false after raising a UI error when the user lacks level 15 access to an object. That
   * object is already in m_arrObjects by then. Missing or empty input and an empty result throw
   * XPException.
   */
  public boolean InitializeMultiObjsSecurityPage(XPHashtable _htFormData, IPTSession _ptSession)
  {
    this.m_ptSession = _ptSession;
    if (!(_htFormData.ContainsKey("objectAndClassIDs")))
    {
      log.Error("The objectAndClassIDs parameter was not in the Query String.");
      throw new XPException("MultiObjectsSecurityModel::InitializeMultiObjsSecurityPage Unable to start the security matrix.");
    }

    String[] data = (String[])_htFormData.GetElement("objectAndClassIDs");
    if ((null != data) && (0 != data.length) && (null != data[0]))
    {
      this.m_arrObjects = new XPArrayList();
      boolean bEditCommunitySecurity = false;
      String sIDs = data[0];
      // The value is a flat list of class and object ID pairs; "17,205,18,33" yields class 17 with
      // object 205, then class 18 with object 33, and the last object ID is read without a
      // trailing comma.
      while (0 != sIDs.length())
      {
        int nClassID = XPConvert.ToInteger(sIDs.substring(0, sIDs.indexOf(",")));
        sIDs = sIDs.substring(sIDs.indexOf(",") + 1);

        int nObjectID = 0;
        if (-1 != sIDs.indexOf(","))
        {
          nObjectID = XPConvert.ToInteger(sIDs.substring(0, sIDs.indexOf(",")));
          sIDs = sIDs.substring(sIDs.indexOf(",") + 1);
        }
        else
        {
          nObjectID = XPConvert.ToInteger(sIDs);
          sIDs = "";
        }

        // Class 17 is opened with OpenFolder and class 18 with OpenCard, both through the catalog,
        // and each is then checked for access level 15.
        if (17 == nClassID)
        {
          this.m_arrObjects.Add(this.m_ptSession.GetCatalog().OpenFolder(nObjectID, false));
          if (!(_ptSession.GetCatalog().IsCatalogObjectAccessible(nClassID, nObjectID, 15)))
          {
            UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(433, "ptmsgs_portalinfrastructure"), null);

            UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
            return false;
          }
        }
        else if (18 == nClassID)
        {
          this.m_arrObjects.Add(this.m_ptSession.GetCatalog().OpenCard(nObjectID, false));
          if (!(_ptSession.GetCatalog().IsCatalogObjectAccessible(nClassID, nObjectID, 15)))
          {
            UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(434, "ptmsgs_portalinfrastructure"), null);

            UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
            return false;
          }
        }
        else if (20 == nClassID)
        {
          IPTAdminFolder ptAdminFolder = this.m_ptSession.GetAdminCatalog().OpenAdminFolder(nObjectID, false);

          // Admin folders of type 1 are only logged and skipped; bEditCommunitySecurity then picks
          // message 452 if nothing else is loaded.
          if (1 == ptAdminFolder.GetFolderType())
          {
            bEditCommunitySecurity = true;
            log.Warn(new StringBuilder().append("InitializeMultiObjsSecurityPage Ignoring Community with ID: ").append(nObjectID).append(". (The only way to edit the security of the Community").append(" is to use the Edit this Community button).").toString());
          }
          else
          {
            // Only one admin folder is accepted; a second raises message 432 and throws.
            if (this.m_bEditAdminFolderSecurity)
            {
              UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(432, "ptmsgs_portalinfrastructure"), null);

              UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
              throw new XPException("MultiObjectsSecurityModel::InitializeMultiObjsSecurityPage You can only Edit Security settings on one Administrative Folder at the time.");
            }
            this.m_arrObjects.Add(ptAdminFolder);
            this.m_bEditAdminFolderSecurity = true;
            if (!(_ptSession.GetAdminCatalog().IsAdminFolderAccessible(nObjectID, 15)))
            {
              UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(435, "ptmsgs_portalinfrastructure"), null);

              UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
              return false;
            }
          }
        }
        else if ((1 == nClassID) || (this.m_bEditAdminFolderSecurity))
        {
          if (1 == nClassID)
          {
            log.Warn(new StringBuilder().append("InitializeMultiObjsSecurityPage Ignoring User with ID: ").append(nObjectID).append(". (Users don't have security).").toString());
          }
          else
          {
            UIError myError;
            if (this.m_bEditAdminFolderSecurity)
            {
              myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(425, "ptmsgs_portalinfrastructure"), null);

              UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
              throw new XPException("MultiObjectsSecurityModel::InitializeMultiObjsSecurityPage You cannot edit security on Administrative Folders and Objects at the same time.");
            }
          }
        }
        else
        {
          // For all other classes, an exception while opening the object or checking its access is
          // logged, and parsing goes on with the next pair.
          try
          {
            this.m_arrObjects.Add(this.m_ptSession.GetObjectManagers(nClassID).Open(nObjectID, false));
            if (!(_ptSession.GetObjectManagers(nClassID).IsObjectAccessible(nObjectID, _ptSession.GetSessionInfo().GetCurrentUserID(), 15)))
            {
              UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(436, "ptmsgs_portalinfrastructure"), null);

              UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
              return false;
            }
          }
          catch (Exception e)
          {
            log.Warn(new StringBuilder().append("InitializeMultiObjsSecurityPage Unable to open object with class ID: ").append(nClassID).append(" and object ID: ").append(nObjectID).append(". The following exception was thrown: ").append(e).toString());
          }
        }

      }

      // The order below matters: the access levels and the read-only flag come first,
      // InitializeExpandableList calls CreateColumnInfos to build m_arrColumns and the key map,
      // and only then can InitListWithACLFromObject place values by object column.
      if (0 < this.m_arrObjects.GetSize())
      {
        // Principal classes 1 and 2, which also get the user and group row icons below.
        this.m_arrObjectClassIDs = new int[] { 1, 2 };

        InitAccessLevels();
        // The first opened object serves as the single current object that the base class works
        // with.
        this.m_ptObject = ((IPTObject)this.m_arrObjects.GetElement(0));
        SetRowIconByClassID(1, PTImageType.ICON_USER);

        SetRowIconByClassID(2, PTImageType.ICON_GROUP);

        InitReadOnlyAccessFlag(_ptSession);
        super.InitializeExpandableList(this.m_asOwner.GetString(147, "ptmsgs_portalinfrastructure"), CreateColumnInfos(), PTImageType.ICON_GROUP, this.m_asOwner.GetString(106, "ptmsgs_portalinfrastructure"), 11);

        // Objects are merged in list order; a principal found in several lists keeps one row and
        // gains values in each object's columns.
        for (int i = 0; i < this.m_arrObjects.GetSize(); ++i)
        {
          IPTObject ptObject = (IPTObject)this.m_arrObjects.GetElement(i);
          InitListWithACLFromObject(ptObject);
        }

      }
      else
      {
        String sMessage;
        // Message 452 is chosen only when a type-1 admin folder was skipped; otherwise message
        // 424.
        if (bEditCommunitySecurity)
        {
          sMessage = this.m_asOwner.GetString(452, "ptmsgs_portalinfrastructure");
        }
        else
        {
          sMessage = this.m_asOwner.GetString(424, "ptmsgs_portalinfrastructure");
        }
        UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, sMessage, null);

        UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
        throw new XPException("MultiObjectsSecurityModel::InitializeMultiObjsSecurityPage Array of Objects is empty.");
      }
    }
    else
    {
      log.Error("The objectAndClassIDs parameter was null or empty.");
      throw new XPException("MultiObjectsSecurityModel::InitializeMultiObjsSecurityPage Unable to start the security matrix.");
    }

    return true;
  }

  /**
   * Drops every row and rebuilds the grid from the lists the objects hold now, discarding unsaved
   * edits; m_nNextIndex keeps counting up from its current value.
   */
  public void ResetSettings()
  {
    this.m_saData.ClearArray();
    for (int i = 0; i < this.m_arrObjects.GetSize(); ++i) {
      IPTObject ptObject = (IPTObject)this.m_arrObjects.GetElement(i);
      InitListWithACLFromObject(ptObject);
    }
  }

  /**
   * With n objects, m_arrColumns gets 9 + 3n entries and the header info gets n + 2 rows: the name
   * column, one per object and a final column keyed -1. For n = 2 that gives 15 columns, with
   * trios at 9–11 and 12–14, and 4 header rows.
   */
  protected Object[][] CreateColumnInfos()
  {
    this.m_arrColumns = new int[9 + 3 * this.m_arrObjects.GetSize()];
    this.m_arrColumns[0] = 0;
    this.m_arrColumns[1] = 1;
    this.m_arrColumns[2] = 2;
    this.m_arrColumns[3] = 3;
    this.m_arrColumns[4] = 4;
    this.m_arrColumns[5] = 5;
    this.m_arrColumns[6] = 6;
    this.m_arrColumns[7] = 7;
    this.m_arrColumns[8] = 8;

    this.m_htObjectColumnKeys = new XPHashtable();

    Object[][] arrExpListColInfo = new Object[this.m_arrObjects.GetSize() + 2][5];
    arrExpListColInfo[0][0] = new Integer(3);
    arrExpListColInfo[0][1] = this.m_asOwner.GetString(103, "ptmsgs_portalinfrastructure");
    arrExpListColInfo[0][2] = "40%";
    arrExpListColInfo[0][3] = "1";
    arrExpListColInfo[0][4] = Boolean.TRUE;

    int k = 9;
    int nCount = this.m_arrObjects.GetSize();
    this.m_arrObjectIDs = new int[nCount];
    for (int i = 0; i < nCount; ++i) {
      IPTObject ptObject = (IPTObject)this.m_arrObjects.GetElement(i);
      IPTServerContext ptsc = (IPTServerContext)ptObject.GetInterfaces("IPTServerContext");
      String sObjectKey = XPConvert.ToString(ptObject.GetClassID()) + XPConvert.ToString(ptsc.GetObjectID());

      this.m_arrObjectIDs[i] = ptsc.GetObjectID();

      // The header key is the "5" key as a number; for class 17, object 205 that is 517205. The
      // name is cut to 50 characters before HTML encoding.
      arrExpListColInfo[(i + 1)][0] = new Long(5 + sObjectKey);
      arrExpListColInfo[(i + 1)][1] = XPHttpUtility.HtmlEncode(GeneralHelpers.TruncateLongString(ptObject.GetLocalizedName(), 50, false));
      arrExpListColInfo[(i + 1)][2] = "15%";
      arrExpListColInfo[(i + 1)][3] = "1";
      arrExpListColInfo[(i + 1)][4] = Boolean.FALSE;

      this.m_arrColumns[k] = k;

      // Fills the three key map entries that GetObjectColumn resolves, so each object owns columns
      // k, k + 1 and k + 2.
      this.m_htObjectColumnKeys.PutElement(4 + sObjectKey, new Integer(k));

      this.m_arrColumns[(k + 1)] = (k + 1);

      this.m_htObjectColumnKeys.PutElement(5 + sObjectKey, new Integer(k + 1));

      this.m_arrColumns[(k + 2)] = (k + 2);

      this.m_htObjectColumnKeys.PutElement(6 + sObjectKey, new Integer(k + 2));

      k += 3;
    }

    arrExpListColInfo[(nCount + 1)][0] = new Integer(-1);
    arrExpListColInfo[(nCount + 1)][1] = this.m_asOwner.GetString(360, "ptmsgs_portalinfrastructure");
    arrExpListColInfo[(nCount + 1)][2] = "15%";
    arrExpListColInfo[(nCount + 1)][3] = "1";
    arrExpListColInfo[(nCount + 1)][4] = Boolean.FALSE;

    return arrExpListColInfo;
  }

  protected int[] GetArrayOfColumns()
  {
    return this.m_arrColumns;
  }

  /**
   * These five values are the levels the grid offers; 15 is the level that
   * InitializeMultiObjsSecurityPage demands for editing.
   */
  protected void InitAccessLevels()
  {
    this.m_arrAccessLevels = new int[5];
    this.m_arrAccessLevels[0] = 0;

    this.m_arrAccessLevels[1] = 1;

    this.m_arrAccessLevels[2] = 3;

    this.m_arrAccessLevels[3] = 7;

    this.m_arrAccessLevels[4] = 15;
  }

  /**
   * Merges one object's list into the rows. The low-access and no-content lists are recreated on
   * every call, so after the loop in InitializeMultiObjsSecurityPage they hold only the last
   * object's entries.
   */
  protected void InitListWithACLFromObject(IPTObject _ptObject)
  {
    IPTServerContext ptscObject = (IPTServerContext)_ptObject.GetInterfaces("IPTServerContext");
    this.m_arrLowAccessObjects = new XPArrayList();
    this.m_arrNoContentTree = new XPArrayList();
    XPArrayList arrTreeHiddenItems = new XPArrayList();

    SetWrapColumnHeaders(false);
    IPTAccessList ptACL = ptscObject.GetACL();

    String sObjectKey = XPConvert.ToString(_ptObject.GetClassID()) + XPConvert.ToString(ptscObject.GetObjectID());

    String strCurrentObjectColAccessLevelID = 4 + sObjectKey;
    String strCurrentObjectColAccessLevelString = 5 + sObjectKey;
    String strCurrentObjectColRowAccess = 6 + sObjectKey;

    for (int i = 0; i < ptACL.GetCount(); ++i)
    {
      IPTAccessListEntry ptACLEntry = ptACL.GetItem(i);
      int nACLClassID = ptACLEntry.GetClassID();
      int nACLObjectID = ptACLEntry.GetObjectID();

      int nACLIndex = GetACLIndex(nACLClassID, nACLObjectID);

      // A new principal gets this object's level and read-only flag in its own trio and level 0 in
      // every other object's trio; columns 4, 5 and 7 stay unset in such rows.
      if (-1 == nACLIndex)
      {
        Object[] oNewRow = new Object[this.m_arrColumns.length];
        oNewRow[0] = new Integer(this.m_nNextIndex);
        this.m_nNextIndex += 1;
        oNewRow[1] = new Integer(nACLClassID);
        oNewRow[2] = new Integer(nACLObjectID);
        oNewRow[3] = ptACLEntry.GetName();

        oNewRow[6] = new Boolean(ptACLEntry.GetReadOnly());

        oNewRow[8] = "";

        for (int k = 9; k < this.m_arrColumns.length; k += 3) {
          // All three keys must resolve to this trio, and only one value of k satisfies that.
          if ((GetObjectColumn(strCurrentObjectColAccessLevelID) == k) && (GetObjectColumn(strCurrentObjectColAccessLevelString) == (k + 1)) && (GetObjectColumn(strCurrentObjectColRowAccess) == (k + 2)))
          {
            oNewRow[k] = new Integer(ptACLEntry.GetAccessLevel());
            oNewRow[(k + 1)] = GetAccessLevelString(ptACLEntry.GetAccessLevel());
            oNewRow[(k + 2)] = new Boolean(ptACLEntry.GetReadOnly());
          }
          else
          {
            oNewRow[k] = new Integer(0);
            oNewRow[(k + 1)] = GetAccessLevelString(0);
            oNewRow[(k + 2)] = new Boolean(false);
          }
        }
        super.GetItems().AddRow(oNewRow);
      }
      else
      {
        // An existing row keeps its other objects' values; only this object's trio is overwritten.
        this.m_saData.SetItem(nACLIndex, GetObjectColumn(strCurrentObjectColAccessLevelID), new Integer(ptACLEntry.GetAccessLevel()));

        this.m_saData.SetItem(nACLIndex, GetObjectColumn(strCurrentObjectColAccessLevelString), GetAccessLevelString(ptACLEntry.GetAccessLevel()));

        this.m_saData.SetItem(nACLIndex, GetObjectColumn(strCurrentObjectColRowAccess), new Boolean(ptACLEntry.GetReadOnly()));

        // A read-only entry from any object also marks the whole row read-only, and later objects
        // never clear that flag.
        if (true == ptACLEntry.GetReadOnly())
        {
          this.m_saData.SetItem(nACLIndex, EXPLIST_COL_ROWACCESS, new Boolean(true));
        }
      }

      // Read-only principals are passed to SetHiddenObjects once each, tracked by the class ID
      // joined to the object ID. Other principals that the session cannot reach at level 3 are
      // recorded once in m_arrLowAccessObjects.
      if ((true == ptACLEntry.GetReadOnly()) && (!(arrTreeHiddenItems.Contains(new StringBuilder().append(nACLClassID).append("").append(nACLObjectID).toString()))))
      {
        int[][] arrReadOnlyObjects = new int[1][2];
        arrReadOnlyObjects[0][0] = nACLClassID;
        arrReadOnlyObjects[0][1] = nACLObjectID;
        SetHiddenObjects(arrReadOnlyObjects);
        arrTreeHiddenItems.Add(new StringBuilder().append(nACLClassID).append("").append(nACLObjectID).toString());
      }
      else if ((!(this.m_arrLowAccessObjects.Contains(new StringBuilder().append(nACLClassID).append("").append(nACLObjectID).toString()))) && (!(HasAccessRights(this.m_ptSession, nACLClassID, nACLObjectID, 3))))
      {
        this.m_arrLowAccessObjects.Add(new StringBuilder().append(nACLClassID).append("").append(nACLObjectID).toString());
      }

      // Only class 2 principals that the session cannot reach at level 1 have their object ID
      // added to m_arrNoContentTree.
      if ((2 != nACLClassID) || (HasAccessRights(this.m_ptSession, nACLClassID, nACLObjectID, 1)))
        continue;
      this.m_arrNoContentTree.Add(XPConvert.ToString(nACLObjectID));
    }
  }

  /**
   * Skipped for read-only pages. It returns 1 in every case.
   */
  protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData) {
    if (!(this.m_bIsReadOnly))
    {
      // Only trios whose read-only flag is false are read. The select name is the unique prefix,
      // then the row index, then k; row 2, column 12 gives the prefix plus "212".
      for (int k = 9; k < this.m_arrColumns.length; k += 3)
      {
        boolean bCellAccess = XPConvert.ToBoolean(_saData.GetItem(_nRowIndex, this.m_arrColumns[(k + 2)]));

        if (false == bCellAccess)
        {
          String sInputSelectName = new StringBuilder().append(GetUniqueString("in_se_AccessLevel")).append(_nRowIndex).append(k).toString();
          String[] data = (String[])_htFormData.GetElement(sInputSelectName);

          if ((data != null) && (0 != data.length) && (null != data[0]))
          {
            _saData.SetItem(_nRowIndex, this.m_arrColumns[k], new Integer(XPConvert.ToInteger(data[0])));
            _saData.SetItem(_nRowIndex, this.m_arrColumns[(k + 1)], GetAccessLevelString(XPConvert.ToInteger(data[0])));
          }
          else
          {
            // The cell keeps its old value when the form posts nothing for it.
            log.Error(new StringBuilder().append("MultiObjectsSecurityModel::SaveRow Error when trying to save the access level for row ").append(_nRowIndex).append(" with input name: ").append(sInputSelectName).append(". The access level value posted by the form is: ").append(data).toString());
          }

        }

      }

    }

    int nObjectID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 2));
    String sGroupTreeASID = (String)_saData.GetItem(_nRowIndex, EXPLIST_COL_GROUPTREEASID);

    // A group tree ID posted for this object ID is taken only when the row has none yet, and the
    // first value is used.
    if ((("".equals(sGroupTreeASID)) && (_htFormData.ContainsKey(new StringBuilder().append(GetUniqueString("in_hi_GroupTreeSpaceID")).append(nObjectID).toString()))))
    {
      String[] data = (String[])_htFormData.GetElement(new StringBuilder().append(GetUniqueString("in_hi_GroupTreeSpaceID")).append(nObjectID).toString());

      if ((null != data) && (0 != data.length))
      {
        _saData.SetItem(_nRowIndex, EXPLIST_COL_GROUPTREEASID, data[0]);
      }
    }

    return 1;
  }

  /**
   * Rebuilds one object's list from its column trio: editable entries are dropped, then an entry
   * is re-added for every row whose cell is editable and whose level is nonzero.
   */
  protected void StoreSecurityOnObject(IPTObject _ptObject)
  {
    IPTServerContext ptscObject = (IPTServerContext)_ptObject.GetInterfaces("IPTServerContext");
    String sObjectKey = XPConvert.ToString(_ptObject.GetClassID()) + XPConvert.ToString(ptscObject.GetObjectID());

    IPTAccessList ptACL = ptscObject.GetACL();

    // Removes from the end, so earlier indices stay valid; read-only entries are kept, and a
    // failed removal is logged and skipped.
    for (int i = ptACL.GetCount() - 1; i >= 0; --i)
    {
      if (false == ptACL.GetItem(i).GetReadOnly())
      {
        try {
          ptACL.Remove(i);
        }
        catch (Exception e)
        {
          log.Error(new StringBuilder().append("MultiObjectsSecurityModel::StoreSecurityOnObject Error when trying to remove an ACL entry. The following exception was thrown: ").append(e).toString());
        }
      }

    }

    for (int i = 0; i < this.m_saData.GetCount(); ++i)
    {
      boolean bRowAccess = XPConvert.ToBoolean(this.m_saData.GetItem(i, GetObjectColumn(6 + sObjectKey)));
      int nClassID = XPConvert.ToInteger(this.m_saData.GetItem(i, 1));
      int nObjectID = XPConvert.ToInteger(this.m_saData.GetItem(i, 2));

      // A read-only cell writes nothing, since the stored read-only entry was never removed, and
      // level 0 adds no entry.
      if (false == bRowAccess)
      {
        int nAccessLevel = XPConvert.ToInteger(this.m_saData.GetItem(i, GetObjectColumn(4 + sObjectKey)));

        if (0 != nAccessLevel)
        {
          String sObjectName = (String)this.m_saData.GetItem(i, 3);
          try
          {
            // bRowAccess is always false here, so every re-added entry is editable; a failed add
            // is logged and skipped.
            ptACL.Add(nClassID, nObjectID, nAccessLevel, sObjectName, -1, bRowAccess);
          }
          catch (Exception e) {
            log.Error(new StringBuilder().append("MultiObjectsSecurityModel::StoreSecurityOnObject Error when trying to add a new ACL entry. The following exception was thrown:").append(e).toString());
          }
        }
      }

    }

    try
    {
      // Store runs between LockObject and UnlockObject. Any failure is logged and raised for the
      // user, not rethrown.
      ptscObject.LockObject();
      try {
        ptscObject.Store();
      } finally {
        ptscObject.UnlockObject();
      }
    } catch (Exception e) {
      log.Error(e, "MultiObjectsSecurityModel::StoreSecurityOnObject Unable to store the Object.");
      UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(158, "ptmsgs_portalinfrastructure"), null);
      UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
    }
  }

  /**
   * Resolves a key built by CreateColumnInfos into a column ID; an unknown key is logged and
   * thrown as XPException, not returned as a sentinel.
   */
  private int GetObjectColumn(String strKey)
  {
    Object o = this.m_htObjectColumnKeys.GetElement(strKey);

    if (null != o)
    {
      return XPConvert.ToInteger(o);
    }

    log.Error(new StringBuilder().append("Object's column with key: ").append(strKey).append(" was not found.").toString());
    throw new XPException(new StringBuilder().append("Object's column with key: ").append(strKey).append(" was not found.").toString());
  }
}
