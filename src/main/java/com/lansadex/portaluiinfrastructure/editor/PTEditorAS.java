/*
 * Appends the portal opener-link script to the base editor's common scripts, and names
 * "EditorRepost" as the repost control, which ObjEditorAS overrides with its own name.
 */
package com.lansadex.portaluiinfrastructure.editor;

import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public abstract class PTEditorAS extends EditorAS
{


   @Override
   public HTMLScriptCollection DisplayCommonJavaScript() {
       HTMLScriptCollection scripts = super.DisplayCommonJavaScript();
       scripts.AddInnerHTMLElement( PTOpenerLinks.GetOpenerJavascript(this));
       return scripts;
   }
   
   @Override
   public String GetRepostControlName() {
       return "EditorRepost";
   }
}
