/*
 * Read-only access to a security matrix: sub-portal names and IDs by index, the selected
 * sub-portal, a folder ID, and edit URLs per sub-portal and object.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.uiinfrastructure.activityspace.ASURL;

public interface ISecurityMatrixModelRO extends IFolderSecurityABOModelRO {
  int GetNumSubPortals();

  String GetSubPortalName(int nIndex);

  String GetSubPortalID(int nIndex);

  String GetSelectedSubPortalID();

  String GetRegularFolderID();

  ASURL GetEditObjectURL(int nSubPortalIndex, int nObjectIndex);
}
