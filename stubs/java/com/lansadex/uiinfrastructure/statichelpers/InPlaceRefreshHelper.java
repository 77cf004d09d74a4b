// Stand-in for the absent UI framework: script that refreshes part of a form page in place.
package com.lansadex.uiinfrastructure.statichelpers;

public class InPlaceRefreshHelper
{
    /**
     * Script statements that post the form "mainform" of the document strDocument (a script
     * expression, e.g. "window.opener.document") with the repost action nAction to the base URL
     * and put the answer's element strWrapperID in place of the page's element of that ID.
     */
    public static String GetJSSendPOSTOnAFormDP(String strBaseURL, String strWrapperID, int nAction, String strDocument)
    {
        StringBuilder sb = new StringBuilder(600);
        sb.append("  (function(doc) {\n");
        sb.append("    var f = doc.mainform;\n");
        sb.append("    f.in_hi_PostToSelf.value = '").append(nAction).append("';\n");
        sb.append("    var parts = [];\n");
        sb.append("    for (var i = 0; i < f.elements.length; i++) {\n");
        sb.append("      var e = f.elements[i];\n");
        sb.append("      if (!e.name || ((e.type == 'checkbox' || e.type == 'radio') && !e.checked)) continue;\n");
        sb.append("      parts.push(encodeURIComponent(e.name) + '=' + encodeURIComponent(e.value));\n");
        sb.append("    }\n");
        sb.append("    var req = new XMLHttpRequest();\n");
        sb.append("    req.open('POST', '").append(JSString(strBaseURL)).append("', false);\n");
        sb.append("    req.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n");
        sb.append("    req.send(parts.join('&'));\n");
        sb.append("    var answer = doc.createElement('div');\n");
        sb.append("    answer.innerHTML = req.responseText;\n");
        sb.append("    var fresh = null;\n");
        sb.append("    var all = answer.getElementsByTagName('*');\n");
        sb.append("    for (var j = 0; j < all.length; j++) { if (all[j].id == '").append(JSString(strWrapperID)).append("') { fresh = all[j]; break; } }\n");
        sb.append("    var old = doc.getElementById('").append(JSString(strWrapperID)).append("');\n");
        sb.append("    if (fresh && old) { old.innerHTML = fresh.innerHTML; } else { f.submit(); }\n");
        sb.append("  })(").append(strDocument).append(");");
        return sb.toString();
    }

    private static String JSString(String str)
    {
        return (null == str) ? "" : str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
    }
}
