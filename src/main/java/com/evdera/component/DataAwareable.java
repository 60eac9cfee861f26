/*
 * Contract for components that register and then expose a DataAccessor and a DataHolder.
 */
package com.evdera.component;

import com.evdera.data.DataAccessor;
import com.evdera.data.DataHolder;

public interface DataAwareable {

	public void registerDataAccessor();
	
	public DataAccessor getDataAccessor();
	
	public void registerDataHolder();
	
	public DataHolder getDataHolder();
	
	
}
