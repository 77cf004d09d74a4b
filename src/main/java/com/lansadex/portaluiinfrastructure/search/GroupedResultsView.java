/*
 * Renders a set of search results by handing each part of the markup to a pluggable
 * IGroupedResultsViewHelper. Init stores the model and owning space, and SetHelper must come after
 * it because it passes both on to the helper. Display asks the helper for a container, then
 * appends the overall header and either per-group headers, results and footers or an ungrouped
 * header, results and footer, then the overall footer. Any piece the helper returns as null is
 * skipped. DisplayStandardGroupHeaderRow is a shared routine that helpers can call to build a
 * group title with its result count and a drill-down link.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLGenericElement;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class GroupedResultsView implements IView
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            GroupedResultsView.class.getName());

	public static final String STR_MVC_CLASS_NAME = "GroupedResultsView";
	
	public Object Create()
	{
		return new GroupedResultsView();
	}
	
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}
	
	/**
	 * These stay null until Init and SetHelper have run; Display and DisplayJavascript dereference
	 * them without checks.
	 */
	private AActivitySpace m_asOwner = null;
	private ISearchResultModelRO _model = null;
	private IGroupedResultsViewHelper _helper = null;
	
	
	public void Init(IModelRO model, AActivitySpace owner)
	{
		_model = (ISearchResultModelRO)model;
		m_asOwner = owner;
	}
	
	public void SetHelper(IGroupedResultsViewHelper helper)
	{
		_helper = helper;
		// The helper receives whatever owner and model are stored at this moment, so calling this
		// before Init hands it nulls.
		_helper.Init(m_asOwner, _model, this);
	}
	
	/**
	 *                                             
	 * returns the current helper
	 *	                                                                  
	 */                                                                         
	   public IGroupedResultsViewHelper GetHelper()
	   {
	      return _helper;
	   }
	   

	   /**
	   *
	   * displays the entire set of result groups
	   *	                                             
	   */                                         
	   public HTMLElement Display()
	   {
	      HTMLElement c = null;
	      HTMLElement he;
	      // With a model error present, the helper is never called and nothing is rendered here.
	      if (null != _model.GetError())
	      {
	         //dont display anything since the display views will display the error
	         return null;
	      }
	      
	      try
	      {
		      //call the function which should return the collection for the display
		      c = _helper.DisplayCollection();
		      
		      if (null == c)
		      {
		         // A null container ends rendering early, so InitDisplayResults and every other
		         // helper call are skipped.
		         return new HTMLGenericElement("");
		      }
		      
		      // Runs exactly once, after the container exists and before any header or result is
		      // produced.
		      _helper.InitDisplayResults();
		      
		      he = _helper.DisplayHeader();
		      if (null != he)
		      {
		         c.AddInnerHTMLElement(he);
		      }
			      
		      int numGroups = _model.GetNumResultGroups();
		      int numResults, overallRank, j;
		      // Only a positive group count selects the grouped layout; zero groups falls through
		      // to the flat list.
		      if (numGroups > 0)
		      {
		         int grp;
		         for(grp=0; grp<numGroups; grp++)
		         {
		            //display the group header if there is one
		            he = _helper.DisplayGroupHeader(grp);
		            if (null != he)
		            {
		               c.AddInnerHTMLElement(he);
		            }
		            //display the group
		            numResults = _model.GetReturnedResultsInGroup(grp);
		            for (j=0; j< numResults; j++)
		            {
		               // The helper is given the overall rank rather than the position within the
		               // group; for example, the first result of the second group may have rank
		               // 10.
		               overallRank = _model.GetResultRank(grp, j);
		               // The alternate flag restarts with every group: j=0 gives false, j=1 true
		               // and j=2 false.
		               he = _helper.DisplaySingleResult(overallRank, (1 == j % 2), grp);
		               if (null != he)
		               {
		                  c.AddInnerHTMLElement(he);
		               }
		            }
		            //display the group footer if there is one
		            he = _helper.DisplayGroupFooter(grp);
		            if (null != he)
		            {
		               c.AddInnerHTMLElement(he);
		            }
	         
		         }
		      }
		      else
		      {
		         //ungrouped layout
		         he = _helper.DisplayHeaderIfUngrouped();
		         if (null != he)
		         {
		            c.AddInnerHTMLElement(he);
		         }
		         
		         numResults = _model.GetNumDisplayableItems();
		         for (j=0; j< numResults; j++)
		         {
		            // In the flat layout the loop index itself serves as the result index, and the
		            // group number is always 0.
		            he = _helper.DisplaySingleResult(j, (1 == j % 2), 0);
		            if (null != he)
		            {
		               c.AddInnerHTMLElement(he);
		            }
		         }
		         
		         he = _helper.DisplayFooterIfUngrouped();
		         if (null != he)
		         {
		            c.AddInnerHTMLElement(he);
		         }
		      }
		      
		      he = _helper.DisplayFooter();
		      if (null != he)
		      {
		         c.AddInnerHTMLElement(he);
		      }
	      }
	      catch (SearchModelException e)
	      {
	    	  // A model or HTML failure replaces everything built so far with just the exception
	    	  // message text.
	    	  log.Error(e, e.getMessage());
	    	  c = new HTMLGenericElement(e.getMessage());
	      }
	      catch (HTMLException e)
	      {
	    	  log.Error(e, e.getMessage());
	    	  c = new HTMLGenericElement(e.getMessage());
	      }
	      
	      return c;
	   }

	   /**
	   *
	   * returns a script to be added to the javascript section.
	   */                                                                         
	   public HTMLScript DisplayJavascript()
	   {
		   // Requires SetHelper to have been called first.
		   return _helper.DisplayJavascript();
	   }
	   
	   
	   /*****************************************/
	   /* helper functions for the helpers      */
	   /*****************************************/
	   
	   public HTMLElement DisplayStandardGroupHeaderRow(int groupNum,
	                            String cellHeight,
	                            String colSpan,
	                            boolean _bAlwaysReturnRow)
	   {
	      int numDisplayed = _model.GetReturnedResultsInGroup(groupNum);
	      String totalResults = _model.GetTotalResultsInGroup(groupNum);
	      // The name is HTML-encoded because it is added as a raw string between the bold tags
	      // below.
	      String groupTitle = XPHttpUtility.HtmlEncode(_model.GetGroupName(groupNum));
	      boolean allReturned = _model.isEntireGroupReturned(groupNum);
	      Object groupIcon = _model.GetGroupIcon(groupNum);
	      
	      //Don't display empty groups.
	      if (0 == numDisplayed)
	         return null;
	      
	      // Reached only when the group returned at least one result; an empty group yields null
	      // above.
	      HTMLElementCollection msg = new HTMLElementCollection();
	      
	      //For non standard access, break the line
	      if ((m_asOwner.GetAccessStyle() != AccessStyles.STANDARD) && !_bAlwaysReturnRow)
	    	  msg.AddInnerHTMLElement(new HTMLBr());

	      // The icon object is cast to HTMLImg, given no border and middle alignment, and followed
	      // by a non-breaking space.
	      if (null != groupIcon)
	      {
	    	HTMLImg icon = (HTMLImg)groupIcon;
	    	icon.SetBorder("0");
	        icon.SetAlign("absmiddle");
	        msg.AddInnerHTMLElement(icon);
	    	msg.AddInnerHTMLString("&nbsp;");
	      }
	      msg.AddInnerHTMLString("<b>");
	      msg.AddInnerHTMLString(groupTitle);
	      msg.AddInnerHTMLString("</b>");
	      msg.AddInnerHTMLString("  (");
	      // Resource message 831 is formatted with the shown count and the total string; for
	      // example, "5" and "120".
	      msg.AddInnerHTMLString(XPResourceManager.FormatMessage(m_asOwner.GetString(831,
	                                "ptmsgs_portalbrowsingmsgs"),
	                              XPConvert.ToString(numDisplayed),
	                              totalResults));
	      
	      boolean moreThanOneGroup = _model.GetNumResultGroups() > 1;
	      
	      // The drill-down link appears only for a truncated group among several. With 3 groups
	      // where group 2 shows 5 of 40 results, a link for category 2 is added.
	      if  ( (!allReturned) && moreThanOneGroup)
	      {
	    	msg.AddInnerHTMLString("; ");
	    	msg.AddInnerHTMLElement(DrilldownControl.makeURL(_model, m_asOwner, 
	                    m_asOwner.GetString(830,
	                                      "ptmsgs_portalbrowsingmsgs"),
	                    	            groupNum));
	      }
	      
	      msg.AddInnerHTMLString(")");
	      
	      // Same condition as the leading break. Non-standard access styles get a bare message
	      // ending in two breaks instead of a table row.
	      if ((m_asOwner.GetAccessStyle() != AccessStyles.STANDARD) && !_bAlwaysReturnRow)
	      {
	    	  //For non-standard return the message with line breaks
	    	  msg.AddInnerHTMLElement(new HTMLBr());
	    	  msg.AddInnerHTMLElement(new HTMLBr());
	    	  
	    	  return msg;
	      }
	      //otherwise wrap the message in a table row
	      HTMLTableRow row = new HTMLTableRow();
	      row.SetStyleClass(PTStyleClass.OBJECT_HEADER_BG);
	      HTMLTableCell cell = new HTMLTableCell();
	      
	      row.AddInnerHTMLElement(cell);
	      // colSpan and cellHeight are applied as given, so the caller sizes the single cell to
	      // its own table layout.
	      cell.SetColSpan(colSpan);
	      cell.SetHeight(cellHeight);
	      cell.SetNoWrap(true);
	      cell.SetStyleClass(PTStyleClass.OBJECT_TEXT);
	      cell.AddInnerHTMLElement(msg);
	      
	      return row;
	   }
	   
}
