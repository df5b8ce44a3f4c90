/*
 * Adapts a list of Row objects to an expandable list: each row is a group, and its children are an
 * optional header line, then one line per field, then an optional footer line. getChildrenCount
 * and getChildView agree on that order, so with a header every field index is shifted down by one
 * and a footer takes the last child slot. Group views are StatsGroupHeader instances bound to the
 * row and its expanded state, while field children are StatsRow views filled through bindField. No
 * child can be selected.
 */
package com.solbetor.finder.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.solbetor.finder.entities.rewards.Row;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.buttons.StatsGroupHeader;
import com.solbetor.finder.ui.buttons.StatsRow;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.List;

public class StatsRowAdapter extends BaseExpandableListAdapter {
	
	private final List<Row> rows;
	private final int styleId;
	private final Context context;

	public StatsRowAdapter(List<Row> items, int _styleId, Context _context) {
		this.rows = items;
		this.styleId = _styleId;
		this.context = _context;
	}

	@Override
	public int getGroupCount() {
		return rows.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: 3 fields plus a non-empty header and footer give 5 children; with neither, 3.
		Row row = rows.get(groupPosition);
		int count = row.getFields().size();
		if( !StringUtils2.isEmpty(row.getHeader()))
			count++;
		
		if( !StringUtils2.isEmpty(row.getFooter()))
			count++;
		
		return count;
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		return rows.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return rows.get(groupPosition).getFields().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		StatsGroupHeader groupView;
		if( convertView == null )
		{
			groupView = new StatsGroupHeader(styleId, context);
		}
		else
		{
			groupView = (StatsGroupHeader) convertView;
		}
		groupView.bind(rows.get(groupPosition), isExpanded);
		return groupView;			
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		View ret = null;
		Row row = rows.get(groupPosition);
		
		String headerText = row.getHeader();
		// Density turns the dp paddings below into pixels, e.g. 10 dp at density 1.5 gives 15 px.
		double density = StyleViewHelper.getDensity(context);
		
		// Header and footer layouts are built fresh on every call rather than taken from
		// convertView.
		if( childPosition == 0 && !StringUtils2.isEmpty(headerText) )
		{
			
			PropagatingLayout layout = new PropagatingLayout("StatsScreen.Row", styleId, context);
			layout.setPadding((int)(10 * density), 0, (int)(10 * density), (int)(5 * density));

			StandardTextView header = new StandardTextView(".Header", styleId, context);
			header.setDefaultText(headerText);
			header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
			header.setPadding( (int)(5 * density), (int)(5 * density), (int)(5 * density), (int)(5 * density) );
			layout.addView(header);
			
			ret = layout;
		}
		else
		{
			String footerText = row.getFooter();
			
			// With a footer present the last child slot is the footer, so it is rendered and
			// returned before any field index is computed.
			if( isLastChild && !StringUtils2.isEmpty(footerText) )
			{
				PropagatingLayout layout = new PropagatingLayout("StatsScreen.Row", styleId, context);
				layout.setPadding((int)(10 * density), 0, (int)(10 * density), (int)(5 * density));

				StandardTextView header = new StandardTextView(".Footer", styleId, context);
				header.setDefaultText(footerText);
				header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
				header.setPadding( (int)(5 * density), (int)(5 * density), (int)(5 * density), (int)(5 * density) );					

				layout.addView(header);					
				return layout;
			}
			
			// Skips the header slot: with a header, child 1 maps to field 0 and child 2 to field
			// 1.
			if( !StringUtils2.isEmpty(headerText) )
				childPosition--;
			
			StatsRow statsRow;
			// convertView may be a header or footer layout from another position, so it is reused
			// only when it is a StatsRow.
			if( convertView != null && convertView instanceof StatsRow )
				statsRow = (StatsRow) convertView;
			else
				statsRow = new StatsRow(styleId, context);
			
			statsRow.bindField(row, childPosition);
			ret = statsRow;
		}

		return ret;
	
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
