// Stand-in for the workflow engine: a business data object (marker).
package com.lc.ibps.api.bo.model;

public interface IDataObject {
}
