package com.zenrolio.foundation.android;

// Class for getting Resource Ids
public abstract class ResourceIds {
    /**
     * Exposes the toolkit_resource_id string resource id as a non-final static int.
     */
    public static int resourceId = R.string.toolkit_resource_id;
}
