package com.lansadex.portaluiinfrastructure.ptlink;

import com.lansadex.openfoundation.util.XPArrayList;

/**
 * A {@link com.lansadex.openfoundation.util.XPArrayList} of {@link IPTURL}.
 *
 * @see com.lansadex.openfoundation.util.XPArrayList
 * @see IPTURL
 */
public class PTURLList extends XPArrayList {

    /**
     * Trivial constructor.
     *
     * @param initialCapacity passes through to constructor of {@link XPArrayList}.
     */
    public PTURLList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Adds a {@link IPTURL} to the list.
     */
    public int Add(IPTURL url) {
        // This overload takes IPTURL so callers add URLs through a typed entry point, and it
        // returns whatever the base list's Add returns.
        return super.Add(url);
    }

    /**
     * Adds all URLs of the given PTURLList to this list.
     */
    public void AddRange(PTURLList urlList) {
        // All entries of the given list are appended through the base list's AddRange.
        super.AddRange(urlList);
    }

}
