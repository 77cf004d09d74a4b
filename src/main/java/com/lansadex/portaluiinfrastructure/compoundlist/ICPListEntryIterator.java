/*
 * Cursor over list entries: call GetIterator to reset, then Next before each GetEntry.
 */
package com.lansadex.portaluiinfrastructure.compoundlist;

/**
 * Iterator interface for CPListEntry objects
 *
 */
public interface ICPListEntryIterator 
{
   ListEntry GetEntry();
   ListEntry GetEntryAtIndex(int nIndex);
   void GetIterator();
   int GetTotalCount();
   boolean Next();     
}
