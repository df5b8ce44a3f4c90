/*
 * Copies three numbers from an AppVersion and prints them as a dotted string. The constructor maps
 * majorMinor to major, build to releaseNo and patch to configuration, and toString joins major,
 * configuration and releaseNo in that order.
 */
package com.solbetor.finder.entities.configuration;

import com.solbetor.finder.support.webview.AppVersion;

import java.io.Serializable;

public class OpenStoreVersion implements Serializable
{

	private double major;
	private int releaseNo;
	private int configuration;
	
	public OpenStoreVersion(AppVersion appVersion)
	{
		major = appVersion.getMajorMinor();
		releaseNo  = appVersion.getBuild();
		configuration = appVersion.getPatch();
	}
	
	public double getMajor()
	{
		return major;
	}
	
	public void setMajor(double major)
	{
		this.major = major;
	}
	
	public int getReleaseNo()
	{
		return releaseNo;
	}
	
	public void setReleaseNo(int releaseNo)
	{
		this.releaseNo = releaseNo;
	}
	
	public int getConfiguration()
	{
		return configuration;
	}
	
	public void setConfiguration(int configuration)
	{
		this.configuration = configuration;
	}
	
	@Override
	public String toString()
	{
		return major+"."+configuration+"."+releaseNo;
	}
}
