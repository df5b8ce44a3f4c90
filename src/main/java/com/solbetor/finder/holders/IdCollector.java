/*
 * Wraps each given Screen in a new ScreenTab and later hands back their getIndex values. The list
 * constructor maps every element in order, and the single-screen constructor makes a one-item
 * list. collectIds builds a new list on each call, in that same order.
 */
package com.solbetor.finder.holders;

import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.support2.ScreenTab;

import java.util.ArrayList;
import java.util.List;

public class IdCollector
{
	private List<ScreenTab> entries;
	
	public IdCollector(List<Screen> entries)
	{
		List<ScreenTab> mapped = new ArrayList<ScreenTab>();
		
		// An empty input list leads to an empty result from collectIds.
		for (Screen screenTab : entries)
			mapped.add(new ScreenTab(screenTab));
		
		this.entries = mapped;
	}
	
	public IdCollector(Screen screenTab)
	{
		List<ScreenTab> mapped = new ArrayList<ScreenTab>();
		
		mapped.add(new ScreenTab(screenTab));
		
		this.entries = mapped;
	}
	
	public List<Integer> collectIds()
	{
		List<Integer> collected = new ArrayList<Integer>();
		
		for (ScreenTab screenTab : entries)
			collected.add(screenTab.getIndex());
		
		return collected;
	}
}
