/*
 * Filtering contract: takes a collection and returns the list of elements it keeps.
 */
package com.dravovex.remote.support.filter;

import java.util.Collection;
import java.util.List;

public interface Criteria<T> {

	List<T> filter(Collection<T> holders);

}
