/*
 * Holds process-wide single instances of the layout factory, manager and chooser, each created on
 * the first call to its getter. Each component has a test setter that may replace it only until
 * the matching getter has created a production instance; after that the getter's flag is set, and
 * the setter logs and throws. The private key object is passed to every component constructor,
 * which checks it through isValid, so the components cannot be built with any other key.
 */
package com.lansadex.portaluiinfrastructure.layout;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.layout.impl.LayoutChooser;
import com.lansadex.portaluiinfrastructure.layout.impl.LayoutManager;

public class LayoutService {

    private static ILayoutFactory m_FactoryInstance;

    private static boolean m_bIsFactoryProduction = false;

    private static ILayoutManager m_ManagerInstance;

    private static boolean m_bIsManagerProduction = false;

    private static ILayoutChooser m_ChooserInstance;

    private static boolean m_bIsChooserProduction = false;

    /**
     * Identity token handed to the component constructors; isValid compares by reference, so only
     * this exact object passes.
     */
    private static Object m_oKey = new Object();

    private static OpenLogger log = OpenLogService.GetLogger(
            OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.layout.LayoutService");


    public static ILayoutFactory getFactoryInstance()
    {
        // When a test instance was set first, this branch is skipped, the flag stays false, and
        // further test overrides are still allowed.
        if(m_FactoryInstance == null)
        {
            // The production flag is set before creation, which blocks any later
            // setFactoryTestInstance call.
            m_bIsFactoryProduction = true;
            m_FactoryInstance = new LayoutFactory(m_oKey);
        }
        return m_FactoryInstance;
    }

    public static void setFactoryTestInstance(ILayoutFactory testFactory)
    {
        if(m_bIsFactoryProduction)
        {
            String strMessage = "Can't override Layout Factory instance for testing... LayoutService has already been initialized.";
            log.Error(strMessage);
            throw new XPException(strMessage);
        }
        m_FactoryInstance = testFactory;
        // Passing null installs a real factory without setting the production flag, so a later
        // test override is still accepted.
        if(m_FactoryInstance == null)
            m_FactoryInstance = new LayoutFactory(m_oKey);
    }

    public static ILayoutManager getManagerInstance()
    {
        if(m_ManagerInstance == null)
        {
            m_bIsManagerProduction = true;
            m_ManagerInstance = new LayoutManager(m_oKey);
        }
        return m_ManagerInstance;
    }

    public static void setManagerTestInstance(ILayoutManager testManager)
    {
        if(m_bIsManagerProduction)
        {
            String strMessage = "Can't override Layout Manager instance for testing... LayoutManager has already been created.";
            log.Error(strMessage);
            throw new XPException(strMessage);
        }
        m_ManagerInstance = testManager;
        // As with the factory, null installs a real manager while leaving test overrides open.
        if(m_ManagerInstance == null)
            m_ManagerInstance = new LayoutManager(m_oKey);
    }

    public static ILayoutChooser getChooserInstance()
    {
        if(m_ChooserInstance == null)
        {
            m_bIsChooserProduction = true;
            m_ChooserInstance = new LayoutChooser(m_oKey);
        }
        return m_ChooserInstance;
    }

    public static void setChooserTestInstance(ILayoutChooser testChooser)
    {
        if(m_bIsChooserProduction)
        {
            String strMessage = "Can't override Layout Chooser instance for testing... LayoutChooser has already been created.";
            log.Error(strMessage);
            throw new XPException(strMessage);
        }
        m_ChooserInstance = testChooser;
        if(m_ChooserInstance == null)
            m_ChooserInstance = new LayoutChooser(m_oKey);
    }

    // Only holders of the service's private key may construct the layout components.
    public static boolean isValid(Object _oKey)
    {
        if(_oKey == m_oKey)
            return true;
        else
            return false;
    }
}
