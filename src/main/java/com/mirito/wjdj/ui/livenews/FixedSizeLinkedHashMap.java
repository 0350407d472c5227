/*
 * Insertion-ordered map capped at 200 entries: after a put raises the size to 201, LinkedHashMap
 * removes the oldest entry.
 */
package com.mirito.wjdj.ui.livenews;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 只保留最近放入的MAX_SIZE个已阅新闻id
 */
public class FixedSizeLinkedHashMap extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1L;

	private static final int MAX_SIZE = 200;

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
		return size() > MAX_SIZE;
	}
}
