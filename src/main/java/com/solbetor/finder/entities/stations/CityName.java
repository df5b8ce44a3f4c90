package com.solbetor.finder.entities.stations;

import com.solbetor.finder.util.StringUtils2;

/**
 * A city and state pair, or a saved search, shown as a single label.
 */
public class CityName {
	private String city;
	private String state;
	private String savedSearch;
	private String stationCount;
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @return the savedSearch
	 */
	public String getSavedSearch() {
		return savedSearch;
	}
	/**
	 * @param savedSearch the savedSearch to set
	 */
	public void setSavedSearch(String savedSearch) {
		this.savedSearch = savedSearch;
	}
	/**
	 * @return the stationCount
	 */
	public String getStationCount() {
		return stationCount;
	}
	/**
	 * @param stationCount the stationCount to set
	 */
	public void setStationCount(String stationCount) {
		this.stationCount = stationCount;
	}
	/**
	 * Prefers "city, state", then city alone, then state alone; when both are empty it falls back
	 * to savedSearch, which may be null.
	 */
	@Override
	public String toString() {
		if (!StringUtils2.isEmpty(city) && !StringUtils2.isEmpty(state)) {
			return city + ", " + state;
		}
		else if (!StringUtils2.isEmpty(city) && StringUtils2.isEmpty(state)) {
			return city;
		}
		else if (!StringUtils2.isEmpty(state)) {
			return getState();
		}
		else {
			return savedSearch;
		}
	}
}
