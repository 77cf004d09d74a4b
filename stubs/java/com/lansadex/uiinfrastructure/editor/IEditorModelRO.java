// Stand-in for the absent UI framework: read side of an editor's main model.
package com.lansadex.uiinfrastructure.editor;

import com.lansadex.uiinfrastructure.activityspace.IModelRO;

public interface IEditorModelRO extends IModelRO
{
    // 1 create, 2 edit (other values are editor specific, e.g. 10).
    int GetEditorType();

    boolean GetIsEditorReadOnly();
}
