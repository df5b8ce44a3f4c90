package com.solbetor.finder.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.home.StationPricesFragment;
import com.solbetor.finder.ui.components.CachedFragmentPagerAdapter;

/**
 * Adapter providing a page for each price type
 */
public class StationDetailsPagerAdapter extends CachedFragmentPagerAdapter {

	/**
	 * Station details payload object
	 */
	private StationDetailsPayload details;

	/**
	 * Currently selected brand index
	 */
	private int brand;

	/**
	 * Creates the pager adapter
	 * 
	 * @param fragmentManager
	 *            Fragment manager used by the pager
	 */
	public StationDetailsPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	/**
	 * This method updates the details to display
	 * 
	 * @param details
	 *            New details results
	 * 
	 * @param brand
	 *            Current selected brand index
	 */
	public void setDetails(StationDetailsPayload details, int brand) {
		this.details = details;
		this.brand = brand;
	}

	/**
	 * Gets the title of a page at the given pager index
	 * 
	 * @param position
	 *            Page number to retrieve a title for
	 * 
	 * @return Title for the page at that index
	 * */
	@Override
	public CharSequence getPageTitle(int position) {
		// Each price type is cast to FeatureFilter, so the list must hold only FeatureFilter
		// objects.
		return ((FeatureFilter) details.getPriceTypes().get(position)).getDisplayName();
	}

	/**
	 * Returns the number of pages that this pager has
	 * 
	 * @return Total number of pages in the pager
	 * */
	@Override
	public int getCount() {
		// setDetails must be called before the pager asks for its count or titles, because details
		// starts out null.
		return details.getPriceTypes().size();
	}

	/**
	 * Returns the fragment that provides the view for each page.
	 * 
	 * @return StationPricesFragment that provides Station Detail's Pricing view
	 *         for the current page.
	 * */
	@Override
	public Fragment getItem(int position) {
		// Each page gets a new fragment that receives the whole payload plus the brand and price
		// type index as arguments. Later setDetails calls do not reach fragments that were already
		// created.
		StationPricesFragment fragment = new StationPricesFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("StationDetails", details);
		bundle.putInt("Brand", brand);
		bundle.putInt("PriceType", position);
		fragment.setArguments(bundle);
		return fragment;
	}
}
