/*
 * Sets up the shared parts of an object editor's activity space. Init binds the repost control to
 * the editor's main model, then registers models, views, controls and pages for localized names,
 * object properties, keywords, security, a priority drop-down, migration history and dependencies.
 * Keywords, security and the priority drop-down are stored under the storage-name constants below.
 * DisplayCommonJavaScript adds a browser function that builds an Opener URL and navigates to it.
 * CheckBasicAccess opens three fixed pages, and SetCurrentPage picks a help topic by page name.
 */
package com.lansadex.portaluiinfrastructure.editor;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames.LocNamesDP;
import com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames.LocNamesPopUpDP;
import com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.MigrationHistoryPluginDP;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.ObjectSecurityDP;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public abstract class ObjEditorAS extends PTEditorAS
{

    /**
     * The name of the common model objects object editors use when they wish to edit keywords.
     */
    public static final String STR_MVC_STORAGE_NAME_KEYWORDS = "ObjectKeywordsObjEditor";

    /**
     * The name of the common model objects object editors use when they wish to edit security.
     */
    public static final String STR_MVC_STORAGE_NAME_SECURITY_TAB = "ObjectSecurityObjEditor";

    /**
     * The name of the common model/views objects object editors use when they wish to edit security and use the priority drop down
     */
    public static final String STR_MVC_STORAGE_NAME_PRIORITY_DROP_DOWN = "ObjectSecurityPriorityDropDown";

    /**
     * The JavaScript method used to open the object editor
     */
    public static final String JAVASCRIPT_OBJEDITOR_OPEN = "ObjEditor_OpenEditor";

    /**
     * The SubSpace key for editors that want to have a save object pop-up window
     */
    public static final String SAVEOBJECT_SUBSPACE_KEY = "saveObjectPopUp";


    @Override
    public boolean CheckBasicAccess(String strPage, String strControl, boolean bSameSpace) {
        // The parent's verdict stands for every other page; for the three names below the result
        // can only be widened to true, never narrowed.
        boolean bAccess = super.CheckBasicAccess(strPage, strControl, bSameSpace);
        if ( "ObjectSecurity".equals( strPage )
                || "SaveObjectRedirect".equals( strPage )
                || "ObjDependencies".equals( strPage ))
        {
            bAccess = true;
        }
        return bAccess;
    }

    @Override
    public HTMLScriptCollection DisplayCommonJavaScript() {

        HTMLScript myScript = new HTMLScript("text/javaScript");
        XPStringBuilder sb = new XPStringBuilder(200);

        //Write a javascript function to open an object editor. 
        sb.Append( "function ").Append( JAVASCRIPT_OBJEDITOR_OPEN ).Append( "(nClassID, nObjectID, nFolderID, nOpenerMode, sParentName, sParentID, strMiscQSArgs)\n" );
        sb.Append( "{\n" );
        // The base URL is fixed into the script when it is generated. Each following line appends
        // one query pair ending in "&", so strMiscQSArgs is concatenated directly and needs no
        // leading "&". For example, class 5 and object 12 give
        // "...cached=true&parentname=...&in_hi_ClassID=5&in_hi_ObjectID=12&...".
        sb.Append( "\tvar strURL = \"" + PTConfigHelper.GetApplicationBaseURL( this ) + "space=Opener&cached=true&\";\n" );
        sb.Append( "\tstrURL = strURL + \"parentname=\" + sParentName + \"&\"\n" );
        sb.Append( "\tstrURL = strURL + \"parentid=\" + sParentID + \"&\"\n" );
        sb.Append( "\tstrURL = strURL + \"in_hi_ClassID=\" + nClassID + \"&\"\n" );
        sb.Append( "\tstrURL = strURL + \"in_hi_ObjectID=\" + nObjectID + \"&\"\n" );
        sb.Append( "\tstrURL = strURL + \"in_hi_FolderID=\" + nFolderID + \"&\"\n" );
        sb.Append( "\tstrURL = strURL + \"in_hi_OpenerMode=\" + nOpenerMode + \"&\"\n" );
        // JavaScript's loose != also treats an omitted (undefined) argument as null, so callers
        // may leave off the last parameter.
        sb.Append( "\tif (null != strMiscQSArgs)\n" );
        sb.Append( "\t{\n" );
        sb.Append( "\t  strURL = strURL + strMiscQSArgs; \n" );
        sb.Append( "\t}\n" );
        // Assigning document.location navigates the current window rather than opening a new one.
        sb.Append( "\tdocument.location = strURL;\n" );
        sb.Append( "}\n" );

        myScript.AddInnerHTMLString( sb.ToString() );

        // The inherited collection is built first and this script is appended after it.
        HTMLScriptCollection myScriptCollection = super.DisplayCommonJavaScript();
        myScriptCollection.AddInnerHTMLElement( myScript );

        return myScriptCollection;
    }
    
    /**
     * Must match the view name registered at the end of Init, or the lookup by this name finds
     * nothing.
     */
    public String GetDependenciesViewName() {
        return "SaveObjectPopUpDependencies"; 
    }

    public String GetObjectName()  {
        // The cast requires the model registered under m_strModelName to be an ObjEditorModel. The
        // name is then cut to a maximum of 50 characters.
        String sObjectName = ((ObjEditorModel)GetModel(m_strModelName)).GetObjectName();
        sObjectName = GeneralHelpers.TruncateLongString(sObjectName, 50, false);
        return sObjectName;
    }

    @Override
    public String GetRepostControlName() {
        // Replaces PTEditorAS's "EditorRepost", so reposts go to the control that Init registers
        // under this same name.
        return ObjEditorRepostControl.STR_MVC_CLASS_NAME;
    }

    @Override
    public void Init() {
        super.Init();

        // The repost control shares the editor's main model, so posted form data acts on the model
        // the pages display.
        RegisterControl( ObjEditorRepostControl.STR_MVC_CLASS_NAME, GetModel( m_strModelName ) );

        // Localized names:
        RegisterModel( "LocNames" ); 
        // The views and the repost control in this group all get the single model stored under
        // "LocNames", so they share its state. That model is registered on the line above, before
        // it is looked up.
        RegisterView( "LocNames", GetModel( "LocNames" ) );
        RegisterView( "LocNamesPrimaryName", GetModel( "LocNames" ) );
        RegisterView( "LocNamesPopUp", GetModel( "LocNames" ) );
        RegisterControl( "LocNamesRepost", GetModel( "LocNames" ) ); 

        //Object properties:
        RegisterModel( "ObjProp" );
        RegisterView( "ObjPropEdit", GetModel( "ObjProp" ) );
        // "ExpList" is registered three times: here with no storage name, and under the keyword
        // and security storage names. This gives separate instances that the repost control
        // reaches by those three names.
        RegisterControl( "ExpList", GetModel( "ObjProp" ) );

        //Keywords:
        RegisterModel( "Keywords", STR_MVC_STORAGE_NAME_KEYWORDS );
        // The model is stored and fetched by the storage-name constant, not by "Keywords", so
        // GetModel must use the constant.
        RegisterView( "Keywords", STR_MVC_STORAGE_NAME_KEYWORDS, GetModel( STR_MVC_STORAGE_NAME_KEYWORDS ));
        RegisterControl( "ExpList", STR_MVC_STORAGE_NAME_KEYWORDS, GetModel( STR_MVC_STORAGE_NAME_KEYWORDS )); 

        //Add a validator function that checks both the name and the description.
        LocNamesDP dpLocNames = new LocNamesDP();
        dpLocNames.AddToValidationFunction( "ValidateNamesAndDesc" );
        RegisterPage( dpLocNames );
        RegisterPage( new LocNamesPopUpDP() );

        // Security:
        RegisterModel( "ObjectSecurity", STR_MVC_STORAGE_NAME_SECURITY_TAB);
        RegisterView( "ObjectSecurity", STR_MVC_STORAGE_NAME_SECURITY_TAB, 
                GetModel(STR_MVC_STORAGE_NAME_SECURITY_TAB));
        RegisterControl( "ExpList", STR_MVC_STORAGE_NAME_SECURITY_TAB, 
                GetModel(STR_MVC_STORAGE_NAME_SECURITY_TAB));
        
        RegisterPage(new ObjectSecurityDP());

        //Priority drop down:
        RegisterModel( "PriorityDropDown", STR_MVC_STORAGE_NAME_PRIORITY_DROP_DOWN);
        // The priority drop-down gets only a model and a view; no control or page is registered
        // for it.
        RegisterView( "PriorityDropDown", STR_MVC_STORAGE_NAME_PRIORITY_DROP_DOWN, 
                GetModel(STR_MVC_STORAGE_NAME_PRIORITY_DROP_DOWN));


       //Migration History Plugin:
       RegisterModel( "MigrationHistoryPlugin" );
       RegisterView( "MigrationHistory", GetModel( "MigrationHistoryPlugin" ) );
       RegisterPage(new MigrationHistoryPluginDP());

       //Object Dependencies
       RegisterPage(new ObjDependenciesDP() );
       
       // Dependencies view of the Save Object pop-up
       RegisterView( "SaveObjectPopUpDependencies", GetModel( m_strModelName ) );  

    }

    @Override
    public void SetCurrentPage(IDisplayPage page) {
        super.SetCurrentPage( page );
        // Page names are compared exactly. A page not listed here keeps whatever help topic was
        // already set, and two different pages share the properties topic.
        String sPageName = page.GetName();
        if ( "MigrationHistoryPlugin".equals( sPageName ) )
        {
            SetHelpTopic( "PT_MigrationHistoryandStatus" );
        }
        else if ( "ObjPropBrowse".equals( sPageName ))
        {
            SetHelpTopic( "PT_PropertiesandNames" );
        }
        else if ( "ObjectSecurity".equals(sPageName ))
        {
            SetHelpTopic( "PT_Security" );
        } 
        else if ( "LocNames".equals(sPageName )) 
        {
            SetHelpTopic( "PT_PropertiesandNames" );
        }
    }
}
