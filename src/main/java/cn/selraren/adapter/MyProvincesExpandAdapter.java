/*
 * Backs a two-level expandable list from a list of areas, each of which holds its own province
 * list. Group rows show the area name, and child rows show a province's name, scenic count and id.
 * Every call reads straight from the list passed to the constructor and uses positions as ids.
 * Every child lookup calls size or get on an area's province list directly, so each area must have
 * that list set.
 */
package cn.selraren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.domain.AreaInfo;
import cn.selraren.domain.ProvinceInfo;

import java.util.List;

/**
 * 地区-省份列表适配器：父条目为地区，子条目为该地区的省份(名称、景区数、id)
 */
public class MyProvincesExpandAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<AreaInfo> areaInfos;

	public MyProvincesExpandAdapter(Context context, List<AreaInfo> areaInfos) {
		this.context = context;
		this.areaInfos = areaInfos;
	}

	@Override
	public int getGroupCount() {
		return areaInfos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return areaInfos.get(groupPosition).getProvinces().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return areaInfos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return areaInfos.get(groupPosition).getProvinces().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, because the first child of every group is 0;
		// hasStableIds declares this by returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Every text is set again below, so a recycled row never shows another area's name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.provincegroup, parent, false);
		}
		TextView provinceName = (TextView) convertView
				.findViewById(R.id.provincename);
		provinceName.setText(areaInfos.get(groupPosition).getAName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.citychild, parent, false);
		}
		ProvinceInfo provinceInfo = areaInfos.get(groupPosition)
				.getProvinces().get(childPosition);
		TextView cityName = (TextView) convertView
				.findViewById(R.id.childcityname);
		TextView scenicCount = (TextView) convertView
				.findViewById(R.id.childceniccount);
		// 点击子条目时从这两个控件读取id和名称
		TextView cityId = (TextView) convertView.findViewById(R.id.childcityid);
		cityName.setText(provinceInfo.getPName());
		// The count is a String, so setText shows it as text; an int passed here would be looked
		// up as a string resource id instead.
		scenicCount.setText(provinceInfo.getPCount());
		cityId.setText(provinceInfo.getPID());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets a child click reach the list's child-click listener.
		return true;
	}
}
