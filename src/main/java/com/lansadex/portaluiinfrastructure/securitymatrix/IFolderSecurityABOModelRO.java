package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.portaluiinfrastructure.editor.IObjEditorModelRO;

/**
 * Read-only interface for security models having
 * ABO functionality.
 */

public interface IFolderSecurityABOModelRO extends IObjEditorModelRO {
  
  /**
   * -1 means no job was created; ABOPopupResultsView relies on this.
   */
  int GetABOJobID();
  
  boolean ABOJobIDToDisplay();

  /**
   * An empty string means no folder name is known.
   */
  String  GetFolderNameForCreatedJobs();
  
  String  GetCreatedJobName();
}
