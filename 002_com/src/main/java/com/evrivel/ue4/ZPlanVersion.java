/*
 * Holds fixed build constants: a version string, a branch name, and the base location, host and
 * folder used to download resources.
 */
package com.evrivel.ue4;

public class ZPlanVersion
{
	private static final String TAG = "ZPlanVersion";
	public static final String ZPlanVersion = "0.1.25.0";
	public static final String ZPlanBranch = "release";
	
	/* set cos link for download resource */
	public static final String CosLink = "https://res.cdn.example/QQShowRelease/";
	public static final String CosDN = "res.cdn.example";
	public static final String CosVersion = "QQShowRelease";
}
