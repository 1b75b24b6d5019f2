// Stand-in for the PLA library's multi-column list (outside code no registry serves): one column
// on ListView.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MultiColumnListView extends ListView {
	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
