/*
 * Runs a TemplateTree pick end to end. The test starts the tree, chooses Project Community and
 * posts action 99 to TemplateTreeRepost. It answers the inherit question on the InheritTemplate
 * page with a second action 99, then reads the closing script's myArray.
 */
package com.lansadex.portaluiinfrastructure.tree.template;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tree.TreePages;

class TemplateTreeTest
{
    // Choose a community template, OK (action 99) asks whether to inherit it, OK again
    // finishes and the opener gets the template with Inherit.
    @Test
    void ChosenTemplateReachesTheOpenerWithInherit()
    {
        PortalClient client = PortalClient.LoggedIn("administrator", "admin");
        String strID = TreePages.Start(client, "space=TemplateTree&control=StartTree&RootID=1&SelectMd=2&Class=54&Submit=OnTemplate");
        String strNode = TreePages.Node(TreePages.Tree(client, strID), "Project Community");
        // The node goes in both as displayed and as the selected radio item.
        PortalClient.Reply question = client.PostPage(strID, "TemplateTreeRepost", "TreeWithSearch", "99",
            "in_hi_TreeDisplayedIDs", strNode, "in_ra_SelectedItem", strNode);
        assertTrue(question.m_strHTML.contains("name=\"in_hi_page\" value=\"InheritTemplate\"")
            && question.m_strHTML.contains("name=\"in_cb_InheritTemplate\""), question.m_strHTML);

        // The same action on the question page, now with the inherit check box ticked.
        PortalClient.Reply closed = client.PostPage(strID, "TemplateTreeRepost", "InheritTemplate", "99", "in_cb_InheritTemplate", "true");
        assertTrue(closed.m_strHTML.contains("myArray[0].ObjectID = 2;") && closed.m_strHTML.contains("myArray[0].Inherit = 'true';"),
            closed.m_strHTML);
    }
}
