/*
 * Holds a process-wide build kind in a lazily created singleton that reports RELEASE until set is
 * called.
 */
package com.belvinia.bubblepop_lib.utils;

public class BuildType {
	private static BuildType buildType;
	private Type type = Type.RELEASE;
	
	public enum Type {
		DEBUG, RELEASE, ADFREE
	}
	
	public static BuildType getSharedInstance(){
		if(buildType == null){
			buildType = new BuildType();
		}
		return buildType;
	}	
	
	public Type get() {
		return type;
	}
	
	public void set(Type newType) {
		type = newType;
	}
}
