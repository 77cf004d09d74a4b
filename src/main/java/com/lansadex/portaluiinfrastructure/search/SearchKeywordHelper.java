package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.portaluiinfrastructure.statichelpers.GatewayHelpers;
import com.lansadex.server.IPTSession;
import com.lansadex.server.search.IPTSField;
import com.lansadex.server.search.IPTSResult;
import com.lansadex.server.search.IPTSearchFactory;
import com.lansadex.server.search.admin.IPTSAdmin;
import com.lansadex.server.search.admin.IPTSearchBestBetMaintenance;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

/**
 * A helper object for querying the search server for the best bet keywords
 * of a particular portal object or the portal object implied by a best bet
 * keyword.
 */
public class SearchKeywordHelper
{
    /**
     * The activity space that owns this keyword helper.
     */
	AActivitySpace m_asOwner;
    
    /**
     * Basic constructor that simply stores its argument as the owner of this
     * keyword helper.
     * 
     * @param owner the owner of this keyword helper
     */
    public SearchKeywordHelper(AActivitySpace owner)
    {
        // The owner is not checked for null here; a null owner fails on the first keyword lookup.
        m_asOwner = owner;
    }
   
    /**
     * Gets the best bet keywords mapping to the portal object that has 
     * the given class id and object id.
     * 
     * @param classID the portal object's class id
     * @param objectID the portal object's object id
     * @return the list of triggers found by the search server for the
     * given portal object
     */
    public IXPList getPortalObjectKeywords(final int classID, final int objectID)
    {
        // Each call builds a new admin and best bet maintenance object from the owner's session,
        // and nothing is kept between calls. The session must be an IPTSession or the cast throws.
        IPTSession ptSession = (IPTSession) m_asOwner.GetUserSession();
        IPTSearchFactory searchFactory = ptSession.GetSearchFactory();
        
        IPTSAdmin searchAdmin = searchFactory.createAdmin();
        IPTSearchBestBetMaintenance bbMaint = searchAdmin.createBestBetMaintenance();
        
        // Uses the class id and object id in a string formatted for best bet
        // triggers.
        String strId = XPConvert.ToString(classID) + "." + XPConvert.ToString(objectID);
        
        // Looks for the portal object using the given class id and 
        // object id.
        String strType = "PTPORTAL";
        // Triggers are looked up by the "classID.objectID" form, e.g. class 47 and object 12 give
        // "47.12", paired with the "PTPORTAL" type.
        IXPList listTargets = bbMaint.FindTriggersWithFirstTarget(strId, strType);
        
        return listTargets;
    }
    
    /**
     * Produces a minimal BestBetResult for the object represented by this
     * best bet keyword or null if no such object can be retrieved or 
     * constructed.
     * 
     * @param strKeyword the best bet keyword that we're looking to find a
     * target object for
     * @return a minimal BestBetResult for the object represented by the given
     * best bet keyword or null if no such object can be retrieved or 
     * constructed
     */
    public BestBetResult getObject(final String strKeyword)
    {
        // Assumes that no target exists.
        BestBetResult bbResult = null;
        
        IPTSession ptSession = (IPTSession) m_asOwner.GetUserSession();
        IPTSearchFactory searchFactory = ptSession.GetSearchFactory();
        
        IPTSAdmin searchAdmin = searchFactory.createAdmin();
        IPTSearchBestBetMaintenance bbMaint = searchAdmin.createBestBetMaintenance();
         
        // The size must match the nine assignments below; an index past 8 throws
        // ArrayIndexOutOfBoundsException.
        IPTSField[] arrFieldsToReturn = new IPTSField[9];
        // Common fields
        arrFieldsToReturn[0] = searchFactory.PortalCollection().Name();
        arrFieldsToReturn[1] = searchFactory.PortalCollection().ObjectID();
        arrFieldsToReturn[2] = searchFactory.PortalCollection().ClassID();
        arrFieldsToReturn[8] = searchFactory.PortalCollection().Application();
        
        // Content-specific fields
        arrFieldsToReturn[3] = searchFactory.ContentCollection().WebServiceID();
        arrFieldsToReturn[4] = searchFactory.ContentCollection().URL();
        
        // Collaboration-specific fields
        arrFieldsToReturn[5] = searchFactory.CollabCollection().PortletOrWSID();
        arrFieldsToReturn[6] = searchFactory.CollabCollection().URL();
        arrFieldsToReturn[7] = searchFactory.CollabCollection().URLPrefix();
        
        // A null result means the keyword has no target, and the method then returns null.
        IPTSResult result = bbMaint.FindFirstTargetForTrigger(strKeyword, arrFieldsToReturn);
        
        if(result != null)
        {
            bbResult = new BestBetResult();
            
            // Common fields.
            bbResult.setName(result.getFieldAsString(searchFactory.PortalCollection().Name()));

            // Determines the type of the result by looking at the result's application.
            String strResultApp = result.getFieldAsString(searchFactory.PortalCollection().Application());

            // Only three application values are accepted; any other value throws XPException
            // instead of returning null.
            if(strResultApp.equals("com.lansadex.portal"))
            {
                bbResult.setType("PTPORTAL");

                // Portal-object-specific fields
                bbResult.setPortalObjectId(result.getFieldAsInt(searchFactory.PortalCollection().ObjectID()));

                String strRetrievedClassID = result.getFieldAsString(searchFactory.PortalCollection().ClassID());
                // This is (correctly) a double conversion.
                bbResult.setPortalClassId(XPConvert.ToInteger(strRetrievedClassID));
            }
            else
            {
                // Determines how we parse the result based on whether it
                // is Content or Collab.
                IPTSField fieldURL = null;
                IPTSField fieldPortletOrWS = null;
                if(strResultApp.equals("com.lansadex.content"))
                {
                    fieldURL = searchFactory.ContentCollection().URL();
                    fieldPortletOrWS = searchFactory.ContentCollection().WebServiceID();
                    bbResult.setType("PTCONTENT");
                }
                else if(strResultApp.equals("com.lansadex.collab"))
                {
                    fieldURL = searchFactory.CollabCollection().URL();
                    fieldPortletOrWS = searchFactory.CollabCollection().PortletOrWSID();
                    bbResult.setType("PTCOLLAB");
                }
                else
                {
                    final String BAD_RESULT_APP_MESSAGE =
                        "Found an invalid application type \"" + strResultApp + "\" " +
                        "while looking up a Best Bet target.";
                    
                    throw new XPException(BAD_RESULT_APP_MESSAGE);
                }

                String url = result.getFieldAsString(fieldURL);
                String portletOrWSID = result.getFieldAsString(fieldPortletOrWS);
                
                // Unless changed below, the preference page link is built with object id 0 and
                // class id 47 (a web service); Collab's positive IDs are portlets (43).
                int gatewayObjectId = 0;
                int gatewayClassId = 47;
                String appPrefix = "";
                
                /*
                 * Defaults a missing portlet or web service ID to 0.
                 */
                if(null == portletOrWSID || portletOrWSID.length() < 1)
                {
                    portletOrWSID = "0";
                }

                // A non-numeric ID is fatal for Collab but silently becomes 0 for Content.
                try
                {
                    gatewayObjectId = XPConvert.ToInteger(portletOrWSID);
                }
                catch(Exception e)
                {
                    if(strResultApp.equals("com.lansadex.collab"))
                    {
                        final String BAD_COLLAB_MESSAGE =
                            "Got invalid Collab portlet or webservice ID.  For Collab 3.0, " +
                            "complete Collab installation by using the Project Selector portlet to " +
                            "open a project.  For Collab 4.0, visit the Collaboration Server " +
                            "Administration utility, which should automatically fix this problem.  " + 
                            "If these steps do not solve the problem, check for Collab installer " +
                            "errors or an incorrect Collab configuration.";

                        throw new XPException(BAD_COLLAB_MESSAGE);
                    }

                    gatewayObjectId = 0;
                }

                // Collab-specific fields
                if(strResultApp.equals("com.lansadex.collab"))
                {
                    // Only Collab gets a URL prefix; for Content appPrefix stays empty and the URL
                    // is used as it is.
                    appPrefix = result.getFieldAsString(searchFactory.CollabCollection().URLPrefix());

                    // Negative IDs name web services and are turned positive when multiplied by -1.
                    gatewayClassId = 43;
                    if(gatewayObjectId < 0)
                    {
                        gatewayClassId = 47;
                        gatewayObjectId = -1 * gatewayObjectId;
                    }
                }

                // The final URL is this gateway prefix followed by the gateway-friendly form of
                // appPrefix plus url.
                String gatewayPfx = 
                    GatewayHelpers.ConstructPrefPageLink(
                        m_asOwner, gatewayObjectId, 0, 0, 0, gatewayClassId);
                bbResult.setCollabOrContentGatewayedURL(gatewayPfx + 
                        GatewayHelpers.CreateGatewayFriendlyURL(appPrefix + url));
            }
        }
        
        return bbResult;
    }
}
