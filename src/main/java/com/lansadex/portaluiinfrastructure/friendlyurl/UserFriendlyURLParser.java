/*
 * Parses a user friendly URL. The first path token, decoded, is the user name. A second token made
 * only of digits becomes the object id, and page parsing starts after it; any other second token
 * is itself the page name. Tokens jdoe, 42, Profile, 7 give jdoe, id 42, page Profile, child id 7.
 */
package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPCharacterUtility;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringTokenizer;

public class UserFriendlyURLParser extends FriendlyURLParser 
{

    public UserFriendlyURLParser(String strKeyword, String strClassId, XPStringTokenizer stURLTokens)
    {
        m_strKeyword = strKeyword;
        m_strClassId = strClassId;
        // The child id stays 0 only when no token follows the user name; once a page is parsed it
        // starts at -1.
        m_nChildId = 0;


       if(stURLTokens.HasMoreTokens()){
          String strUserName = stURLTokens.GetNextToken();
          m_strObjectName = URLDecode(strUserName);
       }

       
       if(stURLTokens.HasMoreTokens())
       {
           String strTemp = stURLTokens.GetNextToken();
           
           boolean bNumeric = true;
           // An empty token has no characters to reject, so it counts as numeric.
           for(int i = 0; i < strTemp.length(); i ++)
           {
               if(!XPCharacterUtility.IsASCIIDecimalDigit(strTemp.charAt(i)))
               {
                   bNumeric = false;
                   break;
               } 
           }
           
           if(bNumeric) 
           {
               m_nObjectId = XPConvert.ToInteger(strTemp);
               parsePage(null, stURLTokens);               
           }
           else
           {
               parsePage(strTemp, stURLTokens);
           }
       }
       
    }

    private void parsePage(String strToken, XPStringTokenizer stURLTokens)
    {
        if(strToken == null && stURLTokens.HasMoreTokens()) { strToken = stURLTokens.GetNextToken(); }
        m_strChildName = (null == strToken) ? null : URLDecode(strToken);
        m_nChildId = -1;
        
        if(stURLTokens.HasMoreTokens())
        {
            String strTemp = stURLTokens.GetNextToken();
            for(int i = 0; i < strTemp.length(); i ++)
            {
                // A token with any non-digit leaves the child id at -1 instead of failing.
                if(!XPCharacterUtility.IsASCIIDecimalDigit(strTemp.charAt(i))) return;
            }
            m_nChildId = XPConvert.ToInteger(strTemp);
        }
    }

}
