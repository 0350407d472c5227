package com.mirito.wjdj;

public final class Manifest {
	public final static class permission{
		/**
		 * Custom permission name, namespaced under this app's package.
		 */
		public static final String JPUSH_MESSAGE = "com.mirito.wjdj.permission.JPUSH_MESSAGE";
	}
}
