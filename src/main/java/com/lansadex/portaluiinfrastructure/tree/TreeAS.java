package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.portaluiinfrastructure.search.IntegratedSearchAS;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.uiinfrastructure.tree.ATreeAS;

/**
 * This is an Activity Space Representing the Tree Activity Space.
 * It implements the registration of all supported object MVC 
 * elements, plus the binder for relevant Search elements.
 *
 * @see ATreeAS
 */
public class TreeAS
	extends
		ATreeAS
{

	/* Tree Statics */
	/** Constant to reference 'Tree' as the MVC class name */
	public static final String STR_MVC_CLASS_NAME = "Tree";

	
	public boolean CheckBasicAccess(String strPage, String strControl, boolean bSameSpace) 
	{
		// Every page and control in this space passes the basic access check.
		return true;
	}
	

	public Object Create() 
	{
		return new TreeAS();
	}


	public String GetName() 
	{
		return STR_MVC_CLASS_NAME;
	}


	public void Init() 
	{
		super.Init();
		// Only the start control is registered here, without a model; the model, views and pages
		// come from RuntimeRegister once the tree type is known.
		RegisterControl(StartTreeControl.STR_MVC_CLASS_NAME, null);
	}

	/**
	 * This method allows for whether we need to register an object tree
	 * or a browsing tree.  All this class does is determine which model it needs, then
	 * calls RegisterAfterModel to do most of the work.
	 * @param bObjectTree true if we need an object tree, false if we need a browser tree.
	 */
	public IModel RuntimeRegister(boolean bObjectTree)
	{
		   // create model to handle tree.
		if (bObjectTree)
			RegisterModel("AdminTree", "TreeModel");
		else 
			RegisterModel("BrowsingTree", "TreeModel");
		// Both tree types are registered under "TreeModel", so every later lookup uses that name
		// whatever the type.
		IModel myModel = GetModel("TreeModel");
		((StartTreeControl)GetControl(StartTreeControl.STR_MVC_CLASS_NAME)).Init(myModel, this);
		RegisterAfterModel(myModel);
		return myModel;
	}
	
	/**
	 * This method allows us to register the views and pages based on the model we use.
	 * Its really intended to be protected, and called by RuntimeRegister.
	 * @param myModel the model we will use.
	 */
	protected void RegisterAfterModel(IModel myModel)
	{
		// create view for search html bar.
		RegisterView("TreeSearchBar", "TreeBar", myModel);

	 	// create a view to render the tree
		RegisterView("Tree", myModel);
	 	
	 	// register the control that handles reposts of the tree forms.
	 	RegisterControl("TreeSearchRepost", "TreeRepost", myModel);
	 	
	 	// register the control to refresh the tree and the tree select control
	 	RegisterControl("RefreshTree", myModel);
	 	RegisterControl("TreeSelect", myModel);
	 	
		// create a new page which will render the entire tree display.
	 	UnRegisterPage("TreeFrame");
	 	// Each page is unregistered first so the new one replaces any page under that name; the
	 	// frame set becomes the current page.
	 	IDisplayPage myFrameSet = new TreeSearchFrameDP();
	 	RegisterPage(myFrameSet, "TreeFrame");
	 	SetCurrentPage(myFrameSet);
	 	UnRegisterPage("Tree");
	 	AFormDP myPage = new TreeWithSearchDP();
	 	myPage.AddToValidationFunction("submitToParent");
	 	RegisterPage(myPage, "Tree");
	 	RegisterPage(new TreeSelectDP());
	 	
	 	// create a tree search box view
	 	RegisterView("TreeSearchBoxView", myModel);

		// register the tree select view
		RegisterView("TreeSelect", myModel);
		
	 	// register the search classes
	 	IntegratedSearchAS.RegisterSearchClasses(this);
	 	
	 	// This lookup follows RegisterSearchClasses. The cast below requires both tree models to
	 	// implement IObjectTreeModelRO.
	 	IModel searchModel = GetModel("SearchResult");
	 	RegisterView("TreeSearchView", searchModel);
	 	//tree search view needs to get reference to tree to check if seach results are in tree
		((TreeSearchView)GetView("TreeSearchView")).InitTreeModel((IObjectTreeModelRO)myModel);
	}
	
}
