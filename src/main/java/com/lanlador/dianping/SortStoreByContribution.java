package com.lanlador.dianping;

import java.util.Comparator;

/**
 * Orders reviews by contribution, largest first. A review without a contribution counts as 0.
 */
public class SortStoreByContribution implements Comparator {
	public int compare(Object o1, Object o2) {
		return getContribution((Review)o2) - getContribution((Review)o1);
	}
	
	private static int getContribution(Review re){
		String contribution = re.getContribution();
		if(contribution == null || contribution.trim().length() == 0)
			return 0;
		return Integer.parseInt(contribution.trim());
	}
}
