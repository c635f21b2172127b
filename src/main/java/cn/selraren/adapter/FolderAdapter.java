package cn.selraren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.selraren.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Folder list adapter with two layouts: a favorites row when listType is 1, otherwise a folder
 * row with alternating backgrounds.
 */
public class FolderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, Object>> data;
	int listType;

	public FolderAdapter(Context context,
			ArrayList<Map<String, Object>> data, int listType) {
		this.data = data;
		this.context = context;
		this.listType = listType;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (listType == 1) {
			v = LayoutInflater.from(context).inflate(
					R.layout.favoriteslistitem, parent, false);
			// folderName must contain "&" with text on both sides; name[1] throws
			// ArrayIndexOutOfBoundsException if there is no second part.
			String[] name = ((String) data.get(position).get("folderName"))
					.split("&");
			TextView textView = (TextView) v.findViewById(R.id.favoritestext);
			// "null".endsWith(x) is true for "null", for any suffix of it such as "l" or "ull",
			// and for an empty first part; such rows are hidden.
			if("null".endsWith(name[0])){
				v.setVisibility(View.GONE);
			}
			TextView textView1 = (TextView) v.findViewById(R.id.favoritestext1);
			textView1.setText(name[1]);
			textView.setText(name[0]);

		} else {
			v = LayoutInflater.from(context).inflate(R.layout.folder, parent,
					false);
			// Even and odd positions get different backgrounds so the rows alternate.
			if (position % 2 == 0)
				v.setBackgroundResource(R.drawable.selectorbg2);
			else
				v.setBackgroundResource(R.drawable.selectorbg1);
			String[] name = ((String) data.get(position).get("folderName"))
					.split("&");
			// folderName 以 & 分隔两段显示
			TextView textView = (TextView) v.findViewById(R.id.folderName);
			textView.setText(name[0]);
			TextView textViewJM = (TextView) v.findViewById(R.id.folderJMName);
			textViewJM.setText(name[1]);
			
			if (("null").endsWith(name[0])) {
				v.setVisibility(v.GONE);
			}
		}

		return v;
	}

}
