package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.condition.DepartmentConditionType;
import com.lansadex.portalhost.portlet.PortletSessionAS;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;

// Rule 1 (condition type 1, the X-Department header, is "Engineering") gives experience 101,
// whose first page is the Engineering community; rule 2 (type 2, the client address 10.0.0.5)
// gives 103. Maria's own experience is the default one (Intranet community).
class ExperienceRulesTest
{
    @Test
    void RulesChooseTheExperienceAtLogIn()
    {
        PortalClient engineer = new PortalClient();
        engineer.SetHeader("X-Department", "Engineering");
        String strLocation = engineer.LogIn("maria", "maria1").m_strLocation;
        assertTrue(strLocation.contains("/community/engineering/3"), strLocation);
    }

    @Test
    void ConditionTypeRegistersItsConditionList()
    {
        new PortalClient();
        AActivitySpace space = new PortletSessionAS();
        DepartmentConditionType type = new DepartmentConditionType();

        type.RegisterMyConditionsList(space);
        ExpListModel model = (ExpListModel)space.GetModel("ConditionList1");
        type.InitializeMyConditionsList(model, "en");

        assertEquals("Department", model.GetSectionTitle());
        assertTrue(null != space.GetControl("ConditionList1"));
    }
}
