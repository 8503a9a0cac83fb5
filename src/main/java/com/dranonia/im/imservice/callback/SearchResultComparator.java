/*
 * Orders search results by ascending code: codes 3 and 7 give 3 - 7 = -4, so the entry with code 3
 * comes first. Both arguments are cast to ContactEntity2.
 */
package com.dranonia.im.imservice.callback;

import com.dranonia.im.DB.entity.ContactEntity2;

import java.util.Comparator;

/**
 * 搜索结果排序
 */
class SearchResultComparator implements Comparator {
	final SearchUserCallback callback;

	SearchResultComparator(
			SearchUserCallback searchUserCallback) {
		this.callback = searchUserCallback;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByCode((ContactEntity2) lhs,
				(ContactEntity2) rhs);
	}

	public int compareByCode(ContactEntity2 lhs,
			ContactEntity2 rhs) {
		return ((lhs.getCode() - rhs.getCode()));
	}
}
