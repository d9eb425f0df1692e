/*
 * Chains two criteria: the first filters the input and the second filters what the first kept, so
 * only items passing both remain.
 */
package com.dravovex.remote.support.filter;

import java.util.Collection;
import java.util.List;

public class AndCriterion<T> implements Criteria<T> {

	private final Criteria<T> firstCriterion;
	private final Criteria<T> secondCriterion;

	public AndCriterion(Criteria<T> firstCriterion, Criteria<T> secondCriterion) {
		this.firstCriterion = firstCriterion;
		this.secondCriterion = secondCriterion;
	}

	@Override
	public List<T> filter(Collection<T> holders) {
		// The second criterion sees only the first one's output, not the original collection.
		List<T> list = firstCriterion.filter(holders);
		return secondCriterion.filter(list);
	}
}
