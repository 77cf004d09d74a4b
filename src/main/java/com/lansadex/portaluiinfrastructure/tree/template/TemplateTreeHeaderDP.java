package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.tree.TreeHeaderDP;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * This is the DisplayPage that builds the javascript form and tree header.
 */
public class TemplateTreeHeaderDP extends TreeHeaderDP
{
  public static final String STR_MVC_CLASS_NAME = "TemplateTreeHeader";
  
  /**
   * Returns the class name of this model or view
   *
   * @return the name for this model or view
   */
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }
  
  /**
   * Builds the submitTreeForm script, which waits for the body frame to load
   * and then posts the select template action to it.
   */
  protected HTMLScriptCollection DisplayJavaScriptFromChild()
  {
    HTMLScriptCollection scripts = new HTMLScriptCollection();
    XPStringBuilder sb = new XPStringBuilder(50);
    sb.Append("\n");
    sb.Append("var ").Append("nSubmitTries").Append(" = 0;\n");
    sb.Append("\n");
    sb.Append("function ").Append("submitTreeForm").Append("()\n");
    sb.Append("{\n");
    sb.Append("  if (parent.").Append("BodyFrame").Append(".").Append("bPageLoaded").Append(" == false) {\n");
    // The script retries up to 5 times, one second apart, while the body frame is still loading.
    // After that it resets the counter and drops this submission.
    sb.Append("    if (").Append("nSubmitTries").Append(" < 5) {\n");
    sb.Append("      ").Append("nSubmitTries").Append("++;\n");
    sb.Append("      setTimeout(\"").Append("submitTreeForm").Append("()\", 1000);\n");
    sb.Append("    } else {\n");
    sb.Append("      ").Append("nSubmitTries").Append(" = 0;\n");
    sb.Append("    }\n");
    // It always returns false; the post goes through the body frame's postToSelf instead.
    sb.Append("    return false;\n");
    sb.Append("  }\n");           
    sb.Append("  ").Append("nSubmitTries").Append(" = 0;\n");
    // This posts action 99, which TemplateTreeModel.SavePage and the repost control recognize as
    // select template.
    sb.Append("  parent.").Append("BodyFrame").Append(".").Append("postToSelf").
      Append("(").Append(TemplateTreeRepostControl.POSTTOSELF_ACTION_SELECTTEMPLATE).Append(");\n");
	sb.Append("  return false;\n");
    sb.Append("}\n");
    HTMLScript myScript= new HTMLScript("text/javaScript");
    myScript.AddInnerHTMLString(sb.ToString());
    scripts.AddInnerHTMLElement(myScript);
    
    return scripts;
  }  
}
